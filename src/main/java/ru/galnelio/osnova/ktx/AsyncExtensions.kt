/*
 * Runs f on the main thread, inline if already there, otherwise posted.
 */
package ru.galnelio.osnova.ktx

import android.content.Context
import android.os.Looper

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f()
    else ContextHelper.INSTANCE.mainHandler.post { f() }
}
