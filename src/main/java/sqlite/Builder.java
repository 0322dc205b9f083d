package sqlite;

import android.content.Context;
import android.text.TextUtils;

import database.DatabaseCallback;

/**
 * Builder for {@link Configuration}.
 *
 */
public final class Builder {
    /**
     * Context for the configuration.
     */
    Context context;

    /**
     * Name of the database.
     */
    String name;

    /**
     * The callback for the configuration.
     */
    DatabaseCallback callback;

    /**
     * Whether the database should be stored in the no backup directory.
     */
    boolean noBackup;

    /**
     * Package-private; callers obtain builders through Configuration.builder.
     */
    Builder(Context context) {
        this.context = context;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setCallback(DatabaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing turns noBackup off again once it is enabled.
     */
    public final void enableNoBackup() {
        this.noBackup = true;
    }

    /**
     * build the configuration.
     *
     * @return {@link Configuration}.
     * @throws IllegalArgumentException if {@link #callback} or {@link #context} isn't set, or if
     *         {@link #noBackup} is set without a {@link #name}.
     */
    public final Configuration build() {

        // Callback is checked first, so when both are missing the callback message is reported.
        if (callback == null) {
            throw new IllegalArgumentException(
                    "Must set a callback to create the configuration.");
        }
        if (context == null) {
            throw new IllegalArgumentException(
                    "Must set a non-null context to create the configuration.");
        }
        // name may stay null without noBackup; with noBackup, both null and an empty string fail.
        if (noBackup) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Must set a non-null database name to a configuration"
                        + " that uses the no backup directory.");
            }
        }
        return new Configuration(context, name, callback, noBackup);
    }
}
