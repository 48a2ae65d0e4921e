/*
 * When text-to-speech starts up successfully, sets the engine's language to the locale of the
 * activity's swap language and marks speech as ready.
 */
package com.quarilia.translator;

import android.speech.tts.TextToSpeech;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final MainActivity activity;

    TtsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onInit(int status) {

        // Any status other than ERROR counts as success. On ERROR, ttsReady is left as it was.
        if (status != TextToSpeech.ERROR){
        	activity.tts.setLanguage(activity.langState.findLocale(activity.langState.getSwapLang()));

			activity.ttsReady  = true;
        }
    }
}
