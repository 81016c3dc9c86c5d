/*
 * Saves and shares media for the user and reports results with toasts. Images are loaded through
 * Picasso, either from a local file or a URL. Saving writes the image as a JPEG into MediaStore
 * images. Sharing writes a PNG to app-specific storage and offers it through a FileProvider URI in
 * a share chooser. Videos are queued with DownloadManager into Downloads/<app folder>, and on
 * Android Q and later a matching MediaStore Downloads entry is added. Text sharing is passed to
 * ShareHelper. A process-wide enabled flag is held as a state flow.
 */
package ru.galnelio.osnova.util

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.ktx.concat
import ru.galnelio.osnova.ktx.showContextToast
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.util.picasso.PicassoTarget
import ru.elbevik.app.torravo.R

object MediaManager {
    /**
     * Starts as true. getEnabledFlow hands out this mutable flow itself, so holders can change the
     * value for every other reader.
     */
    private val enabledFlow = MutableStateFlow(true)

    fun share(context: Context, msg: String?, callback: ((Int) -> Unit)?) =
        ShareHelper.shareText(context, msg, callback)

    fun getEnabledFlow() = enabledFlow

    fun saveImage(context: Context, imageUrl: String, appConfiguration: OsnovaConfiguration) {
        val loader = Picasso.get()

        // Paths starting with "/data/" load as local files and anything else as a URL. An empty
        // URL is swapped for a fixed placeholder, because Picasso rejects empty paths by throwing;
        // this way the failure callback shows the error toast instead.
        val request = when {
            imageUrl.startsWith("/data/") -> loader.load(File(imageUrl))
            else -> loader.load(imageUrl.ifEmpty { "http://null" })
        }

        request.into(object : PicassoTarget {
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                context.showContextToast(R.string.error_image_save_to_gallery)
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // A null bitmap does nothing and shows no toast.
                bitmap?.let {
                    try {
                        val foldername = appConfiguration.getAppFolderName()
                        // Names the file after local time to the second, as a 15-character stamp
                        // plus ".jpg".
                        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        val timeStamp: String = sdf.format(Date())

                        val values = ContentValues()
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp.concat(".jpg"))
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        // RELATIVE_PATH is only available from Android Q onward. On Q and later it
                        // files the image under Pictures/<app folder>; older versions insert
                        // without a folder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_PICTURES + File.separator + foldername)
                        }

                        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                            val fos = context.contentResolver.openOutputStream(uri)
                            // Compresses at the highest JPEG quality straight into the MediaStore
                            // output stream.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos!!)
                            fos?.flush()
                            fos?.close()
                        }

                        context.showContextToast(R.string.message_image_saved_to_gallery)
                    } catch (e: Exception) {
                        context.showContextToast(R.string.error_image_save_to_gallery)
                    }
                }
            }
        })
    }

    fun saveVideo(context: Context, mediaUrl: String, appConfiguration: OsnovaConfiguration) {
        try {
            val locale = Locale.getDefault()
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", locale)
            val timeStamp = sdf.format(Date())
            val filename = timeStamp.concat(".mp4")
            val foldername = appConfiguration.getAppFolderName()
            // The MIME type is guessed from the ".mp4" name, not from the downloaded data.
            val mimeType = URLConnection.guessContentTypeFromName(filename)

            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Allows mobile and Wi-Fi networks but not roaming. Saves to Downloads/<app
            // folder>/<stamp>.mp4 and keeps the system notification visible after completion.
            val request = DownloadManager.Request(Uri.parse(mediaUrl))
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false)
                .setTitle(filename)
                .setDescription(null)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$foldername${File.separator}$filename")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val downloadId = manager.enqueue(request)

            // If the MediaStore insert returns null, the method returns with no toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.TITLE, filename)
                values.put(MediaStore.Video.Media.DISPLAY_NAME, filename)
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Video.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS + File.separator + foldername)
                }
                context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: return
            }

            // The status is read right after enqueueing. Only SUCCESSFUL or FAILED produce a
            // toast; pending, running and paused states show nothing.
            val cursor = manager.query(DownloadManager.Query().setFilterById(downloadId))
            if (cursor == null) {
                context.showContextToast(R.string.error_saving_video)
                return
            }
            cursor.use {
                cursor.moveToFirst()
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                when (cursor.getInt(columnIndex)) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        context.showContextToast(R.string.message_video_saved_to_gallery)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        context.showContextToast(R.string.error_saving_video)
                    }
                }
            }
        } catch (e: Exception) {
            context.showContextToast(R.string.error_saving_video)
        }
    }

    fun shareImage(context: Context, imageUrl: String) {
        val loader = Picasso.get()

        val request = when {
            imageUrl.startsWith("/data/") -> loader.load(File(imageUrl))
            else -> loader.load(imageUrl.ifEmpty { "http://null" })
        }

        // On a load failure, the exception's message is shown directly rather than a fixed string.
        request.into(object : PicassoTarget {
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                context.showToast(e?.message)
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                try {
                    // The name includes the current millisecond time, so each share writes a new
                    // file in the app's external Pictures folder.
                    val image = File(
                        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "share_image_${System.currentTimeMillis()}.png"
                    )
                    val fos = FileOutputStream(image)
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 90, fos)
                    fos.close()

                    // The authority must match a FileProvider declared with paths covering this
                    // folder. Otherwise getUriForFile throws and the catch shows the error toast.
                    val contentUri = FileProvider.getUriForFile(context,
                        "ru.elbevik.app.torravo.provider", image)

                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    // The read grant lets the chosen app open the content URI without file
                    // permissions.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    context.startActivity(Intent.createChooser(shareIntent,
                        context.resources.getString(R.string.share_image)))
                } catch (e: Exception) {
                    context.showContextToast(R.string.error_saving_image)
                }
            }
        })
    }
}
