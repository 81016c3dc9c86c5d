/*
 * Holds file and content-URI helpers for copying streams, sizing folders, naming and creating
 * files, and reading media duration. createFileFromUri chains several of them: getFileName
 * supplies a display name, splitFileName turns it into a temp-file prefix and suffix, renameFile
 * moves the temp file to that name, and the URI's stream is copied in. Several helpers catch
 * exceptions and return 0, false or null instead of throwing.
 */
package ru.galnelio.osnova.ktx

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import timber.log.Timber

/**
 * Returns the number of bytes copied; a null stream or any exception gives 0, and neither stream
 * is closed here.
 */
fun copyStream(input: InputStream?, output: OutputStream?): Long {
    return try {
        var count: Long = 0
        if (input != null && output != null) {
            val data = ByteArray(8192)
            var n: Int
            // The also block stores the read count so only filled bytes are written, e.g. a
            // 10000-byte input reads 8192 then 1808.
            while (input.read(data).also { n = it } != -1) {
                output.write(data, 0, n)
                count += n
            }
        }
        count
    } catch (e: Exception) {
        0
    }
}

/**
 * Returns true after a copy and also when the source is missing; false comes only from an
 * exception.
 */
fun copyFile(from: String, to: String): Boolean {
    try {
        val source = File(from)
        if (source.exists()) {
            FileInputStream(from).use { file ->
                FileOutputStream(to).use { output ->
                    val buffer = ByteArray(1444)
                    var read: Int
                    while (file.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                }
            }
        }
    } catch (ex: Exception) {
        return false
    }
    return true
}

fun ContentResolver.getFileName(uri: Uri): String? {
    var result: String? = null
    // Only content URIs query the display name; other schemes, a null cursor, an empty result or a
    // row-reading error use the path fallback.
    if (uri.scheme == "content") {
        val cursor = query(uri, null, null, null, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            }
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            cursor?.close()
        }
    }
    if (result == null) {
        result = uri.path
        // Drops everything up to the first separator, e.g. /docs/a.txt gives docs/a.txt, so
        // directories can remain.
        val cut = result?.indexOf(File.separator)
        if (cut != null && cut != -1) {
            result = result?.substring(cut + 1)
        }
    }
    return result
}

/**
 * Sums lengths recursively; a missing path, a null listFiles result or an exception gives 0.
 */
fun File.getFolderSize(): Long {
    var result: Long = 0
    try {
        if (this.exists()) {
            this.listFiles()?.let { files ->
                result = files.sumOf {
                    if (it.isFile) {
                        it.length()
                    } else {
                        it.getFolderSize()
                    }
                }
            }
        }
    } catch (_: Exception) {
    }
    return result
}

fun Activity.createImageUri(): Uri {
    var imagePath = File(this.filesDir.absolutePath, "image")
    if (!imagePath.exists()) {
        imagePath.mkdir()
    }
    imagePath = File(imagePath.absolutePath, "${System.currentTimeMillis()}.jpg")
    imagePath.parentFile?.let {
        if (!it.exists()) {
            imagePath.parentFile?.mkdir()
        }
    }
    // From API 23 the URI comes from a FileProvider with authority packageName.provider, which
    // must be configured for this path.
    val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        FileProvider.getUriForFile(
            this,
            this.packageName + ".provider",
            imagePath
        )
    } else {
        Uri.fromFile(imagePath)
    }
    return contentUri
}

@Throws(IOException::class)
fun File.getMediaDuration(context: Context): Long? {
    // A missing file, a bad data source or a non-numeric duration all give 0; the retriever is
    // released either way.
    if (!exists()) {
        return 0
    }
    return try {
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(context, Uri.parse(absolutePath))
            val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            durationStr?.toLong() ?: 0
        } finally {
            mmr.release()
        }
    } catch (e: RuntimeException) {
        0
    }
}

fun File.renameFile(newName: String): File {
    val file = File(parent, newName)
    // Names resolving outside the current directory, e.g. ../x.txt, return the original file
    // unchanged.
    if (file.canonicalFile.parentFile != parentFile?.canonicalFile) {
        return this
    }
    if (file != this) {
        if (file.exists() && file.delete()) {
            Timber.d("Delete old $newName file")
        }
        if (renameTo(file)) {
            Timber.d("Rename file to $newName")
        }
    }
    return file
}

/**
 * Splits at the last dot, e.g. a.tar.gz gives a.tar and gz; with no dot both parts are the whole
 * name.
 */
fun String.splitFileName(): Array<String> {
    val name = substringBeforeLast(".")
    val extension = substringAfterLast(".")
    return arrayOf(name, extension)
}

fun ContentResolver.createFileFromUri(uri: Uri): File? {
    return try {
        openInputStream(uri).use { inputStream ->
            val filename = File(getFileName(uri).toString()).name
            val splitFileName: Array<String> = filename.splitFileName()
            // The suffix gets no dot, e.g. report.pdf gives report_temp…pdf, before renameFile
            // gives it the real name.
            var file = File.createTempFile(
                splitFileName[0] + "_temp",
                splitFileName[1]
            )
            file = file.renameFile(filename)
            file.deleteOnExit()
            val out: FileOutputStream = try {
                FileOutputStream(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return null
            }
            out.use { output ->
                inputStream?.let {
                    //copy stream
                    it.copyTo(output)
                    it.close()
                }
            }
            file
        }
    } catch (ignored: Exception) {
        null
    }
}
