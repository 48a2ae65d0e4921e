/*
 * Hides the progress bar after each change to the watched text. When the output text is non-empty
 * and new and the activity is not resumed, it records that text as lastSearchText and shows it in
 * a long toast.
 */
package com.quarilia.translator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

	public void afterTextChanged(Editable s) {
    	// The bar is hidden on every change, including one that leaves the text empty.
    	activity.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);

		String strTrans = activity.outputText.getText().toString();
	    // Only a non-empty new search shows a toast, and only while the screen is not resumed.
	    if (strTrans.length() != 0 && !strTrans.equals(activity.lastSearchText) && !activity.resumed) {
	    	if (!activity.lastSearchText.equals(strTrans)) {
	    		activity.lastSearchText = strTrans;
	    		Toast.makeText(activity.getApplicationContext(), activity.lastSearchText, Toast.LENGTH_LONG)
	    		.show();
	    	}
	    }
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
