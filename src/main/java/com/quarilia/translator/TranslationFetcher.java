/*
 * Runs one HTTP GET from its constructor and reports the outcome in three public fields:
 * translation, entries and errorMessage. In "string" mode the body is read as UTF-8 JSON. The
 * first item of result.translated becomes translation, and each four-element row of "more" becomes
 * a TranslationEntry. In "file" mode the body is streamed into a file in external or internal app
 * storage, and translation stays empty. Errors are not thrown: an IOException or JSONException
 * leaves its text in errorMessage.
 */
package com.quarilia.translator;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class TranslationFetcher {
	public String errorMessage = "";
	public String translation = "";
	/**
	 * TranslationEntry does not override equals or hashCode, so this set compares by identity and
	 * keeps rows with equal contents as separate entries.
	 */
	public Set<TranslationEntry> entries = new HashSet<TranslationEntry>();

	public TranslationFetcher(Context context, String url, String fileName, String mode) {
		try {
			translation = download(context, url, fileName, mode);

		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException, translation keeps its initial "" because the assignment never
			// ran.
			errorMessage = e.toString();
		}
	}

	private String parseTranslation(Context context, InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String line;

		StringBuilder sb = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			// Lines are joined again with "\n", which adds a final newline that JSON parsing
			// ignores.
			sb.append(line).append("\n");
		}

		try {
			JSONTokener tokens;

			// The body is parsed twice, each time with a new tokener, because a JSONTokener is
			// used up by one parse.
			tokens = new JSONTokener(sb.toString());
			String translated = new JSONObject(tokens).getJSONObject("result").getJSONArray("translated").getString(0);

			tokens = new JSONTokener(sb.toString());
			// A missing "result", "translated" or "more" key throws JSONException, which sets
			// errorMessage and returns "". If "more" is missing, the translation already read is
			// lost, and any entries added before a failing row stay in the set.
			JSONArray moreRows = new JSONObject(tokens).getJSONArray("more");
			for (int i = 0; i < moreRows.length(); i++){
				JSONArray row = moreRows.getJSONArray(i);
				// Rows map as [0] source, [1] from-language, [2] translated text and [3]
				// to-language. Rows of any other length are skipped.
				if (row.length() == 4)
					entries.add(new TranslationEntry(
						URLDecoder.decode(row.get(0).toString(), "UTF-8").replace("%20", " "),
						row.get(1).toString(),
						row.get(3).toString(),
						URLDecoder.decode(row.get(2).toString(), "UTF-8").replace("%20", " ")
					)
				);
			}

			// URLDecoder also turns "+" into a space.
			return URLDecoder.decode(translated, "UTF-8").replace("%20", " ");
		} catch (JSONException e) {
			e.printStackTrace();
			errorMessage = e.toString();
		}
		return "";
	}

	private String download(Context context, String source, String fileName, String mode) throws IOException {
		InputStream is = null;

		try {
			Log.v("MyLog", "Start download " + source);

			URL url = new URL(source);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// The read timeout is 10 s and the connect timeout 15 s. Going past either throws an
			// IOException, which ends up in errorMessage.
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Starts the query
			conn.connect();
			// The status code is only logged. For an HTTP error status, getInputStream throws an
			// IOException.
			int response = conn.getResponseCode();
			Log.v("MyLog", "The response is: " + response);
			is = conn.getInputStream();
			// Convert the InputStream into a string
			if (mode == "string") {
				String result = parseTranslation(context, is);
				Log.v("MyLog", "readIt end");

				return result;
			}else if (mode == "file"){
				File file;
				// The file goes to the app's external files directory when external storage is
				// mounted, and to internal storage otherwise.
				if (Downloader.isExternalStorageMounted())
					file = new File(context.getExternalFilesDir(null), fileName);
				else
					file = new File(context.getFilesDir(), fileName);
				try {
					file.getParentFile().mkdirs();
					// createNewFile leaves an existing file in place, and FileOutputStream then
					// truncates it, so an earlier download with the same name is overwritten.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}

				try {
					OutputStream out = new FileOutputStream(file);

					// Copies the body in 1024-byte chunks until read returns -1.
					byte buf[]=new byte[1024];
					int len=0;
					try {
						while((len = is.read(buf)) != -1) {
							out.write(buf, 0, len);
						  }
					} catch (IOException e) {
						e.printStackTrace();
						// A part of the file would later play as if it were whole.
						file.delete();
						throw e;
					} finally {
						out.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw e;
				}

			}
		} finally {
			// The input stream is closed on every path, including when an exception is thrown.
			if (is != null)  is.close();
		}
		// Reached in "file" mode and for any unknown mode, so translation is empty in both cases.
		return "";
	}
}
