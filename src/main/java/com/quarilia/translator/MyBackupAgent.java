package com.quarilia.translator;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Backs up the SQLite history file through FileBackupHelper, which resolves names against
 * getFilesDir().
 */
public class MyBackupAgent extends BackupAgentHelper {

	// Allocate a helper and add it to the backup agent
	@Override
	public void onCreate() {
		FileBackupHelper dbs = new FileBackupHelper(this, DbHelper.DATABASE_NAME);
		addHelper("dbs", dbs);
	}

	@Override
	public File getFilesDir() {
		// FileBackupHelper reads files relative to getFilesDir(), so this points it at the
		// databases directory where the history file lives.
		return getDatabasePath(DbHelper.DATABASE_NAME).getParentFile();
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		// Hold the lock while the FileBackupHelper performs backup
		synchronized (MainActivity.writeDb) {
		    super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		// Hold the lock while the FileBackupHelper restores the file
		synchronized (MainActivity.writeDb) {
			// Restore replaces the file, so both the writer and reader locks are held to block
			// queries as well as inserts.
			synchronized (MainActivity.readDb) {
				super.onRestore(data, appVersionCode, newState);
			}
		}
	}
}
