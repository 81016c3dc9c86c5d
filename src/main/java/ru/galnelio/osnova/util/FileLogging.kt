/*
 * Saves a dump of the current logcat buffer to a file in a cache subdirectory, named from the day
 * in dd-MM-yyyy form plus .html, and can copy it to external cache. Every path comes from the app
 * cache dir plus that day string, so the file that capture writes and the File it returns share
 * one name. Capture removes all other files in the directory before appending, leaving only
 * today's log.
 */
package ru.galnelio.osnova.util

import android.content.Context
import ru.galnelio.osnova.ktx.copyFile
import timber.log.Timber
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileLogging {
    companion object {
        private val TAG = FileLogging::class.java.simpleName

        private val logsDirName = "AppLogs"

        /**
         * Subdirectories and today's file are kept, so repeated captures on one day build up while
         * earlier days' files are deleted.
         */
        private fun deleteOldLogs(context: Context) {
            getLogsDir(context).listFiles()?.forEach { file ->
                if(!file.isDirectory && file.name != toHtmlFileName(getCurrentDate()))
                    file.delete()
            }
        }

        fun getLogsDir(context: Context): File {
            return File(getLogsDirPath(context)).apply {
                if(!exists()) mkdirs()
            }
        }

        fun getLogsDirPath(context: Context) = context.cacheDir.toString() + File.separator + logsDirName

        fun captureLogcatToFile(context: Context): File {
            try {
                // The -d flag makes logcat print the buffered log and exit, so readText below ends
                // instead of blocking.
                val logcat = Runtime.getRuntime().exec("logcat -d")
                val text = BufferedReader(InputStreamReader(logcat.inputStream)).use { bufreader ->
                    bufreader.readText()
                }

                val outputFile = File(
                    getLogsDir(context),
                    toHtmlFileName(getCurrentDate())
                )

                deleteOldLogs(context)
                outputFile.createNewFile() // todo возвращает false если файл уже был создан!!
                if (outputFile.exists()) {
                    // Append mode means each capture on the same day adds the whole current dump
                    // after earlier ones rather than replacing them.
                    FileOutputStream(outputFile, true).apply {
                        write(text.toByteArray())
                    }.close()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            // Returned even when an exception was caught; callers check exists(), as
            // exportLogsToExternal does.
            return File(getLogFilePath(context, getCurrentDate()))
        }

        fun toHtmlFileName(name: String) = "$name.html"

        fun getCurrentDate(): String {
            val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

            return dateFormat.format(Date())
        }

        /**
         * Yields the same path as getLogsDir plus toHtmlFileName, but does not create the
         * directory.
         */
        fun getLogFilePath(context: Context, name: String): String {
            return getLogsDirPath(context) + File.separator + name + ".html"
        }

        /**
         * Captures first, then copies the result to a fixed app_logs.html in external cache.
         * Returns null when no log file exists or external cache is unavailable.
         */
        fun exportLogsToExternal(context: Context): File? {
            val fileLogs = captureLogcatToFile(context)
            if(fileLogs.exists() && context.externalCacheDir != null) {
                val targetFilePath = "${context.externalCacheDir?.absolutePath}${File.separator}app_logs.html"
                copyFile(fileLogs.absolutePath, targetFilePath)
                return File(targetFilePath)
            }
            return null
        }
    }
}
