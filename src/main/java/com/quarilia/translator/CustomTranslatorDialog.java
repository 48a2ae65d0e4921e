/*
 * Dialog fragment that shows a word from its argument bundle in an editable field. On the yes
 * button it sends the edited word back to the hosting activity through ResultCallback and closes.
 * The host must implement ResultCallback, because both newInstance and onAttach cast the activity
 * to it. The bundle must carry a "word" string for onCreateView to read.
 */
package com.quarilia.translator;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class CustomTranslatorDialog extends DialogFragment implements View.OnClickListener {

	private ResultCallback listener = null;
	String word;

	public static CustomTranslatorDialog newInstance(Activity activity, Bundle bundle) {
		CustomTranslatorDialog result = new CustomTranslatorDialog();
		result.setArguments(bundle);
		result.attachActivity(activity);
		return result;
	}

	private void attachActivity(Activity activity) {
		// Throws ClassCastException if the activity does not implement ResultCallback.
		listener = (ResultCallback) activity;
	}

	// A dialog that the system recreates, as on rotation, is attached here to its new activity.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attachActivity(activity);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		Bundle outBundle;

		switch (v.getId()) {
		case R.id.btnYes:
			// With no listener, the yes button does nothing and the dialog stays open.
			if (listener != null) {
				outBundle = new Bundle();
				// The result bundle carries ID 4 and, under "word", the edited text.
				outBundle.putInt("ID", 4);
				// Reads the field through the clicked button's root view, so the user's edited
				// text is sent, not the original argument.
				String word = ((EditText)v.getRootView().findViewById(R.id.custom_translator_text_oroginal)).getText().toString();
				outBundle.putString("word", word);
				listener.onTranslateRequested(outBundle);
				dismiss();
			}
			break;

		case R.id.btnNo:
			dismiss();

			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// getDialog() is used here, so this fragment must be shown as a dialog, not embedded as a
		// plain view.
		getDialog().setTitle(R.string.custom_translator);

		View view = inflater.inflate(R.layout.dlg_custom_translator, null);

		view.findViewById(R.id.btnYes).setOnClickListener(this);
		view.findViewById(R.id.btnNo).setOnClickListener(this);

		// The arguments come from newInstance, and a null bundle passed there fails here.
		word = getArguments().getString("word");
		((EditText)view.findViewById(R.id.custom_translator_text_oroginal)).setText(word);

		return view;
	}
}
