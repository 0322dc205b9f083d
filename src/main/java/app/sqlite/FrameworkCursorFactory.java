/*
 * Cursor factory handed to SQLiteDatabase.rawQueryWithFactory. When the framework compiles a query
 * it calls newCursor, which lets the stored SqlBindable bind its arguments to the compiled
 * SQLiteQuery through a FrameworkSQLiteProgram wrapper, and then builds a cursor over that same
 * query.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import sqlite.SqlBindable;

final class FrameworkCursorFactory
implements SQLiteDatabase.CursorFactory {

	public final int type;

	final SqlBindable callback; // N.B. package access

	/**
	 * Constructor
	 * @param callback - query whose arguments are bound to the program
	 * @param type - cursor factory variant
	 */
	public FrameworkCursorFactory(SqlBindable callback, int type) {
		this.type = type;
		this.callback = callback;
	}

	@Override
	public final Cursor newCursor(
			SQLiteDatabase db,
			SQLiteCursorDriver masterQuery,
			String editTable,
			SQLiteQuery query) {
        switch (type) {
        case 0:
        	// Arguments are bound before the cursor is created, so the query already has them set
        	// when the cursor later runs it.
        	callback.bindTo(new FrameworkSQLiteProgram(query));
        	return new SQLiteCursor(masterQuery, editTable, query);
        default:
        	callback.bindTo(new FrameworkSQLiteProgram(query));
        	return new SQLiteCursor(masterQuery, editTable, query);
        }
    }
}
