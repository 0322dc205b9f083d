/*
 * Pairs SQL text with a step that binds its parameters into a SqliteProgram.
 */
package sqlite;

public interface SqlBindable {
    String getSql();

    void bindTo(SqliteProgram sqliteProgram);
}
