/*
 * Keeps named HTML layout templates as "<name>.html" files in an OsnovaLayouts folder under the
 * app cache directory, and builds pages from them. saveLayout replaces any existing file for the
 * name. hasLayout and getLayoutFile check whether that file exists. readLayout reads the template
 * line by line, puts the page content in place of a placeholder and removes a fixed comment
 * string. Missing names, files or content yield an empty string instead of an exception.
 */
package ru.galnelio.osnova.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class Layout @Inject constructor(@ApplicationContext private val context: Context) {

    companion object {}

    private fun toFileName(layoutName: String): String = "$layoutName.html"

    private fun ensureLayoutDir(): File {
        val dir = File(getLayoutDirPath())
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun getLayoutDirPath(): String = "${context.cacheDir}/OsnovaLayouts"

    /**
     * Returns false when no file exists for the name; otherwise returns the result of File.delete.
     */
    private fun deleteLayout(layoutName: String): Boolean {
        return hasLayout(layoutName).takeIf { it }?.let {
            File("${getLayoutDirPath()}/${toFileName(layoutName)}").delete()
        } ?: false
    }

    /**
     * Returns true only when the write completes without an IOException; failures are logged and
     * give false.
     */
    fun saveLayout(layoutName: String, content: String?): Boolean {
        deleteLayout(layoutName)
        try {
            val layout = File(ensureLayoutDir(), toFileName(layoutName))
            val writer = FileWriter(layout)
            // A null content is written as the four characters "null", as Writer.append does for
            // null.
            writer.append(content)
            writer.flush()
            writer.close()
            return true
        } catch (e: IOException) {
            Timber.e(e)
        }
        return false
    }

    /**
     * A null name counts as absent. This lets readLayout and callers pass nullable names straight
     * through.
     */
    fun hasLayout(layoutName: String?): Boolean =
        layoutName != null && File("${getLayoutDirPath()}/${toFileName(layoutName)}").exists()

    fun getLayoutFile(layoutName: String): File? {
        return hasLayout(layoutName).takeIf { it }?.let {
            File("${getLayoutDirPath()}/${toFileName(layoutName)}")
        }
    }

    fun readLayout(layoutName: String?, pageContent: String?): String {
        // Either argument being null gives an empty page without touching the disk.
        if (layoutName == null || pageContent == null) return ""
        val file = getLayoutFile(layoutName)
        val sb = StringBuilder()
        var freader: FileReader? = null
        var `in`: BufferedReader? = null
        if (file != null) {
            try {
                freader = FileReader(file)
                `in` = BufferedReader(freader)
                var s: String?
                while (`in`.readLine().also { s = it } != null) {
                    // Every occurrence of the placeholder on the line is replaced, so a template
                    // may insert the content more than once.
                    var line = s!!.replace("<<<entry_content_here>>>", pageContent)
                    line = line.replace("// prevent automatical Air init at android app", "")
                    sb.append(line).append('\n')
                }
            } catch (e: IOException) {
                Timber.e(e)
            } catch (e: OutOfMemoryError) {
                Timber.e(e)
            } finally {
                try {
                    `in`?.close()
                    freader?.close()
                } catch (e: IOException) {
                    Timber.e(e)
                }
            }
        }
        return sb.toString()
    }
}
