/*
 * Starts each translation fetch on a new thread. It also reports whether external storage is
 * mounted, which TranslationFetcher uses to choose where downloaded files go.
 */
package com.quarilia.translator;

import android.content.Context;
import android.os.Environment;

public class Downloader {
	/**
	 * Runs the download on a background thread.
	 */
	public static void startDownload(final Context context, final String source, final String fileName, final String mode) {
		new Thread(new DownloadTask(context, source, fileName, mode)).start();
	}

	public static boolean isExternalStorageMounted(){
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
}
