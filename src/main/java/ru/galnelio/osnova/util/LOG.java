package ru.galnelio.osnova.util;

import android.util.Log;

/**
 * Debug logging of the older code; d, debug and log all write to logcat at debug level (tag OSNOVA
 * when none is given).
 */
public class LOG {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void debug(String message) {
        d("OSNOVA", message);
    }

    public static void log(String message) {
        d("OSNOVA", message);
    }
}
