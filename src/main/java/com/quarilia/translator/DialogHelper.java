package com.quarilia.translator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

@SuppressLint("NewApi")
public class DialogHelper{

	/**
	 * The type argument is ignored; every request builds the custom translator dialog.
	 */
	@SuppressLint("NewApi")
	public static DialogFragment createDialog(Activity activity, int type, Bundle bundle)
	{
		return  CustomTranslatorDialog.newInstance(activity, bundle);
	}

	public static void showDialog(Activity activity, DialogFragment dialog) {
	    // DialogFragment.show() will take care of adding the fragment
	    // in a transaction.  We also want to remove any currently showing
	    // dialog, so make our own transaction and take care of that here.
	    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
	    // Only one fragment tagged "dialog" is kept: any current one is removed in the same
	    // transaction that shows the new one, and back pops it.
	    Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Create and show the dialog.
	    dialog.show(ft, "dialog");
	}
}
