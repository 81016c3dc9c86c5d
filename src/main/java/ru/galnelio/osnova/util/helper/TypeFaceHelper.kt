/*
 * Loads typefaces from the fonts folder in assets and keeps each one by file name, so later calls
 * reuse it.
 */
package ru.galnelio.osnova.util.helper

import android.content.Context
import android.graphics.Typeface

import java.util.Hashtable

object TypeFaceHelper {
    private val typefaceCache = Hashtable<String, Typeface>(4)

    fun getTypeface(context: Context, fileName: String): Typeface =
        typefaceCache[fileName] ?: Typeface.createFromAsset(context.assets, "fonts/$fileName").also {
            typefaceCache[fileName] = it
        }
}
