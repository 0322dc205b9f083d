/*
 * Holds the context, file name, callback and no-backup flag that an open helper needs. Every field
 * is final and is set once in one constructor.
 */
package sqlite;

import android.content.Context;

import database.DatabaseCallback;

/**
 * Immutable once built; build guarantees a non-null callback and context.
 */
public final class Configuration {
    public final Context context;
    public final String name;
    public final DatabaseCallback callback;
    public final boolean noBackup;

    /**
     * Package-private, so instances come from Builder.build or this package.
     */
    Configuration(Context context, String name, DatabaseCallback callback, boolean noBackup) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.noBackup = noBackup;
    }

    /**
     * Creates a {@link Builder} for a {@link Configuration}.
     *
     * @param context The {@link Context} for the configuration.
     * @return The builder for the configuration.
     */
    public static Builder builder(Context context) {
        // Each call returns a fresh builder for the given context. A null context is accepted here
        // and refused only when build runs, as the tests show.
        return new Builder(context);
    }
}
