package com.quarilia.translator;

import android.content.Context;
import android.view.View;

class DownloadTask implements Runnable {
	private final Context context;
	private final String url;
	private final String fileName;
	private final String mode;

	DownloadTask(Context context, String url, String fileName, String mode) {
	    this.context = context;
	    this.url = url;
	    this.fileName = fileName;
	    this.mode = mode;
	}

	public void run() {
		TranslationFetcher fetcher = new TranslationFetcher(context, url, fileName, mode);

		// The context must be a MainActivity, since the result is delivered to it.
		MainActivity activity = (MainActivity)context;

		// View.post runs the completion on the UI thread, so onTranslationResult may touch views.
		View threadView = activity.findViewById(android.R.id.content); //post the result back to the UI thread through this view
		threadView.post(new DownloadCompleteRunnable(this, activity, url, fileName, mode, fetcher));
	}
}
