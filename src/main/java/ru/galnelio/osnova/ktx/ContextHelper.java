/*
 * Keeps one shared Handler on the main Looper, built with the INSTANCE singleton at class
 * initialization, so work posted to it runs on the main thread.
 */
package ru.galnelio.osnova.ktx;

import android.os.Handler;
import android.os.Looper;

final class ContextHelper {
    public static final ContextHelper INSTANCE;
    private static final Handler mainHandler;

    private ContextHelper() {
    }

    static {
        INSTANCE = new ContextHelper() ;
        mainHandler = new Handler(Looper.getMainLooper()) ;
    }


    public final Handler getMainHandler() {
        return mainHandler;
    }
}
