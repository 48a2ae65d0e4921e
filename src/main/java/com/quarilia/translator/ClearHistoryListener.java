/*
 * Dialog button handler that empties the translation history by dropping and recreating the
 * Translator table under the shared write-database lock, then has the activity refresh its count.
 */
package com.quarilia.translator;

import android.content.DialogInterface;

class ClearHistoryListener implements DialogInterface.OnClickListener {
	final DisplayMessageActivity activity;

	ClearHistoryListener(DisplayMessageActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		synchronized (MainActivity.writeDb){
			// The recreated table must match DbHelper.onCreate so later inserts and queries still
			// work.
			MainActivity.writeDb.execSQL("DROP TABLE IF EXISTS Translator");
			MainActivity.writeDb.execSQL("VACUUM");
			MainActivity.writeDb.execSQL("CREATE TABLE Translator (_id INTEGER PRIMARY KEY,source_text TEXT,language_from TEXT,language_to TEXT,translated_text TEXT )");
		}
		activity.showTranslationCount();
	}
}
