/*
 * Saves the activity's pending translation entries in the background and clears the list. Then, on
 * the UI thread, it has the activity recount translations.
 */
package com.quarilia.translator;

import android.os.AsyncTask;

class SaveEntriesTask extends AsyncTask<Integer, Void, Void> {
	SaveEntriesTask(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	final MainActivity activity;

	protected Void doInBackground(Integer... args) {
		// Locking pendingEntries keeps any other code that synchronizes on it from changing the
		// list during the loop and clear.
		synchronized (activity.pendingEntries) {
			if (activity.pendingEntries.size() == 0) {
				return null;
			}
			for (TranslationEntry entry : activity.pendingEntries) {
				entry.save();
			}
			activity.pendingEntries.clear();
		}
		return null;
	}

	protected void onPostExecute(Void arg0) {
		onFinished(arg0);
	}

	protected void onFinished(Void result) {
		activity.countTranslations();
	}
}
