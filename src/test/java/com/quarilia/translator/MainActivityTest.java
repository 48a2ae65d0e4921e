/*
 * Exercises the main screen end to end: setUp starts the local translation server once, stores
 * en/es and builds MainActivity, so typing into inputText fires a translation through the text
 * watcher. Answers come from the saved history, within the same call, or else from the server,
 * whose replies arrive on other threads and are awaited with Host.waitUntil. Tests cut the network
 * to prove an answer came from history, and cycle pause and resume after changing the stored pair.
 * They also cover the clipboard listener, copy, clear, the correction dialog, playback, speech
 * input and the speech data check.
 */
package com.quarilia.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen, against the translation server stand-in, with the pair en/es stored. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// The server and the proxy properties must be in place before the activity sends any
		// request.
		Host.startServer();
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		AppSettings.setLangTo(context, "es");
		AppSettings.setLangFrom(context, "en");
		// The pair is stored first so the activity reads en/es as it is created.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String output() {
		return activity.outputText.getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts hello → hola in the history and shows it, with no request. */
	private void showHola() {
		new TranslationEntry("hello", "en", "es", "hola").save();
		activity.inputText.setText("hello");
		// Asserted with no wait: a history hit fills the output within setText.
		assertEquals("hola", output());
	}

	private void disconnect() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Answers the speech data check with a pass and lets the engine finish its start. */
	private TextToSpeech passSpeechDataCheck() {
		// The launch started the speech data check under request code 1; it is the next result
		// request unless a test has taken it already.
		IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		assertEquals(1, check.requestCode);
		shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The test fires the engine's init listener with SUCCESS itself.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	@Test
	public void startShowsPairCountBannerAndAsksForSpeechDataAndRestore() {
		assertEquals("en", text(R.id.button_microphone_from));
		assertEquals("es", text(R.id.button_microphone_to));
		assertEquals(activity.getString(R.string.text_info) + ": 0", text(R.id.text_info_main));
		assertTrue(((ViewGroup) activity.findViewById(R.id.AdMobMain)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		assertEquals(1, check.requestCode);
		// The restore request is seen only through its line in Robolectric's log under the
		// BackupManager tag.
		assertTrue(ShadowLog.getLogsForTag("BackupManager").stream().anyMatch(log -> log.msg.startsWith("requestRestore")));
	}

	@Test
	public void translateShowsTheReplySavesItWithItsWordsAndTellsTheBackup() throws Exception {
		activity.inputText.setText("good day");
		// Waits on the count, not the output: a two-word text comes back with one row per word, so
		// the count reaches 3 (the text, good and day) once saving is done.
		Host.waitUntil(() -> text(R.id.text_info_main).endsWith(": 3"));
		assertEquals("Día bueno", output());
		assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
	}

	@Test
	public void translateClearsOnEmptyInputAndShowsServerAndConnectionErrors() throws Exception {
		showHola();
		activity.inputText.setText("");
		// Empty input clears the output with no lookup or request.
		assertEquals("", output());

		AppSettings.setLangTo(activity, "ar");
		// After storing ar the activity is paused and resumed; hello has no entry for en/ar, so it
		// needs the network and shows the no-connection text.
		controller.pause().resume();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be put back after the offline check.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		disconnect();
		activity.inputText.setText("hello");
		assertEquals(activity.getString(R.string.text_error_no_connection), output());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		click(R.id.button_send);
		// The test expects the server to fail for en/ar and the output to carry its 500 status.
		Host.waitUntil(() -> output().contains("HTTP response code: 500"));
	}

	@Test
	public void historyAnswersBothDirectionsWithoutARequest() {
		new TranslationEntry("hello", "en", "es", "hola").save();
		new TranslationEntry("adiós", "es", "en", "goodbye").save();
		// Offline, so both answers must come from the history: goodbye matches the es→en entry
		// read backwards.
		disconnect();
		activity.inputText.setText("hello");
		assertEquals("hola", output());
		activity.inputText.setText("goodbye");
		assertEquals("adiós", output());
	}

	@Test
	public void scriptDetectionPicksTheSourceAndFlipsTheDirection() {
		assertEquals("ar", LanguageUtils.detectLanguage("مرحبا", "en", "es"));
		assertEquals("el", LanguageUtils.detectLanguage("hi γεια", "en", "es"));
		assertEquals("ru", LanguageUtils.detectLanguage("привет", "en", "es"));
		assertEquals("th", LanguageUtils.detectLanguage("สวัสดี", "en", "es"));
		assertEquals("en", LanguageUtils.detectLanguage("hello", "en", "es"));
		// With the pair ru/es, Latin text is not taken as ru, so detection names es; empty text
		// keeps the source ru.
		assertEquals("es", LanguageUtils.detectLanguage("hello", "ru", "es"));
		assertEquals("ru", LanguageUtils.detectLanguage("", "ru", "es"));

		AppSettings.setLangTo(activity, "ru");
		// The pair is now en/ru; Cyrillic input is detected as ru, which flips the direction to
		// ru→en and finds the saved entry.
		controller.pause().resume();
		new TranslationEntry("привет", "ru", "en", "hi").save();
		disconnect();
		activity.inputText.setText("привет");
		assertEquals("hi", output());
	}

	@Test
	public void clipboardTextIsTranslatedWhileTheSwitchIsOnAndToastedWhilePaused() {
		new TranslationEntry("good day", "en", "es", "Día bueno").save();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("", "good day"));
		// The listener is on by default, so a new clip replaces the input and is translated from
		// history, with a toast that translation started.
		assertEquals("good day", activity.inputText.getText().toString());
		assertEquals("Día bueno", output());
		assertEquals(activity.getString(R.string.StartTranslate), ShadowToast.getTextOfLatestToast());

		click(R.id.button_copy);
		// Copy puts the output on the clipboard, yet the input keeps good day: the app's own copy
		// is not taken as new input.
		assertEquals("good day", activity.inputText.getText().toString());

		AppSettings.setClipboardListenerEnabled(activity, false);
		clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
		// With the switch off, a new clip leaves the input alone.
		assertEquals("good day", activity.inputText.getText().toString());

		AppSettings.setClipboardListenerEnabled(activity, true);
		controller.pause();
		new TranslationEntry("good night", "en", "es", "buenas noches").save();
		clipboard.setPrimaryClip(ClipData.newPlainText("", "good night"));
		// While paused, the clip's translation is shown as a toast.
		assertEquals("buenas noches", ShadowToast.getTextOfLatestToast());

		controller.stop().destroy();
		clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
		// Once destroyed, the listener no longer reacts: the input still holds the clip taken
		// while paused.
		assertEquals("good night", activity.inputText.getText().toString());
	}

	@Test
	public void copyPutsTheOutputOnTheClipboard() {
		click(R.id.button_copy);
		assertNull(ShadowToast.getLatestToast());

		showHola();
		click(R.id.button_copy);
		assertEquals("hola", ClipboardUtils.getClipboardText(activity));
		assertEquals(activity.getString(R.string.TextCopiedToClipboard), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearEmptiesTheInputAndTheOutput() {
		showHola();
		click(R.id.button_clear);
		assertEquals("", activity.inputText.getText().toString());
		assertEquals("", output());
	}

	@Test
	public void correctionDialogStoresTheEditedWord() {
		click(R.id.button_correct);
		// With no output there is nothing to correct, so no dialog opens.
		assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

		showHola();
		click(R.id.button_correct);
		CustomTranslatorDialog dialog = (CustomTranslatorDialog) activity.getFragmentManager().findFragmentByTag("dialog");
		EditText word = (EditText) dialog.getView().findViewById(R.id.custom_translator_text_oroginal);
		assertEquals("hola", word.getText().toString());
		dialog.getView().findViewById(R.id.btnNo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

		click(R.id.button_correct);
		dialog = (CustomTranslatorDialog) activity.getFragmentManager().findFragmentByTag("dialog");
		((EditText) dialog.getView().findViewById(R.id.custom_translator_text_oroginal)).setText("buenas");
		dialog.getView().findViewById(R.id.btnYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("buenas", output());
		activity.inputText.setText("");
		activity.inputText.setText("hello");
		// Emptying the input first clears the output, so buenas here must come from the history,
		// which shows the correction was stored.
		assertEquals("buenas", output());

		new TranslationEntry("hello", "en", "es", "saludos").save();
		// With a second entry for hello saved directly, confirming the unchanged word must leave 2
		// entries in the history.
		click(R.id.button_correct);
		dialog = (CustomTranslatorDialog) activity.getFragmentManager().findFragmentByTag("dialog");
		dialog.getView().findViewById(R.id.btnYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.countTranslations());

		click(R.id.button_correct);
		// Recreating replaces the activity instance; the dialog must come back under its tag and
		// still write to the new activity's output.
		activity = controller.recreate().get();
		dialog = (CustomTranslatorDialog) activity.getFragmentManager().findFragmentByTag("dialog");
		((EditText) dialog.getView().findViewById(R.id.custom_translator_text_oroginal)).setText("hola");
		dialog.getView().findViewById(R.id.btnYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hola", output());
	}

	@Test
	public void hearDownloadsAndPlaysTheWavElseSpeaksWhenReady() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Each MediaPlayer created is collected, and every source gets a 1000 ms duration so the
		// shadow player can prepare and start.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		showHola();
		click(R.id.buttonPlayAudio);
		// With no speech engine ready, play downloads the WAV from the server on another thread,
		// so the test waits for a player.
		Host.waitUntil(() -> !players.isEmpty());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		File wav = activity.getAudioFile();
		// 44 bytes is the canonical WAV header, so a longer file holds samples.
		assertTrue(wav.length() > 44);

		ShadowTextToSpeech.addLanguageAvailability(activity.langState.findLocale("es"));
		TextToSpeech tts = passSpeechDataCheck();
		click(R.id.buttonPlayAudio);
		assertEquals("hola", shadowOf(tts).getLastSpokenText());
		// Once the engine is ready, play speaks the output instead and makes no second player.
		assertEquals(1, players.size());
	}

	@Test
	public void hearShowsAFailedDownloadAndKeepsNoPartOfIt() throws Exception {
		showHola();
		File folder = activity.getAudioFile().getParentFile();
		folder.getParentFile().mkdirs();
		// A plain file where the audio folder should be makes the download fail with an
		// IOException, which the output shows.
		assertTrue(folder.createNewFile());
		click(R.id.buttonPlayAudio);
		Host.waitUntil(() -> output().startsWith("java.io.IOException"));

		assertTrue(folder.delete());
		try (ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket client = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					// Reads the request up to its blank line before answering.
					while (request.readLine().length() != 0) {
					}
					// Declares a chunk of 0x400 = 1024 bytes but sends only the 4 bytes RIFF
					// before the socket closes, so the body ends short.
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nRIFF".getBytes());
				} catch (IOException e) {
				}
			}).start();
			// The fetch is over when the constructor returns, as errorMessage is read right after;
			// a cut-off download must set it and leave no cut.wav.
			TranslationFetcher cut = new TranslationFetcher(activity, "http://127.0.0.1:" + server.getLocalPort() + "/", "es/cut.wav", "file");
			assertTrue(cut.errorMessage.length() != 0);
			assertFalse(new File(folder, "cut.wav").exists());
		}
	}

	@Test
	public void spokenInputIsTranslatedInTheButtonsLanguage() {
		new TranslationEntry("hello", "en", "es", "hola").save();
		// Takes the speech data check the launch started, so the next request found is the speech
		// one.
		shadowOf(activity).getNextStartedActivityForResult();
		click(R.id.button_microphone_to);
		IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
		assertEquals(1234, speech.requestCode);
		// The to button asks for speech in the target language es, in its full locale form.
		assertEquals(LanguageUtils.toFullLocale("es"), speech.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("hola")));
		shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK, result);
		assertEquals("hola", activity.inputText.getText().toString());
		// Spoken input in es flips the direction, so the en→es entry answers it backwards with
		// hello.
		assertEquals("hello", output());
	}

	@Test
	public void speechDataCheckCreatesTheEngineOrAsksToInstall() {
		ShadowTextToSpeech.addLanguageAvailability(activity.langState.findLocale("es"));
		TextToSpeech tts = passSpeechDataCheck();
		assertEquals(activity.langState.findLocale("es"), shadowOf(tts).getCurrentLanguage());
		assertTrue(activity.ttsReady);

		// A new intent with the check action matches the request under code 1; the failing result
		// must start the install-data activity.
		shadowOf(activity).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
