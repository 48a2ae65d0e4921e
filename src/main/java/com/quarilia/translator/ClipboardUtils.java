/*
 * Reads plain text from the system clipboard and writes plain text to it through ClipboardManager.
 */
package com.quarilia.translator;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {


	@SuppressLint("NewApi") public static String getClipboardText(Context context){
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		// Returns "" unless a primary clip exists, its description lists plain text, and its first
		// item has text, so callers test for empty rather than null.
		if(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && clipboard.getPrimaryClip().getItemAt(0).getText() != null)
			return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		else
			return "";
	}

	/**
	 * Any exception while setting the clip returns false. Unlike getClipboardText, this is an
	 * instance method, and the clip label is empty.
	 */
	@SuppressLint("NewApi") public boolean copyToClipboard(Context context, String text) {
		try {
			String label = "";
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(label,text);
			clipboard.setPrimaryClip(clip);
			return true;
		} catch (Exception e) {

			return false;
		}
	}
}
