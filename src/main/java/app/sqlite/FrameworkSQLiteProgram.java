/*
 * Adapts a framework SQLiteProgram to the SqliteProgram interface, so SqlBindable code can bind
 * values and close it without framework types. Every method forwards to the wrapped program, with
 * its 1-based parameter index unchanged.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import sqlite.SqliteProgram;

class FrameworkSQLiteProgram
implements SqliteProgram{

	@Override
	public final void close() {
		program.close();
	}

	private final SQLiteProgram program;

	FrameworkSQLiteProgram(SQLiteProgram program) {
		this.program = program;
	}

	@Override
	public final void bindBlob(int index, byte[] value) {
		program.bindBlob(index, value);
	}


	@Override
	public final void bindNull(int index) {
		program.bindNull(index);
	}


	@Override
	public final void bindDouble(int index, double value) {
		program.bindDouble(index, value);
	}


	@Override
	public final void bindString(int index, String value) {
		program.bindString(index, value);
	}

	
	@Override
	public final void bindLong(int index, long value) {
		program.bindLong(index, value);
	}
}
