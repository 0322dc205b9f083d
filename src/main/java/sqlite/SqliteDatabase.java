/*
 * Declares a closeable database with transaction control, cursor queries, SQL execution, statement
 * compilation and status such as its path and attached databases.
 */
package sqlite;

import android.database.Cursor;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
	 void beginTransaction();
	 void setTransactionSuccessful();
	 boolean inTransaction();
	 Cursor query(SqlBindable query);
     Cursor rawQuery(String sql);
	 boolean isOpen();
	String getPath();
	List getAttachedDbs();
	 void execSQL(Object[] bindArgs);
	 void execSQL(String sql);
	 SqliteStatement compileStatement(String sql);

     boolean isWriteAheadLoggingEnabled();
    void endTransaction();
}
