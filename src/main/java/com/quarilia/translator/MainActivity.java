/*
 * Main translation screen: text typed or spoken into inputText is translated into outputText,
 * either from the local Translator table or by a network request. translate calls
 * buildTranslationUrl, which either answers from the table and returns an empty string, or returns
 * a URL that is handed to Downloader. onTranslationResult rebuilds that URL from the current state
 * and uses the reply only if the two match. Audio for the output tries speakText first, then a
 * cached file, then a download. The static database handles opened in onCreate are shared with the
 * settings screen, and queries lock on readDb.
 */
package com.quarilia.translator;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends Activity implements ResultCallback {

	public final DbHelper dbHelper = new DbHelper(this);
	/**
	 * Static so the settings screen reads the same handle. It stays null until onCreate runs, so
	 * nothing may query before that.
	 */
	public static SQLiteDatabase readDb;
	public static SQLiteDatabase writeDb;
	public static String lastCopiedText = "";
	TextToSpeech tts;
	boolean ttsReady = false;

	public LanguageSettings langState = new LanguageSettings(this);

	String lastSearchText = "";

	private AdView adView;

	boolean resumed = false;

	/**
	 * Entries gathered from translation results for SaveEntriesTask to store; onTranslationResult
	 * adds to this set while holding its lock.
	 */
	public Set<TranslationEntry> pendingEntries = new HashSet<TranslationEntry>();

	ClipboardManager.OnPrimaryClipChangedListener clipboardListener = new ClipboardWatcher(this);

	public void OnClearWordsFrom(View view) {
		inputText.setText("");
	}

	/**
	 * Offers the current output to a CustomTranslatorDialog built with id 4, the same id that
	 * onTranslateRequested handles. Nothing opens when the output is empty.
	 */
	public void OnClearWordsTo(View view) {
		String text = outputText.getText().toString();
		if (text.length() == 0) {
			return;
		}

		Bundle args = new Bundle();
		args.putString("word", text);
		CustomTranslatorDialog dialog = (CustomTranslatorDialog) DialogHelper.createDialog(this, 4, args);
		DialogHelper.showDialog(this, dialog);
	}

	public void OnCopyWordsToClipboard(View view) {
		String text = outputText.getText().toString();
		if (text.length() == 0) {
			return;
		}
		MainActivity.lastCopiedText = text;
		new ClipboardUtils().copyToClipboard(getApplicationContext(), MainActivity.lastCopiedText);
		Toast.makeText(getApplicationContext(), R.string.TextCopiedToClipboard, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks for a stored pair in either direction. On a hit it writes the other side to outputText
	 * and returns true. The text is matched in URL-encoded form with plus signs turned into %20,
	 * so "good day" is looked up as good%20day, and only rows held in that form can match.
	 */
	private boolean findLocalTranslation(String searchWords, String fromLanguage, String toLanguage) {
		String encodedWords;
		try {
			encodedWords = URLEncoder.encode(searchWords, "UTF-8");
			encodedWords = encodedWords.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

		// The first clause finds a row saved as from→to with this source text. The second finds a
		// row saved the other way round whose translation is this text. For a row en→fr
		// hello→bonjour, searching bonjour from fr to en matches the second clause.
		String sql = "SELECT * FROM Translator WHERE (" +
				"(language_from='" + fromLanguage + "' AND language_to='" + toLanguage + "' AND source_text='" + encodedWords + "')" +
				" OR " +
				"(translated_text='" + encodedWords + "' AND language_to='" + fromLanguage + "' AND language_from='" + toLanguage + "')" +
				")";

		synchronized (readDb) {
			Cursor cursor = readDb.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				String translatedText = cursor.getString(cursor.getColumnIndex("translated_text"));
				String sourceText = cursor.getString(cursor.getColumnIndex("source_text"));

				String shownText = sourceText;
				// Shows whichever side is not the input. In a reverse match translated_text equals
				// the search, so source_text is shown (hello in the example); otherwise
				// translated_text is shown.
				if (!translatedText.equals(encodedWords)) {
					shownText = translatedText;
				}

				try {
					shownText = URLDecoder.decode(shownText, "UTF-8");
					shownText = shownText.replace("%20", " ");
					outputText.setText(shownText);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					cursor.close();
					return false;
				}

				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Switch between the audio loading indicator and the play button
	 * @param shown: true shows the play button, false shows the loading indicator
	 */
	private void showPlayButton(boolean shown) {
		final ImageView buttonPlayAudio = (ImageView) findViewById(R.id.buttonPlayAudio);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar2);
		if (!shown) {
			buttonPlayAudio.setVisibility(View.INVISIBLE);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			buttonPlayAudio.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Build file name of the audio
	 *
	 * @return Language folder and URL-encoded audio file name, or an empty string if encoding failed
	 */
	private String buildAudioFileName() {
		// The result serves as both the download target in OnGetAudio and the lookup name in
		// getAudioFile, so both resolve the same path. For output hola and a detected language of
		// es it is es/hola.wav, where the folder is whatever LanguageUtils.detectLanguage returns.
		String text = "";
		try {
			String source = outputText.getText().toString();
			text = URLEncoder.encode(source, "UTF-8");
			text = text.replace("+", "%20");
			text = text + ".wav";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (text == "") {
			return "";
		}
		String lang = LanguageUtils.detectLanguage(outputText.getText().toString(), langState.getSwapLang(), langState.getEffectiveLang());
		return lang + File.separator + text;
	}

	/**
	 * Tries the cheapest source first. Empty output does nothing, then playAudio is tried (speech
	 * engine or cached file), and only then is a download started. The play button is swapped for
	 * the spinner just before the request; onTranslationResult switches it back for any request
	 * type other than string.
	 */
	public void OnGetAudio(View view) {

		if (outputText.getText().toString().length() == 0) return;

		if (playAudio()) return;

		String stringAudioUrl = buildAudioUrl();
		if (stringAudioUrl.length() == 0) return;

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			outputText.setText(R.string.text_error_no_connection);
			return;
		}

		showPlayButton(false);

		String fileName = buildAudioFileName();

		Downloader.startDownload(this, stringAudioUrl, fileName, "file");
	}

	/**
	 * Both microphone handlers force the source language to the language being spoken, then launch
	 * recognition in its full locale. onActivityResult reads recognition results under request
	 * code 1234.
	 */
	public void OnMicrophoneRu(View view) {
		langState.setForcedLang(langState.getPrimaryLang());
		SpeechInputLauncher.launch(this, LanguageUtils.toFullLocale(langState.getPrimaryLang()));
	}

	public void OnMicrophoneEn(View view) {
		langState.setForcedLang(langState.getSecondaryLang());
		SpeechInputLauncher.launch(this, LanguageUtils.toFullLocale(langState.getSecondaryLang()));
	}

	@Override
	public void onTranslateRequested(Bundle args) {
		// Only id 4, the dialog opened from OnClearWordsTo, is handled. The entry for the current
		// input and language pair is updated, and translate then recomputes the output.
		switch (args.getInt("ID")) {
			case 4: {
				String correctedWord = args.getString("word");
				String shownWord = outputText.getText().toString();
				if (correctedWord.equals(shownWord)) {
					break;
				}
				TranslationEntry entry = new TranslationEntry(inputText.getText().toString(), langState.getEffectiveLang(), langState.getSwapLang(), correctedWord);
				entry.updateEntry(shownWord);
				translate();
				break;
			}
			default:
				break;
		}
	}

	EditText inputText;
	TextView outputText;

	/**
	 * Handles a finished request of type string or file. The URL is rebuilt from the present input
	 * and language state and compared with stringUrl, so a reply for text the user has since
	 * changed is dropped. Rebuilding has the same side effects as buildTranslationUrl, including
	 * the local lookup.
	 */
	public void onTranslationResult(String stringUrl, String fileName, String requestType, Set<TranslationEntry> entries, String translationOk, String errorTranslation) {
		synchronized (pendingEntries) {
			if (entries.size() != 0) {
				pendingEntries.addAll(entries);
			}
		}

		new SaveEntriesTask(this).execute(0);

		String url = "";
		if (requestType.equals("string")) {
			url = buildTranslationUrl();
		} else {
			// For file requests the play button is restored even when the reply is discarded.
			url = buildAudioUrl();
			showPlayButton(true);
		}

		if (url.equals(stringUrl)) {

			// An error message takes precedence over the payload. A good string result is shown,
			// stored as a TranslationEntry and reported to BackupManager as changed data.
			if (errorTranslation.length() != 0) {
				outputText.setText(errorTranslation);
			} else if (requestType.equals("string")) {
				outputText.setText(translationOk);
				TranslationEntry entry = new TranslationEntry(inputText.getText().toString(), langState.getEffectiveLang(), langState.getSwapLang(), translationOk);
				entry.save();
				new BackupManager(getApplicationContext()).dataChanged();
			} else if (requestType.equals("file")) {
				playAudio();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == 1) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Success! Create the TTS instance
				tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(this));
			} else {
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}

		// speech recognition result
		if (requestCode == 1234 && resultCode == RESULT_OK) {

			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// Only the first recognition result is used; it becomes the input and is translated at
			// once.
			if (thingsYouSaid.size() > 0) {
				inputText.setText(thingsYouSaid.get(0));

				translate();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	void checkTtsData() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both database handles must be opened before countTranslations, which locks on readDb. A
		// restore is requested only when that count shows an empty table.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		initAds();

		checkTtsData();

		readDb = dbHelper.getReadableDatabase();
		writeDb = dbHelper.getWritableDatabase();

		int count = countTranslations();

		if (count == 0) {
			BackupManager backupManager = new BackupManager(getApplicationContext());
			backupManager.requestRestore(new RestoreListener(this));
		}

		inputText = (EditText) findViewById(R.id.edit_message);
		inputText.addTextChangedListener(new InputTextWatcher(this));

		outputText = (TextView) findViewById(R.id.editText1);
		outputText.addTextChangedListener(new SearchTextWatcher(this));

		initViews();

		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		//noinspection deprecation
		clipboard.addPrimaryClipChangedListener(clipboardListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	void initAds() {
		adView = new AdView(this);

		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdMobMain);

		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(adRequest);
	}

	/**
	 * Runs on every onResume, so changes made on the settings screen are picked up. The stored
	 * pair is loaded, corrected and saved back, and both microphone buttons are labelled with
	 * their language codes.
	 */
	void initViews() {

		langState.setSecondaryLang(AppSettings.getLangTo(getApplicationContext()));
		langState.setPrimaryLang(AppSettings.getLangFrom(getApplicationContext()));

		// When getEffectiveLang and getSwapLang agree, the primary language becomes ar; if they
		// still agree after that, it becomes ru. saveLanguages then stores the corrected pair.
		if (langState.getEffectiveLang().equals(langState.getSwapLang())) {
			langState.setPrimaryLang("ar");
		}
		if (langState.getEffectiveLang().equals(langState.getSwapLang())) {
			langState.setPrimaryLang("ru");
		}

		saveLanguages();

		Button buttonMicrophoneFrom = (Button) findViewById(R.id.button_microphone_from);
		Button buttonMicrophoneTo = (Button) findViewById(R.id.button_microphone_to);

		buttonMicrophoneFrom.setText(langState.getPrimaryLang());
		buttonMicrophoneTo.setText(langState.getSecondaryLang());

		countTranslations();

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Counts every row of Translator by the cursor size, shows the number on text_info_main and
	 * returns it; readDb must already be open.
	 */
	public int countTranslations() {

		int count = 0;

		synchronized (readDb) {
			Cursor cursor = readDb.rawQuery("SELECT * FROM Translator", null);
			count = cursor.getCount();
			TextView textInfo = (TextView) findViewById(R.id.text_info_main);
			textInfo.setText(getString(R.string.text_info) + ": " + Integer.toString(count));
			cursor.close();
		}

		return count;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			openSettings();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	void saveLanguages() {
		AppSettings.setLangFrom(getApplicationContext(), langState.getPrimaryLang());
		AppSettings.setLangTo(getApplicationContext(), langState.getSecondaryLang());
	}

	void openSettings() {
		Intent intent = new Intent(this, DisplayMessageActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipboardListener);
		if (tts != null) {
			tts.shutdown();
		}
	}

	/**
	 * An empty return means the output could not be encoded. The error is already shown in
	 * outputText, and callers stop.
	 */
	String buildAudioUrl() {

		String text = "";

		try {
			text = outputText.getText().toString();
			text = URLEncoder.encode(text, "UTF-8");
			text = text.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			outputText.setText(getString(R.string.text_error_input_string) + " (" + e.getLocalizedMessage() + ")");
			return "";
		}
		String lang = LanguageUtils.detectLanguage(outputText.getText().toString(), langState.getSwapLang(), langState.getEffectiveLang());
		return "http://translator.example/simple_server_plugin?translate=" + text + "&lang=" + lang;
	}

	/**
	 * Returns the request URL, or an empty string when nothing should be fetched: empty input
	 * (output cleared), a local hit (output already set) or an encoding failure (error shown).
	 */
	String buildTranslationUrl() {
		String input = inputText.getText().toString();
		if (input.length() == 0) {
			outputText.setText("");
			return "";
		}

		String strLangFrom = LanguageUtils.detectLanguage(input, langState.getEffectiveLang(), langState.getSwapLang());

		Log.v("MyLog", "strLangFrom=" + strLangFrom + "; strLangTo=" + langState.getSwapLang());

		String strLangTo = langState.getSwapLang();
		// When the input is detected as the target language, the direction flips. With swap fr and
		// input detected as fr, the target becomes the effective language and fr is forced as the
		// source.
		if (strLangFrom.equals(strLangTo)) {
			strLangTo = langState.getEffectiveLang();
			langState.setForcedLang(strLangFrom);
		}


		if (findLocalTranslation(input, strLangFrom, strLangTo)) {
			return "";
		}

		Log.v("MyLog", "not translatedLocal");

		String text = "";

		try {
			text = URLEncoder.encode(inputText.getText().toString(), "UTF-8");
			text = text.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			outputText.setText(getString(R.string.text_error_input_string) + " (" + e.toString() + ")");
			return "";
		}

		// zh-CN is renamed only in the URL and only after the local lookup, so table queries keep
		// using zh-CN codes.
		if (strLangFrom.equals("zh-CN")) {
			strLangFrom = "zh-CHS";
		}

		if (strLangTo.equals("zh-CN")) {
			strLangTo = "zh-CHS";
		}

		return "http://translator.example/simple_server_plugin?translate=" + text + "&lang=" + strLangFrom + "&to=" + strLangTo;
	}

	/**
	 * Shows the progress bar and starts a string request. An empty URL clears the forced language
	 * and ends the call here; without a connection the error text replaces the output.
	 */
	void translate() {

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);

		String stringUrl = buildTranslationUrl();

		Log.v("MyLog", "stringUrl=" + stringUrl);

		if (stringUrl.length() == 0) {
			langState.setForcedLang("");
			return;
		}

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			Downloader.startDownload(this, stringUrl, "", "string");
		} else {
			outputText.setText(R.string.text_error_no_connection);
		}
	}


	/**
	 * Returns true when speech started or the cached file began playing. Returns false when there
	 * is no file or any playback step throws.
	 */
	public boolean playAudio() {
		if (!speakText()) {
			File file = getAudioFile();
			if (!file.exists()) {
				return false;
			}
			MediaPlayer mp = new MediaPlayer();
			try {
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try (FileInputStream fileStream = new FileInputStream(file)) {
					mp.setDataSource(fileStream.getFD());
				}
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.prepare();
				mp.start();
			} catch (Exception e) {
				mp.release();
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses external app storage when Downloader reports it mounted, otherwise internal storage,
	 * with the relative name from buildAudioFileName. Returns null when that name is empty.
	 */
	public File getAudioFile() {
		String fileName = buildAudioFileName();
		if (fileName.length() == 0) {
			return null;
		}

		if (Downloader.isExternalStorageMounted()) {
			return new File(getExternalFilesDir(null), fileName);
		} else {
			return new File(getFilesDir(), fileName);
		}
	}

	public boolean speakText() {
		if (!ttsReady) {
			Log.e("TTS", "TTS is not ready!");
			return false;
		}

		String strLangTo = langState.getSwapLang();

		// Speaks in the locale of the swap language. Unsupported or missing voice data returns
		// false, so playAudio falls back to the file.
		int result = tts.setLanguage(langState.findLocale(strLangTo));
		if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
			Log.e("TTS", "This Language is not supported");
			return false;
		}

		String text = outputText.getText().toString();

		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

		return true;
	}

	public void sendMessage(View view) {
		translate();
	}
}
