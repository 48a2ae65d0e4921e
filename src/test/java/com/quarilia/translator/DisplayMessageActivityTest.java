/*
 * Drives the settings screen the way a user reaches it: setUp stores en/es with the clipboard
 * switch off, builds the main screen, saves one history entry and follows the settings menu item
 * into DisplayMessageActivity, using the intent the main screen started. The tests read and set
 * the two language spinners by position, press the OK, clear-history and rate buttons, and check
 * what lands in AppSettings, in the history count text and in the intents started. Going up must
 * restart MainActivity with CLEAR_TOP and finish the settings screen.
 */
package com.quarilia.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, opened from the main screen with the pair en/es stored. */
@RunWith(RobolectricTestRunner.class)
public class DisplayMessageActivityTest {
	private MainActivity main;
	private DisplayMessageActivity settings;

	@Before
	public void setUp() {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		AppSettings.setLangTo(context, "es");
		AppSettings.setLangFrom(context, "en");
		// Stored off so the checkbox starts unchecked and OK has to turn it on.
		AppSettings.setClipboardListenerEnabled(context, false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Saved once the main screen exists, so the settings screen's count reads 1.
		new TranslationEntry("hello", "en", "es", "hola").save();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DisplayMessageActivity.class.getName(), open.getComponent().getClassName());
		// Built from the captured intent, so the screen starts exactly as the menu opened it.
		settings = Robolectric.buildActivity(DisplayMessageActivity.class, open).setup().get();
	}

	private Spinner spinner(int id) {
		return (Spinner) settings.findViewById(id);
	}

	private String count() {
		return ((TextView) settings.findViewById(R.id.text_info)).getText().toString();
	}

	private void assertWentUp() {
		Intent up = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void openShowsThePairTheSwitchAndTheCount() {
		// Position 5 is en and 6 is es in the spinners' list, matching the pair setUp stored.
		assertEquals(5, spinner(R.id.spinnerLangFrom).getSelectedItemPosition());
		assertEquals(6, spinner(R.id.spinnerLangTo).getSelectedItemPosition());
		assertFalse(((CheckBox) settings.findViewById(R.id.checkEnableListener)).isChecked());
		assertEquals(settings.getString(R.string.text_info) + ": 1", count());
	}

	@Test
	public void okStoresThePairAndTheSwitchAndGoesUp() {
		// Position 11 is ru and position 2 is zh-CN, as the stored codes read back below.
		spinner(R.id.spinnerLangFrom).setSelection(11);
		spinner(R.id.spinnerLangTo).setSelection(2);
		((CheckBox) settings.findViewById(R.id.checkEnableListener)).setChecked(true);
		settings.findViewById(R.id.button_ok).performClick();
		assertEquals("ru", AppSettings.getLangFrom(settings));
		assertEquals("zh-CN", AppSettings.getLangTo(settings));
		assertTrue(AppSettings.isClipboardListenerEnabled(settings));
		assertWentUp();
	}

	@Test
	public void okWithTheSameLanguageTwiceFallsBack() {
		// Position 0 is ar; the same language on both sides is not stored as chosen: the target
		// keeps ar and the source falls back to en.
		spinner(R.id.spinnerLangFrom).setSelection(0);
		spinner(R.id.spinnerLangTo).setSelection(0);
		settings.findViewById(R.id.button_ok).performClick();
		assertEquals("ar", AppSettings.getLangTo(settings));
		assertEquals("en", AppSettings.getLangFrom(settings));
	}

	@Test
	public void homeGoesUp() {
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertWentUp();
	}

	@Test
	public void clearHistoryAsksThenEmptiesIt() {
		settings.findViewById(R.id.button_clean).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks post their work to the main looper; idling runs it before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(settings.getString(R.string.text_info) + ": 1", count());

		settings.findViewById(R.id.button_clean).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(settings.getString(R.string.text_info) + ": 0", count());
		// The main screen counts the same history, so clearing from settings empties it there too.
		assertEquals(0, main.countTranslations());
	}

	@Test
	public void rateOpensTheStoreAppElseItsWebPage() {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quarilia.translator"));
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quarilia.translator"));
		// With activity checking on, starting an intent that nothing resolves fails, so at first
		// only the web page can open; once the market intent resolves, the button must prefer it.
		shadowOf(settings.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, browser);

		settings.findViewById(R.id.button_rate).performClick();
		assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());

		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, browser);
		settings.findViewById(R.id.button_rate).performClick();
		assertEquals(market.getData(), shadowOf(settings).getNextStartedActivity().getData());
	}
}
