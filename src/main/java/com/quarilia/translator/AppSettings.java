/*
 * Stores the language pair and the clipboard-listener switch in one private SharedPreferences
 * file. Each value has a static getter and setter, and every call opens the file again. Setters
 * commit synchronously, so a getter called straight after sees the new value. setLangFrom reads
 * the stored target language, so setting the target first lets the source be moved away from it.
 */
package com.quarilia.translator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class AppSettings {

	private static final String PREFS_NAME = "AppSettingsFile";

	public static final void setLangTo(Context context, String to) {
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();

	    editor.putString("keyLangTo", to);
	    // Commit the edits!
	    editor.commit();
	}

	public static final void setLangFrom(Context context, String from) {
		// A source equal to the target becomes "ar". If that still equals the target, it becomes
		// "en". For example, with target "ar", a source of "ar" becomes "ar" and then "en".
		if (from.equals(getLangTo(context)))
			from = "ar";
		if (from.equals(getLangTo(context)))
			from ="en";

	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("keyLangFrom", from);
	    // Commit the edits!
	    editor.commit();
	}

	public static final String getLangFrom(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// Until setLangFrom has stored a value, the source is the device locale's language code.
		String defaultLangFrom = Locale.getDefault().getLanguage();

	    return settings.getString("keyLangFrom", defaultLangFrom);
	}

	public static final String getLangTo(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// Until setLangTo has stored a value, the target is "ar".
		String defaultLangTo = "ar";

	    return settings.getString("keyLangTo", defaultLangTo);
	}

	public static final void setClipboardListenerEnabled(Context context, boolean enabled) {
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();

	    editor.putBoolean("keyClipboardListener", enabled);
	    // Commit the edits!
	    editor.commit();
	}

	public static final boolean isClipboardListenerEnabled(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// Clipboard listening stays on until it is switched off here.
		boolean defaultClipboardListener = true;

	    return settings.getBoolean("keyClipboardListener", defaultClipboardListener);
	}
}
