package com.quarilia.translator;

import android.util.Log;

import java.util.Locale;

public class LanguageUtils {

	/**
	 * Returns the first available locale string for a language code, for example "en" becomes
	 * "en_US", or the input unchanged if none matches.
	 */
	public static String toFullLocale(String lang){
		for (Locale l : Locale.getAvailableLocales())
			if (lang.equals(l.getLanguage())){
				lang = l.toString();
				break;
			}

		return lang;
	}

	/**
	 * Picks a source language from the first Arabic, Greek, Cyrillic or Thai character; otherwise
	 * keeps currentLaValue unless it is one of those four, in which case Else is used.
	 */
	public static String detectLanguage(String strFrom, String currentLaValue, String Else){
		String strFromValue = currentLaValue;
		// Empty input keeps the current value.
		if (strFrom.length() == 0) {
			return strFromValue;
		}
		for (int i = 0; i < strFrom.length(); i++) {
			char ch = strFrom.substring(i, i + 1).charAt(0);
			if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC) {
				strFromValue = "ar";
				break;
			} else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.GREEK) {
				strFromValue = "el";
				break;
			} else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CYRILLIC) {
				strFromValue = "ru";
				break;
			} else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.THAI) {
				strFromValue = "th";
				break;
			}
			// Reached only when the last character is checked without a script match.
			if (i == strFrom.length() - 1) {
				Log.v("MyLog", "strFrom (" + strFrom + ") not found in Ar, El, Ru and Th !");

				strFromValue = currentLaValue;
				if (strFromValue.equals("ar") || strFromValue.equals("el") || strFromValue.equals("ru") || strFromValue.equals("th")) {
					strFromValue = Else;
				}
			}
		}
		return strFromValue;
	}
}
