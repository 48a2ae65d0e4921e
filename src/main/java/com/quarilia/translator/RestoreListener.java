/*
 * Receives the end of a restore operation but takes no action, whatever the error code.
 */
package com.quarilia.translator;

import android.app.backup.RestoreObserver;

class RestoreListener extends RestoreObserver {
    final MainActivity activity;

    RestoreListener(MainActivity activity) {
        this.activity = activity;
    }

    public void restoreFinished(int error) {
    }
}
