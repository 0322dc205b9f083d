/*
 * Lazily creates and holds one FrameworkOpenHelper, chooses where the database file lives, and
 * hands out writable wrappers from it. The lock guards creation and the write-ahead-logging
 * setting. That setting is remembered, so a helper created later picks up a value set earlier.
 */
package app.sqlite;

import android.content.Context;
import android.os.Build;

import java.io.File;

import database.DatabaseCallback;
import sqlite.OpenHelper;
import sqlite.SqliteDatabase;

final class FrameworkSupportOpenHelper
implements OpenHelper {
	private FrameworkOpenHelper openHelper;
	private final Context context;
	private final String name;
	private final DatabaseCallback callback;
	private final boolean useNoBackup;

	private final Object lock;

	private boolean writeAheadLogging;

	FrameworkSupportOpenHelper(
		Context context, String name, DatabaseCallback callback, boolean useNoBackup) {
		this.context = context;
		this.name = name;
		this.callback = callback;
		this.useNoBackup = useNoBackup;
		this.lock = new Object();
	}

	private FrameworkOpenHelper getOrCreateHelper() {
		synchronized (lock) {
			if (openHelper == null) {
				final FrameworkSQLiteDatabase[] wrappers = new FrameworkSQLiteDatabase[1];
				// The plain name is kept below API 23, for an in-memory database (null name), or
				// when no-backup is off; otherwise the file goes under the no-backup files
				// directory by absolute path.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || name == null || !useNoBackup) {
					openHelper = new FrameworkOpenHelper(context, name, wrappers, callback);
				} else {
					File noBackupFile = new File(context.getNoBackupFilesDir(), name);
					openHelper = new FrameworkOpenHelper(
						context, noBackupFile.getAbsolutePath(), wrappers, callback);
				}
				openHelper.setWriteAheadLoggingEnabled(writeAheadLogging);
			}
			return openHelper;
		}
	}

	@Override
	public void close() {
		getOrCreateHelper().close();
	}

	@Override
	public SqliteDatabase getWritableDatabase() {
		return getOrCreateHelper().getWritableWrapper();
	}

	@Override
	public void setWriteAheadLoggingEnabled(boolean enabled) {
		synchronized (lock) {
			if (openHelper != null) {
				openHelper.setWriteAheadLoggingEnabled(enabled);
			}
			this.writeAheadLogging = enabled;
		}
	}
}
