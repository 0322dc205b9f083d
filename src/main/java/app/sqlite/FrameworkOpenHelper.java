/*
 * Adapts SQLiteOpenHelper lifecycle calls to a DatabaseCallback, passing each one a
 * FrameworkSQLiteDatabase kept in a one-slot array shared with the error handler, so one wrapper
 * exists per open database object. Upgrade and downgrade both route to callback.migrate and set a
 * flag that suppresses onOpen. getWritableWrapper then closes and reopens, so the callback's
 * onOpen is reached on a pass where no migration ran.
 */
package app.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import database.DatabaseCallback;
import sqlite.SqliteDatabase;

final class FrameworkOpenHelper
extends SQLiteOpenHelper {

	/** Set by the migration callbacks to indicate a migration has run */
	private boolean migrating;

	final DatabaseCallback callback;

	final FrameworkSQLiteDatabase[] wrappers;

	FrameworkOpenHelper(
		Context context,
		String name,
		FrameworkSQLiteDatabase[] wrappers,
		DatabaseCallback callback) {

		super(
			context,
			name,
			null,
			callback.version,
			new FrameworkDatabaseErrorHandler(callback, wrappers));
		this.callback = callback;
		this.wrappers = wrappers;
	}

	@Override
	public final synchronized void close() {
		super.close();
		// Clears the shared wrapper so the next open builds a fresh one instead of reusing one
		// around the closed database.
		this.wrappers[0] = null;
	}

	/** Returns the wrapper for the given database, replacing a stale or missing one */
	final FrameworkSQLiteDatabase getWrapper(SQLiteDatabase sqLiteDatabase) {
		if (wrappers[0] == null
				|| !wrappers[0].isWrappingDatabase(sqLiteDatabase)) {
			wrappers[0] = new FrameworkSQLiteDatabase(sqLiteDatabase);
		}
		return wrappers[0];
	}

	@Override
	public final void onConfigure(SQLiteDatabase db) {
		getWrapper(db);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		callback.onCreate(getWrapper(db));
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		migrating = true;
		callback.migrate(getWrapper(db), oldVersion, newVersion);
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		// Skipped during a migrating open, because getWritableWrapper reopens the database and
		// onOpen runs again on that pass.
		if (!migrating) {
			callback.onOpen(getWrapper(db));
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		migrating = true;
		callback.migrate(getWrapper(sqLiteDatabase), oldVersion, newVersion);
	}

	final synchronized SqliteDatabase getWritableWrapper() {
		// Reset before opening; onUpgrade or onDowngrade sets it while getWritableDatabase runs if
		// the stored and wanted versions differ.
		migrating = false;
		SQLiteDatabase db = getWritableDatabase();
		if (migrating) {
			// Closing makes the next getWritableDatabase open anew, so the framework calls onOpen
			// again, this time with migrating false unless another migration runs.
			close();
			// and try again
			return getWritableWrapper();
		}
		return getWrapper(db);
	}
}
