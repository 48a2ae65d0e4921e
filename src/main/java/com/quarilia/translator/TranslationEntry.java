/*
 * A translation row (source, language pair and translated text) that saves itself to the
 * Translator table unless an identical row exists. updateEntry first deletes the rows for the same
 * source and language pair. Both texts are URL-encoded as UTF-8 before storing and matching, so
 * the table holds percent-encoded text.
 */
package com.quarilia.translator;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TranslationEntry {
	private final String source;
	private final String fromLang;
	private final String toLang;
	private final String translated;

	public TranslationEntry(String source, String fromLang, String toLang, String translated) {
		super();
		this.source = source;
		this.fromLang = fromLang;
		this.toLang = toLang;
		this.translated = translated;
	}

	public void save() {
		// An empty translation is never stored, so updateEntry on such an entry only deletes.
		if (translated.length() == 0)
			return;

		try {
			// URLEncoder turns spaces into "+", and the replace makes them "%20", so "good day"
			// becomes "good%20day". A literal "+" is already "%2B" and is left alone.
			String srcText = URLEncoder.encode(source, "UTF-8").replace("+", "%20");
			String traText = URLEncoder.encode(translated, "UTF-8").replace("+", "%20");

			SQLiteDatabase db = MainActivity.readDb;

			String selectQuery = "SELECT * FROM Translator WHERE" +
					" (source_text=?" +
					" AND language_from=?" +
					" AND language_to=?" +
					" AND translated_text=?)";

			// If an identical row exists, the method returns without inserting, so repeated saves
			// of the same entry add one row.
			synchronized(MainActivity.readDb) {
				Cursor cursor = db.rawQuery(selectQuery, new String[] { srcText, fromLang, toLang, traText });
				if (cursor.moveToFirst())
				{
					cursor.close();
					return;
				}
				cursor.close();
			}
			// Create a new map of values, where column names are the keys
			ContentValues values = new ContentValues();
			values.put("source_text", srcText);
			values.put("language_from", fromLang);
			values.put("language_to", toLang);
			values.put("translated_text", traText);

			// Insert the new row
			synchronized(MainActivity.writeDb) {
				MainActivity.writeDb.insert("Translator", null, values);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void updateEntry(String correctTranslation) {
		try {
			String srcText = URLEncoder.encode(source, "UTF-8").replace("+", "%20");

			SQLiteDatabase db = MainActivity.writeDb;

			String selection = "language_from=?" +
			" AND language_to=?" +
			" AND source_text=?";

			synchronized(db) {
				// Deletes every row with this source and language pair, whatever its translation.
				// The save() below then inserts this entry's own translated text.
				db.delete("Translator", selection, new String[] { fromLang, toLang, srcText });
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		save();
	}
}
