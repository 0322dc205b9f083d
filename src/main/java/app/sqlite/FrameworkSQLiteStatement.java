/*
 * Adds execution to the program wrapper: binding goes through the inherited methods on the same
 * statement, and executeInsert and executeUpdateDelete forward to it.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import sqlite.SqliteStatement;

final class FrameworkSQLiteStatement
extends FrameworkSQLiteProgram
implements SqliteStatement {

	private final SQLiteStatement statement;

	FrameworkSQLiteStatement(SQLiteStatement statement) {
		super (statement);
		// Kept separately because the superclass field is private and typed only as SQLiteProgram.
		this.statement = statement;
	}

	@Override
	public final long executeInsert() {
		return statement.executeInsert();
	}


	@Override
	public final int executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}
}
