/*
 * Forwards the framework's corruption report to the DatabaseCallback, wrapped in the
 * FrameworkSQLiteDatabase held in the one-slot wrappers array it shares with FrameworkOpenHelper.
 */
package app.sqlite;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseCallback;

final class FrameworkDatabaseErrorHandler
implements DatabaseErrorHandler {

	final DatabaseCallback callback;
	final FrameworkSQLiteDatabase[] wrappers;

	FrameworkDatabaseErrorHandler(DatabaseCallback callback, FrameworkSQLiteDatabase[] wrappers) {
		this.callback = callback;
		this.wrappers = wrappers;
	}

	@Override
	public void onCorruption(SQLiteDatabase dbObj) {
		FrameworkSQLiteDatabase current = wrappers[0];
		// Reuses the shared wrapper only when it wraps this exact database object; otherwise it
		// replaces it, so the callback gets the corrupted instance.
		if (current == null || !current.isWrappingDatabase(dbObj)) {
			wrappers[0] = new FrameworkSQLiteDatabase(dbObj);
		}
		callback.onCorruption(wrappers[0]);
	}
}
