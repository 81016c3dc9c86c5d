/*
 * Keeps downloaded entry images in an osnova_cache folder so they can be shown without a network.
 * cacheImage turns an image name into a URL and names the file from the entry id plus the md5 of
 * the image name. It returns early if that file exists; otherwise it downloads through Picasso,
 * bypassing Picasso's own caches, and writes a PNG. At display time, loadFromCache picks a source
 * and reads that same file name only when the network is down. clearCache and getCacheSize work on
 * the same folder.
 */
package ru.galnelio.osnova.modules.offline

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.format.Formatter
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import ru.galnelio.osnova.ktx.getFolderSize
import ru.galnelio.osnova.ktx.isNetworkAvailable
import ru.galnelio.osnova.ktx.md5
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

object OfflineUtils {

    private fun cacheDirectoryPath(context: Context): String {
        // Uses external cache storage when it is available, since externalCacheDir is null
        // otherwise, and falls back to internal cache.
        return (context.externalCacheDir?.path ?: context.cacheDir.path) + "/osnova_cache"
    }

    private fun getOrCreateCacheDir(context: Context): File {
        val cacheDir = File(cacheDirectoryPath(context))
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * A null imageName becomes the text null in the hash slot through the template; on any
     * exception the name falls back to imageName with slashes removed.
     */
    private fun entryFileName(entryId: Int, imageName: String?): String = try {
        "entry_${entryId}_${imageName?.md5()}.png"
    } catch (e: Exception) {
        imageName.toString().replace("/", "")
    }

    private fun isEntryCached(context: Context, fileName: String): Boolean = try {
        val cacheDir = getOrCreateCacheDir(context)
        File(cacheDir, fileName).exists()
    } catch (e: Exception) {
        false
    }

    fun clearCache(context: Context) {
        val cacheDir = getOrCreateCacheDir(context)
        // Only direct children are deleted; listFiles returns null on an I/O error, and then
        // nothing is done.
        cacheDir.listFiles()?.forEach {
            it.delete()
        }
    }

    fun cacheImage(context: Context, entryId: Int, imageName: String) {
        // Full http URLs are used as they are, except Leonardo URLs, which have their operations
        // stripped; any other name is turned into a preview URL built with 1_000.
        val url = when {
            imageName.startsWith("http") -> {
                if (LeonardoOsnova.isLeonardoUrl(imageName)) {
                    LeonardoOsnova.stripOperations(imageName)
                } else {
                    imageName
                }
            }
            else -> {
                LeonardoOsnova.getPreviewUrl(imageName, 1_000).toString()
            }
        }
        // The name is built from imageName, not the resolved url, so loadFromCache can rebuild it
        // from the same name.
        val fileName = entryFileName(entryId, imageName)
        if (isEntryCached(context, fileName)) return
        try {
            val outputFile = File(cacheDirectoryPath(context), fileName)
            val output = FileOutputStream(outputFile)
            val bitmap = try {
                // The synchronous get() must run off the main thread; NO_CACHE and NO_STORE keep
                // Picasso's memory and disk caches out of the path.
                Picasso.get().load(url).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).get()
            } catch (e: Exception) {
                null
            }
            bitmap?.compress(Bitmap.CompressFormat.PNG, 85, output)
            output.flush()
            output.close()
            // The stream has already created the file, so a failed download would leave an empty
            // file that isEntryCached would report as cached.
            if (bitmap == null) outputFile.delete()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun Picasso.loadFromCache(context: Context, entryId: Int, fileName: String?, imageName: String?): RequestCreator {

        return when {
            fileName.isNullOrEmpty() || fileName.startsWith("/data/") -> when {
                fileName?.startsWith("/data/") == true -> load(File(fileName))
                else -> load(if (fileName.isNullOrEmpty()) "http://null" else fileName)
            }
            fileName.startsWith("file://") -> load(Uri.parse(fileName))
            context.isNetworkAvailable() -> load(imageName)
            else -> load(File(cacheDirectoryPath(context), entryFileName(entryId, fileName)))
        }
    }

    fun getCacheSize(context: Context): String {
        val dir = getOrCreateCacheDir(context)
        // Formats the folder's byte total as a human-readable size string.
        return Formatter.formatFileSize(context, dir.getFolderSize())
    }
}
