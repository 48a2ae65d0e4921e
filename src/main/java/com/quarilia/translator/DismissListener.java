/*
 * Dialog button handler that only closes the dialog. It does not use the stored activity.
 */
package com.quarilia.translator;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final DisplayMessageActivity activity;

    DismissListener(DisplayMessageActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
