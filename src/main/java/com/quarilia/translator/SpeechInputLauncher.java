package com.quarilia.translator;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

class SpeechInputLauncher {

	/**
	 * Starts free-form speech recognition in the given locale; MainActivity.onActivityResult reads
	 * the results under request code 1234.
	 */
	static void launch(Activity activity, String locale) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
		activity.startActivityForResult(intent, 1234);
	}
}
