/*
 * Handles clipboard changes: when listening is enabled and the new clip text is non-empty and
 * differs from MainActivity.lastCopiedText, it shows a toast, puts the text into the activity's
 * input and starts a translation.
 */
package com.quarilia.translator;

import android.content.ClipboardManager;
import android.widget.Toast;

class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    final MainActivity activity;

    ClipboardWatcher(MainActivity activity) {
        this.activity = activity;
    }

	public void onPrimaryClipChanged() {
		if (AppSettings.isClipboardListenerEnabled(activity.getApplicationContext())) {
			String clipboardText = ClipboardUtils.getClipboardText(activity.getApplicationContext());
			if (clipboardText.length() != 0 && !clipboardText.equals(MainActivity.lastCopiedText)) {

				Toast.makeText(activity.getApplicationContext(), R.string.StartTranslate, Toast.LENGTH_SHORT)
				.show();

				// The input is cut to at most 100 characters, so a 250-character clip fills it
				// with characters 0 to 99.
				activity.inputText.setText(clipboardText.substring(0, Math.min(clipboardText.length(), 100)));

				activity.translate();
			}
		}
	}
}
