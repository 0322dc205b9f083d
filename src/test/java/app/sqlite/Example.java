/*
 * Demonstrates the database layer end to end. main runs the nested Robolectric test class through
 * JUnitCore. That class opens a version 1 database whose callback creates a wheels table, inserts
 * four rows by rebinding one compiled statement, and prints the rows that a parameterised query
 * returns. Any failure is printed as a stack trace and sets the exit code to 1.
 */
package app.sqlite;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.DatabaseCallback;
import sqlite.BoundQuery;
import sqlite.Builder;
import sqlite.Configuration;
import sqlite.OpenHelper;
import sqlite.SqliteDatabase;
import sqlite.SqliteStatement;

/**
 * The README's example: opens a database, inserts wheels through a compiled statement and prints
 * those a bound query selects. Runs under Robolectric through JUnitCore.
 */
public class Example {
    public static void main(String[] args) {
        // Run carries the Robolectric runner annotation, so the Android classes it uses work on a
        // plain JVM.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Builder builder = Configuration.builder(RuntimeEnvironment.getApplication());
            builder.setName("wheels.db");
            builder.setCallback(new DatabaseCallback(1) {
                @Override
                public void onCreate(SqliteDatabase db) {
                    db.execSQL("CREATE TABLE wheels(name TEXT, notches INTEGER)");
                }

                @Override
                public void migrate(SqliteDatabase db, int oldVersion, int newVersion) {
                }
            });
            OpenHelper helper = new FrameworkOpenHelperFactory().newOpenHelper(builder.build());
            SqliteDatabase db = helper.getWritableDatabase();

            // One statement is compiled once and rebound for every row; each bind replaces the
            // previous value at the same index. The statement is closed after the loop.
            SqliteStatement insert = db.compileStatement("INSERT INTO wheels VALUES (?, ?)");
            String[] names = {"I", "V", "VI", "VIII"};
            long[] notches = {1, 1, 2, 2};
            for (int i = 0; i < names.length; i++) {
                insert.bindString(1, names[i]);
                insert.bindLong(2, notches[i]);
                insert.executeInsert();
            }
            insert.close();

            // The bound 1 keeps only wheels with more than one notch, so this prints VI 2 and VIII
            // 2.
            Cursor cursor = db.query(new BoundQuery(
                    "SELECT name, notches FROM wheels WHERE notches > ?", new Object[]{1}, 0));
            while (cursor.moveToNext()) {
                System.out.println(cursor.getString(0) + " " + cursor.getLong(1));
            }
            cursor.close();
            helper.close();
        }
    }
}
