/*
 * Holds the primary, secondary and forced languages in memory. From them it derives the effective
 * language and the opposite language used for swapping and speech.
 */
package com.quarilia.translator;

import java.util.Locale;

class LanguageSettings {
    final MainActivity activity;

    LanguageSettings(MainActivity activity) {
        this.activity = activity;
    }

	private String primaryLang = "en";
	private String secondaryLang = "ar";
	private String forcedLang = "";

	public final String getPrimaryLang() {
		return primaryLang;
	}

	public void setPrimaryLang(String lang) {
		this.primaryLang = lang;
	}

	public final String getSecondaryLang() {
		return secondaryLang;
	}

	public void setSecondaryLang(String lang) {
		this.secondaryLang = lang;
	}

	public final String getEffectiveLang() {
		// An empty forced language, or one equal to primary, gives primary. Any other forced value
		// gives secondary, even if it differs from secondary. For example, with primary "en",
		// secondary "ar" and forced "ru", the result is "ar".
		if (forcedLang.length() != 0 && !forcedLang.equals(primaryLang))
			return secondaryLang;
		else
			return primaryLang;
	}

	public void setForcedLang(String forcedLang) {
		this.forcedLang = forcedLang;
	}

	public final String getSwapLang() {
		if (getEffectiveLang().equals(primaryLang))
			return secondaryLang;
		else
			return primaryLang;
	}

	final Locale findLocale(String lang){
		// If no available locale has this language code, the first available locale is returned.
		Locale loc = Locale.getAvailableLocales()[0];
		for (Locale l : Locale.getAvailableLocales())
			if (lang.equals(l.getLanguage())){
				loc = l;
				break;
			}
		return loc;
	}
}
