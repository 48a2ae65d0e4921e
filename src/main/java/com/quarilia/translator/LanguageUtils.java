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
	 * keeps currentLang unless it is one of those four, in which case fallbackLang is used.
	 */
	public static String detectLanguage(String text, String currentLang, String fallbackLang){
		String lang = currentLang;
		// Empty input keeps the current value.
		if (text.length() == 0) {
			return lang;
		}
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC) {
				lang = "ar";
				break;
			} else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.GREEK) {
				lang = "el";
				break;
			} else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CYRILLIC) {
				lang = "ru";
				break;
			} else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.THAI) {
				lang = "th";
				break;
			}
			// Reached only when the last character is checked without a script match.
			if (i == text.length() - 1) {
				Log.v("MyLog", "text (" + text + ") not found in Ar, El, Ru and Th !");

				lang = currentLang;
				if (lang.equals("ar") || lang.equals("el") || lang.equals("ru") || lang.equals("th")) {
					lang = fallbackLang;
				}
			}
		}
		return lang;
	}
}
