package com.quarilia.translator;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final MainActivity activity;

    InputTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

	/**
	 * Every change of the input is translated; onTranslationResult drops replies for text changed
	 * since.
	 */
	public void afterTextChanged(Editable s) {
		activity.translate();
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
