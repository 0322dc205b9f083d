/*
 * Adds execution of a bound statement as an insert, returning a long, or as an update or delete,
 * returning an int.
 */
package sqlite;

public interface SqliteStatement extends SqliteProgram {

    long executeInsert();

    int executeUpdateDelete();
}
