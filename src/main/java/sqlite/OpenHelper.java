/*
 * Declares a closeable source of a writable SqliteDatabase, with a write-ahead logging switch.
 */
package sqlite;

import java.io.Closeable;

public interface OpenHelper extends Closeable {
	SqliteDatabase getWritableDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
