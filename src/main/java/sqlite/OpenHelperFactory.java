package sqlite;

/**
 * Turns a built Configuration2 into an OpenHelper.
 */
public interface OpenHelperFactory {
    OpenHelper newOpenHelper(Configuration2 config);
}
