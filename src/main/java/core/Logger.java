/*
 * Writes a debug message and its throwable to the Android log, always under the tag Logger.
 */
package core;

import android.util.Log;

/**
 * Debug logging through android.util.Log.
 */
public final class Logger {
    public static void d(String message, Throwable tr) {
        Log.d("Logger", message, tr);
    }
}
