package com.quarilia.translator;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what the main screen shows; -Dfrom and -Dto store a
 * language pair first; given -Dtext, it types the text, taps Translate and prints the reply. Run it
 * with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Host.startServer();
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		AppSettings.setLangTo(context, System.getProperty("to", AppSettings.getLangTo(context)));
		AppSettings.setLangFrom(context, System.getProperty("from", AppSettings.getLangFrom(context)));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String text = System.getProperty("text", "");
		if (!text.isEmpty()) {
			activity.inputText.setText(text);
			activity.findViewById(R.id.button_send).performClick();
			Host.waitUntil(() -> activity.outputText.length() != 0);
			// The history count refreshes once the saving task is done.
			Thread.sleep(500);
			Host.waitUntil(() -> true);
		}
		System.out.println("From: " + ((TextView) activity.findViewById(R.id.button_microphone_from)).getText());
		System.out.println("To: " + ((TextView) activity.findViewById(R.id.button_microphone_to)).getText());
		System.out.println(((TextView) activity.findViewById(R.id.text_info_main)).getText());
		System.out.println("Input: " + activity.inputText.getText());
		System.out.println("Output: " + activity.outputText.getText());
	}
}
