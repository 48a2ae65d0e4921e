/*
 * Passes a finished fetch to MainActivity.onTranslationResult: the original url, file name and
 * mode, plus the fetcher's entries, translation and error message. DownloadTask posts it through a
 * view, so the callback runs on the UI thread.
 */
package com.quarilia.translator;

class DownloadCompleteRunnable implements Runnable {
	 	final DownloadTask task;
	 	private final MainActivity activity;
		private final String url;
		private final String fileName;
		private final String mode;
		private final TranslationFetcher fetcher;

		DownloadCompleteRunnable(DownloadTask task, MainActivity activity, String url, String fileName, String mode, TranslationFetcher fetcher) {
	        this.task = task;
	        this.activity = activity;
	        this.url = url;
	        this.fileName = fileName;
	        this.mode = mode;
	        this.fetcher = fetcher;
       }

		public void run() {
			activity.onTranslationResult(url, fileName, mode, fetcher.entries, fetcher.translation, fetcher.errorMessage);
		}
}
