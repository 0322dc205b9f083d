package sqlite;

/**
 * Turns a built Configuration into an OpenHelper.
 */
public interface OpenHelperFactory {
    OpenHelper newOpenHelper(Configuration config);
}
