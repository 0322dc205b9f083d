/*
 * Robolectric tests of the database layer through FrameworkOpenHelperFactory. They cover builder
 * refusals, the order of create, open and migrate, file placement and WAL, binding and statements,
 * recovery from corruption, and the BoundQuery state and remote-text paths. Every helper is built
 * from the shared builder method, whose callback appends each call to log, so the call order is
 * checked as one string.
 */
package app.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.DatabaseCallback;
import remote.RemoteProxy;
import sqlite.BoundQuery;
import sqlite.Builder;
import sqlite.Configuration;
import sqlite.OpenHelper;
import sqlite.SqliteDatabase;
import sqlite.SqliteStatement;
import state.InitialState;
import state.SingleEvent;
import state.ValueChange;

@RunWith(RobolectricTestRunner.class)
public class SqliteTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Records callback names in the order they are called; JUnit makes a new instance for each
	 * test, so each test starts with an empty log.
	 */
	private final StringBuilder log = new StringBuilder();

	/** A builder whose callback logs its calls and creates the Preference table. */
	private Builder builder(Context context, String name, int version) {
		Builder builder = Configuration.builder(context);
		builder.setName(name);
		builder.setCallback(new DatabaseCallback(version) {
			@Override
			public void onCreate(SqliteDatabase db) {
				log.append("create ");
				db.execSQL("CREATE TABLE `Preference` (`key` TEXT PRIMARY KEY, `long_value` INTEGER)");
			}

			@Override
			public void migrate(SqliteDatabase db, int oldVersion, int newVersion) {
				// String concatenation puts the two version numbers side by side, so a move from 1
				// to 3 logs migrate 13.
				log.append("migrate " + oldVersion + newVersion + " ");
			}

			@Override
			public void onOpen(SqliteDatabase db) {
				log.append("open ");
			}

			@Override
			public void onCorruption(SqliteDatabase db) {
				log.append("corrupt ");
				// Calls the base handler so the corrupt file really is deleted and the same open
				// can create the database again.
				super.onCorruption(db);
			}
		});
		return builder;
	}

	private static OpenHelper open(Builder builder) {
		return new FrameworkOpenHelperFactory().newOpenHelper(builder.build());
	}

	private static String first(Cursor cursor) {
		// Fails instead of reading nothing when the query returns no row; the cursor is closed
		// before the value is returned.
		assertTrue(cursor.moveToFirst());
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	private static void refused(Builder builder, String message) {
		// The message check tells the refusals apart, since all of them throw the same exception
		// type.
		assertTrue(assertThrows(IllegalArgumentException.class, builder::build)
				.getMessage().contains(message));
	}

	private static Object field(BoundQuery query, String name) throws Exception {
		// Reads a private BoundQuery field by reflection, using the field name exactly as it is
		// declared.
		Field field = BoundQuery.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(query);
	}

	/** The builder refuses a missing callback or context, and noBackup without a name. */
	@Test
	public void builderRefusals() {
		refused(Configuration.builder(context), "Must set a callback");
		refused(builder(null, "x.db", 1), "non-null context");
		Builder noName = builder(context, null, 1);
		noName.enableNoBackup();
		refused(noName, "no backup directory");
	}

	/** Create, open, migrate up and down (then open afresh), noBackup folder, WAL on/off. */
	@Test
	public void openAndMigrate() throws Exception {
		// Reopens one file at versions 1, 1, 3 and 2. The first open creates the database and the
		// repeat only opens it. Version 3 migrates up from 1 and version 2 migrates down from 3,
		// and every open ends with onOpen.
		for (int version : new int[] {1, 1, 3, 2}) {
			OpenHelper helper = open(builder(context, "life.db", version));
			assertEquals(context.getDatabasePath("life.db").getPath(),
					helper.getWritableDatabase().getPath());
			helper.close();
		}
		assertEquals("create open open migrate 13 open migrate 32 open ", log.toString());

		Builder builder = builder(context, "safe.db", 1);
		builder.enableNoBackup();
		OpenHelper helper = open(builder);
		// WAL is requested before the first open; switching it off afterwards changes the database
		// that is already open.
		helper.setWriteAheadLoggingEnabled(true);
		SqliteDatabase db = helper.getWritableDatabase();
		assertEquals(new File(context.getNoBackupFilesDir(), "safe.db").getPath(), db.getPath());
		assertTrue(db.isWriteAheadLoggingEnabled());
		helper.setWriteAheadLoggingEnabled(false);
		assertFalse(db.isWriteAheadLoggingEnabled());
		helper.close();
	}

	/** SQL, every bindable type (others refused by index), statements, transactions, upsert. */
	@Test
	public void sql() throws Exception {
		SqliteDatabase db = open(builder(context, "sql.db", 1)).getWritableDatabase();
		// One value of each bindable type: null, blob, float, double, long, int, short, byte,
		// string and both booleans.
		Object[] args = {null, new byte[] {7}, 1.5f, 2.5, 3L, 4, (short) 5, (byte) 6, "x", true, false};
		// Builds eleven quote(?) terms joined by spaces, so each bound value comes back as an SQL
		// literal and the booleans show as 1 and 0.
		String quoted = String.join("||' '||", Collections.nCopies(args.length, "quote(?)"));
		assertEquals("NULL X'07' 1.5 2.5 3 4 5 6 'x' 1 0",
				first(db.query(new BoundQuery("SELECT " + quoted, args, 0))));
		// A char cannot be bound, and the message gives its position counted from 1, which is
		// index 2.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> db.query(
				new BoundQuery("SELECT ?, ?", new Object[] {1, 'c'}, 0)))
				.getMessage().contains("at index 2"));

		db.execSQL("CREATE TABLE wheel(name TEXT)");
		SqliteStatement insert = db.compileStatement("INSERT INTO wheel VALUES (?)");
		insert.bindString(1, "I");
		// executeInsert returns the new row id, 1 and then 2 in a fresh table.
		assertEquals(1, insert.executeInsert());
		insert.bindString(1, "II");
		assertEquals(2, insert.executeInsert());
		insert.close();
		db.beginTransaction();
		assertTrue(db.inTransaction());
		db.execSQL("INSERT INTO wheel VALUES ('V')");
		db.setTransactionSuccessful();
		db.endTransaction();
		// This transaction ends without setTransactionSuccessful, so the VI insert is rolled back
		// and only I, II and V remain.
		db.beginTransaction();
		db.execSQL("INSERT INTO wheel VALUES ('VI')");
		db.endTransaction();
		assertFalse(db.inTransaction());
		assertEquals("I,II,V", first(db.rawQuery("SELECT group_concat(name) FROM wheel")));
		SqliteStatement delete = db.compileStatement("DELETE FROM wheel WHERE name LIKE ?");
		delete.bindString(1, "I%");
		assertEquals(2, delete.executeUpdateDelete());

		// Both arrays write the same key into Preference; the second replaces the first and leaves
		// key=2.
		db.execSQL(new Object[] {"key", 1L});
		db.execSQL(new Object[] {"key", 2L});
		assertEquals("key=2", first(db.rawQuery("SELECT group_concat(key||'='||long_value) FROM Preference")));
		assertEquals("main", ((Pair<?, ?>) db.getAttachedDbs().get(0)).first);
		db.close();
		assertFalse(db.isOpen());
	}

	/** A corrupt file reaches onCorruption, which deletes it, so the open creates it anew. */
	@Test
	public void corruptDatabaseIsCreatedAnew() throws Exception {
		File file = context.getDatabasePath("bad.db");
		file.getParentFile().mkdirs();
		// The repeated text gives the file content that is not an SQLite header.
		Files.write(file.toPath(), "not a database".repeat(100).getBytes());
		SqliteDatabase db = open(builder(context, "bad.db", 1)).getWritableDatabase();
		// Corruption is reported before creation: the callback deletes the file, and the same open
		// then creates a new schema.
		assertEquals("corrupt create open ", log.toString());
		db.execSQL(new Object[] {"key", 1L});
		assertEquals("1", first(db.rawQuery("SELECT long_value FROM Preference")));
	}

	/** Operation state starts INITIAL, events settle its future; remote text or null. */
	@Test
	public void stateAndRemoteText() throws Exception {
		BoundQuery state = new BoundQuery();
		assertSame(InitialState.INITIAL, ((MutableLiveData) field(state, "sql")).getValue());
		SingleEvent done = new SingleEvent("value");
		state.observe(done);
		// observe completes the future with the very event it was given.
		assertSame(done, ((Future<?>) field(state, "args")).get());
		BoundQuery failing = new BoundQuery();
		Exception error = new Exception("failed");
		failing.observe(new ValueChange(error));
		// A ValueChange fails the future, and get reports its error as the ExecutionException's
		// cause.
		assertSame(error, assertThrows(ExecutionException.class,
				((Future<?>) field(failing, "args"))::get).getCause());

		assertEquals("text", new BoundQuery((RemoteProxy) () -> "text").toString());
		// A RemoteException from getText becomes a null string instead of being thrown.
		assertNull(new BoundQuery((RemoteProxy) () -> {
			throw new RemoteException();
		}).toString());
	}
}
