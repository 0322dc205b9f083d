/*
 * Base class for the callbacks an open helper makes while opening a database. Subclasses must
 * supply table creation and migration, may add work on open, and inherit a corruption handler that
 * removes the database so the next open can build it again. The version given to the constructor
 * is the schema version the database is opened at.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import sqlite.SqliteDatabase;

/**
 * Handed in by the caller; the open helper opens the database at {@link #version} and calls back
 * on create, migrate (up or down), open and corruption.
 */
public abstract class DatabaseCallback {
    public final int version;

    public DatabaseCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SqliteDatabase db);

    public abstract void migrate(SqliteDatabase db, int oldVersion, int newVersion);

    /**
     * Does nothing unless a caller overrides it.
     */
    public void onOpen(SqliteDatabase db) {
    }

    /**
     * Closes the corrupt database if it is open and deletes its files (with its -journal, -wal
     * and -shm companions), so the next open creates it anew. An in-memory database has no files.
     */
    public void onCorruption(SqliteDatabase db) {
        // The path is read first so the files can still be found once the handle below is closed.
        final String path = db.getPath();
        if (db.isOpen()) {
            try {
                db.close();
            } catch (IOException e) {
                // The files are deleted below all the same.
            }
        }
        if (path != null && !path.equals(":memory:")) {
            SQLiteDatabase.deleteDatabase(new File(path));
        }
    }
}
