/*
 * Settings screen with two language spinners, a clipboard-listener checkbox and a count of stored
 * translations. Language codes live in AppSettings and map to spinner positions through one fixed
 * table of fifteen codes, which is used in both directions. refreshLanguageSpinners turns stored
 * codes into selections, and OnSettingsOK turns selections back into codes. The screen is
 * refreshed in onCreate and again on every onResume, and the row count is read through the static
 * database handle that MainActivity owns.
 */
package com.quarilia.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

public class DisplayMessageActivity extends Activity {

	/**
	 * Opens the store app's page for this package. When no activity can handle the market URI, it
	 * falls back to the store's web page for the same package id.
	 */
	public void OnRateApp(View view) {
		final String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Asks for confirmation before anything is deleted; what happens next is left to the two
	 * listeners, both constructed with this activity.
	 */
	public void OnSettingsCleanDictionary(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setTitle(R.string.text_deleting_dictionary)
				.setMessage(R.string.text_you_sure)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.text_yes, new ClearHistoryListener(this));
		builder.setNegativeButton(R.string.text_no, new DismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Saves the checkbox state and both spinner selections, then goes up to the main screen. The
	 * checkbox write is skipped when the layout lacks that view, but both spinners are assumed to
	 * be present.
	 */
	@SuppressWarnings("ConstantConditions")
	public void OnSettingsOK(View view) {

		CheckBox checkEnableListener = (CheckBox) findViewById(R.id.checkEnableListener);
		if (checkEnableListener != null) {
			AppSettings.setClipboardListenerEnabled(getApplicationContext(), checkEnableListener.isChecked());
		}

		Spinner spinnerLangTo = (Spinner) findViewById(R.id.spinnerLangTo);

		// Positions 0 to 14 map to codes in the same order as the if-chains in
		// refreshLanguageSpinners and the entries of languages_array. A position outside that
		// range matches no case and leaves the stored value untouched. Adding a language means
		// changing both switches, both if-chains and the array together.
		switch (spinnerLangTo.getSelectedItemPosition()) {
			case 0:
				AppSettings.setLangTo(getApplicationContext(), "ar");
				break;
			case 1:
				AppSettings.setLangTo(getApplicationContext(), "cs");
				break;
			case 2:
				AppSettings.setLangTo(getApplicationContext(), "zh-CN");
				break;
			case 3:
				AppSettings.setLangTo(getApplicationContext(), "de");
				break;
			case 4:
				AppSettings.setLangTo(getApplicationContext(), "el");
				break;
			case 5:
				AppSettings.setLangTo(getApplicationContext(), "en");
				break;
			case 6:
				AppSettings.setLangTo(getApplicationContext(), "es");
				break;
			case 7:
				AppSettings.setLangTo(getApplicationContext(), "fr");
				break;
			case 8:
				AppSettings.setLangTo(getApplicationContext(), "it");
				break;
			case 9:
				AppSettings.setLangTo(getApplicationContext(), "lv");
				break;
			case 10:
				AppSettings.setLangTo(getApplicationContext(), "pt");
				break;
			case 11:
				AppSettings.setLangTo(getApplicationContext(), "ru");
				break;
			case 12:
				AppSettings.setLangTo(getApplicationContext(), "th");
				break;
			case 13:
				AppSettings.setLangTo(getApplicationContext(), "tr");
				break;
			case 14:
				AppSettings.setLangTo(getApplicationContext(), "vi");
				break;
		}

		Spinner spinnerLangFrom = (Spinner) findViewById(R.id.spinnerLangFrom);

		// Same table as above, applied to the source language.
		switch (spinnerLangFrom.getSelectedItemPosition()) {
			case 0:
				AppSettings.setLangFrom(getApplicationContext(), "ar");
				break;
			case 1:
				AppSettings.setLangFrom(getApplicationContext(), "cs");
				break;
			case 2:
				AppSettings.setLangFrom(getApplicationContext(), "zh-CN");
				break;
			case 3:
				AppSettings.setLangFrom(getApplicationContext(), "de");
				break;
			case 4:
				AppSettings.setLangFrom(getApplicationContext(), "el");
				break;
			case 5:
				AppSettings.setLangFrom(getApplicationContext(), "en");
				break;
			case 6:
				AppSettings.setLangFrom(getApplicationContext(), "es");
				break;
			case 7:
				AppSettings.setLangFrom(getApplicationContext(), "fr");
				break;
			case 8:
				AppSettings.setLangFrom(getApplicationContext(), "it");
				break;
			case 9:
				AppSettings.setLangFrom(getApplicationContext(), "lv");
				break;
			case 10:
				AppSettings.setLangFrom(getApplicationContext(), "pt");
				break;
			case 11:
				AppSettings.setLangFrom(getApplicationContext(), "ru");
				break;
			case 12:
				AppSettings.setLangFrom(getApplicationContext(), "th");
				break;
			case 13:
				AppSettings.setLangFrom(getApplicationContext(), "tr");
				break;
			case 14:
				AppSettings.setLangFrom(getApplicationContext(), "vi");
				break;
		}

		NavUtils.navigateUpFromSameTask(this);
	}

	/**
	 * These are defaults only until the first refreshLanguageSpinners call, which overwrites both
	 * from AppSettings.
	 */
	String toLanguage = "ar";
	String fromLanguage = "en";

	/**
	 * Loads the stored pair into the views without writing it back; changes reach AppSettings only
	 * through OnSettingsOK.
	 */
	void refreshLanguageSpinners() {

		toLanguage = AppSettings.getLangTo(getApplicationContext());
		fromLanguage = AppSettings.getLangFrom(getApplicationContext());

		// Keeps the two spinners from showing the same language. For from=fr and to=fr, the target
		// becomes en. For from=en and to=en, the first step yields en again, so the second check
		// moves the target to ar.
		if (toLanguage.equals(fromLanguage)) {
			toLanguage = "en";
		}
		if (toLanguage.equals(fromLanguage)) {
			toLanguage = "ar";
		}

		Log.v("MyLog", fromLanguage + "->" + toLanguage);

		Spinner spinnerLangTo = (Spinner) findViewById(R.id.spinnerLangTo);
		Spinner spinnerLangFrom = (Spinner) findViewById(R.id.spinnerLangFrom);

		// Each code selects its position in the shared table. A code that is not in the table
		// matches no line, and the spinner keeps its previous selection.
		if (fromLanguage.equals("ar")) spinnerLangFrom.setSelection(0);
		if (fromLanguage.equals("cs")) spinnerLangFrom.setSelection(1);
		if (fromLanguage.equals("zh-CN")) spinnerLangFrom.setSelection(2);
		if (fromLanguage.equals("de")) spinnerLangFrom.setSelection(3);
		if (fromLanguage.equals("el")) spinnerLangFrom.setSelection(4);
		if (fromLanguage.equals("en")) spinnerLangFrom.setSelection(5);
		if (fromLanguage.equals("es")) spinnerLangFrom.setSelection(6);
		if (fromLanguage.equals("fr")) spinnerLangFrom.setSelection(7);
		if (fromLanguage.equals("it")) spinnerLangFrom.setSelection(8);
		if (fromLanguage.equals("lv")) spinnerLangFrom.setSelection(9);
		if (fromLanguage.equals("pt")) spinnerLangFrom.setSelection(10);
		if (fromLanguage.equals("ru")) spinnerLangFrom.setSelection(11);
		if (fromLanguage.equals("th")) spinnerLangFrom.setSelection(12);
		if (fromLanguage.equals("tr")) spinnerLangFrom.setSelection(13);
		if (fromLanguage.equals("vi")) spinnerLangFrom.setSelection(14);

		if (toLanguage.equals("ar")) spinnerLangTo.setSelection(0);
		if (toLanguage.equals("cs")) spinnerLangTo.setSelection(1);
		if (toLanguage.equals("zh-CN")) spinnerLangTo.setSelection(2);
		if (toLanguage.equals("de")) spinnerLangTo.setSelection(3);
		if (toLanguage.equals("el")) spinnerLangTo.setSelection(4);
		if (toLanguage.equals("en")) spinnerLangTo.setSelection(5);
		if (toLanguage.equals("es")) spinnerLangTo.setSelection(6);
		if (toLanguage.equals("fr")) spinnerLangTo.setSelection(7);
		if (toLanguage.equals("it")) spinnerLangTo.setSelection(8);
		if (toLanguage.equals("lv")) spinnerLangTo.setSelection(9);
		if (toLanguage.equals("pt")) spinnerLangTo.setSelection(10);
		if (toLanguage.equals("ru")) spinnerLangTo.setSelection(11);
		if (toLanguage.equals("th")) spinnerLangTo.setSelection(12);
		if (toLanguage.equals("tr")) spinnerLangTo.setSelection(13);
		if (toLanguage.equals("vi")) spinnerLangTo.setSelection(14);


		CheckBox checkEnableListener = (CheckBox) findViewById(R.id.checkEnableListener);
		if (checkEnableListener != null) {
			checkEnableListener.setChecked(AppSettings.isClipboardListenerEnabled(getApplicationContext()));
			checkEnableListener.setText(R.string.textEnableClipboardListener);
		}

		showTranslationCount();
	}

	/**
	 * Counts every row of Translator by the cursor size and shows the number after the text_info
	 * label. MainActivity.onCreate must already have opened MainActivity.readDb. Locking on that
	 * handle serialises this read with the other queries that use it.
	 */
	public void showTranslationCount() {
		synchronized (MainActivity.readDb) {
			Cursor cursor = MainActivity.readDb.rawQuery("SELECT * FROM Translator", null);
			int count = cursor.getCount();
			TextView textInfo = (TextView) findViewById(R.id.text_info);
			textInfo.setText(getString(R.string.text_info) + ": " + Integer.toString(count));
			cursor.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_message);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		Spinner spinnerLangTo = (Spinner) findViewById(R.id.spinnerLangTo);
		Spinner spinnerLangFrom = (Spinner) findViewById(R.id.spinnerLangFrom);

		// A single adapter backs both spinners, so both list the same items and a position means
		// the same code in each.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.languages_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLangTo.setAdapter(adapter);

		spinnerLangFrom.setAdapter(adapter);


		refreshLanguageSpinners();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// action_settings is consumed without doing anything. home makes the same
		// NavUtils.navigateUpFromSameTask(this) call that OnSettingsOK ends with. All other items go
		// to the superclass.
		switch (item.getItemId()) {
			case R.id.action_settings:
				break;
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads settings on every return, so values changed elsewhere show up here. On first
		// launch this runs right after the refresh in onCreate.
		refreshLanguageSpinners();
	}
}
