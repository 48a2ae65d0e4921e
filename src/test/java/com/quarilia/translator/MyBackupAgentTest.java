/*
 * Checks that the backup agent backs up the history database file and that a restore waits for
 * MainActivity.writeDb. The agent is created by Robolectric after the main screen has saved an
 * entry; onBackup runs on the test thread and onRestore on its own thread while the test holds the
 * lock.
 */
package com.quarilia.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The host runs the agent and its helper up to the platform's native file copy, which Robolectric
 * leaves empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBackupAgentTest {

	@Test
	public void agentHandsTheHistoryFileToItsHelperUnderTheDatabaseLock() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		new TranslationEntry("hello", "en", "es", "hola").save();
		assertEquals(MyBackupAgent.class.getName(), main.getApplicationInfo().backupAgentName);
		MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
		// The database lives in the agent's files folder, so its name alone locates it from there.
		assertEquals(main.getDatabasePath(DbHelper.DATABASE_NAME), new File(agent.getFilesDir(), DbHelper.DATABASE_NAME));

		File file = new File(main.getCacheDir(), "backup");
		try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE)) {
			agent.onBackup(null, new BackupDataOutput(fd.getFileDescriptor()), fd);
			Thread restore = new Thread(() -> {
				try {
					agent.onRestore(new BackupDataInput(fd.getFileDescriptor()), 1, fd);
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
			});
			synchronized (MainActivity.writeDb) {
				restore.start();
				restore.join(300);
				// Still alive after 300 ms means the restore is blocked on writeDb; once the lock
				// is released it must end within 5 seconds.
				assertTrue(restore.isAlive());
			}
			restore.join(5000);
			assertFalse(restore.isAlive());
		}
	}
}
