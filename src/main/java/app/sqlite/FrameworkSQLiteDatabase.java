/*
 * Wraps one android SQLiteDatabase behind the SqliteDatabase interface, mostly by direct
 * delegation. Queries go through rawQueryWithFactory with a FrameworkCursorFactory, so arguments
 * come from the SqlBindable when the cursor is created rather than from a string array. Compiled
 * statements come back as FrameworkSQLiteStatement.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.List;

import sqlite.BoundQuery;
import sqlite.SqlBindable;
import sqlite.SqliteDatabase;
import sqlite.SqliteStatement;

final class FrameworkSQLiteDatabase
implements SqliteDatabase {

    // Empty bind arguments for raw queries
    private static final String[] EMPTY_ARGS = new String[0];

	private final SQLiteDatabase database;

	FrameworkSQLiteDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public final SqliteStatement compileStatement(String query) {
		return new FrameworkSQLiteStatement(database.compileStatement(query));
	}

	@Override
	public void beginTransaction() {
		database.beginTransaction();
	}

	@Override
	public void endTransaction() {
		database.endTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	@Override
	public final boolean inTransaction() {
		return database.inTransaction();
	}
	
	@Override
	public final Cursor query(SqlBindable query) {
		// Empty selection args are passed because the factory's callback does the binding; the
		// null last argument is the edit table.
		return database.rawQueryWithFactory(
			new FrameworkCursorFactory(query, 0), query.getSql(), EMPTY_ARGS, null);
	}

	@Override
	public final void close() {
		database.close();
	}

	@Override
	public final boolean isOpen() {
		return database.isOpen();
	}

	@Override
	public final List<Pair<String, String>> getAttachedDbs() {
		return database.getAttachedDbs();
	}

	/**
	 * Whether this wrapper wraps the given database
	 * @param db - database to compare against
	 * @return true if it is the wrapped database
	 */
	final boolean isWrappingDatabase(SQLiteDatabase db) {
		// Compares by identity, so a reopened database object counts as different even when it has
		// the same path.
		return database == db;
	}

	@Override
	public final void execSQL(String sql) {
		database.execSQL(sql);
	}

	@Override
	public final Cursor rawQuery(String sql) {
		// Wraps the SQL in a BoundQuery and takes the same factory path as query.
		return query(new BoundQuery(sql));
	}

	@Override
	public final String getPath() {
		return database.getPath();
	}

	@Override
	public final boolean isWriteAheadLoggingEnabled() {
		return database.isWriteAheadLoggingEnabled();
	}

	@Override
	public final void execSQL(Object[] bindArgs) {
		// Runs one fixed INSERT OR REPLACE on the Preference table; bindArgs fill its two
		// parameters in order, key then long_value, and a row that clashes on a unique constraint
		// is replaced.
		database.execSQL("INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (@key, @long_value)", bindArgs);
	}
}
