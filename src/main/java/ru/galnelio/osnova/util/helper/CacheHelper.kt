/*
 * Extension functions on Context that place image uploads in a cache subfolder, created on first
 * use.
 */
package ru.galnelio.osnova.util.helper

import android.content.Context
import java.io.File

fun Context.getUploadCacheDir(): File {
    return File(this.getUploadCachePath()).apply { if(!exists()) mkdirs() }
}

fun Context.getUploadCachePath(): String {
    return "$cacheDir/OsnovaImagesUpload"
}
