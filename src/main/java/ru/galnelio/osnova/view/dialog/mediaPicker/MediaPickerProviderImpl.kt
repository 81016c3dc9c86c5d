/*
 * Queries the device's external MediaStore files table for images and videos on a background
 * coroutine and publishes the results through two state flows. Each update() call starts one load,
 * which builds a fresh newest-first item list and a folder list sorted by folder name. It then
 * sets both flows, items first. Both flows start empty, and the getters return the flows
 * themselves, so collectors see every later load without calling the getters again.
 */
package ru.galnelio.osnova.view.dialog.mediaPicker

import android.app.Application
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class MediaPickerProviderImpl @Inject constructor(
    private val application: Application,
    private val ioDispatchers: CoroutineDispatcher,
) : MediaPickerProvider {
    /**
     * Exceptions that escape a load are logged through Timber at debug level by this handler.
     */
    private val scope = CoroutineScope(
        ioDispatchers + CoroutineExceptionHandler { _, exception ->
            Timber.d(exception)
        }
    )

    /**
     * Each non-empty load replaces this with a new list; it is not edited in place by this class.
     */
    private val mediaItems: MutableStateFlow<List<MediaItem>> = MutableStateFlow(listOf())
    private val mediaFolders: MutableStateFlow<List<MediaFolder>> = MutableStateFlow(listOf())

    override fun getMediaItems() = mediaItems

    override fun getMediaFolders() = mediaFolders

    /**
     * Picks the collection URI by MIME type and appends the row id. For example, an image with id
     * 42 becomes the images content URI ending in /42. Any other type yields null, and the caller
     * skips the row.
     */
    private fun buildMediaUri(mimeType: String, mediaId: Long): Uri? {
        val contentUri = when {
            MimeTypeHelper.INSTANCE.isImage(mimeType) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MimeTypeHelper.INSTANCE.isVideo(mimeType) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> return null
        }
        return ContentUris.withAppendedId(contentUri, mediaId)
    }

    override fun update() = loadAllMedia()

    private fun loadAllMedia() {
        // The launch names Dispatchers.IO, which replaces the injected dispatcher for this
        // coroutine; the scope's exception handler still applies.
        scope.launch(Dispatchers.IO) {
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DURATION,
            )

            // Newest added first, and the item list keeps this cursor order.
            val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"

            // Limits rows to the image and video media types; the two ? placeholders are filled in
            // order from selectionArgs.
            val selection = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?)"
            val selectionArgs = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
            )

            val mediaItems = arrayListOf<MediaItem>()
            // The linked set keeps first-seen order and drops folders that compare equal; that
            // order is later replaced by sorting on name.
            val mediaFolders = linkedSetOf<MediaFolder>()

            application.contentResolver.query(
                filesContentUri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )?.use { cursor ->
                val mediaIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                // getColumnIndex returns -1 for an absent column, and the >= 0 checks below turn
                // that into null values; only _ID is required up front.
                val durationColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)
                val bucketIdColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)
                val bucketDisplayNameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                val mimeTypeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)

                while (cursor.moveToNext()) {
                    // Any exception in a row, such as a null MIME type or a missing MIME column,
                    // is logged, and only that row is dropped.
                    try {
                        val mediaId = cursor.getLong(mediaIdColumn)
                        val mimeType = cursor.getString(mimeTypeColumn)

                        val bucketId = if (bucketIdColumn >= 0) {
                            if (cursor.isNull(bucketIdColumn)) {
                                null
                            } else {
                                cursor.getLong(bucketIdColumn)
                            }
                        } else {
                            null
                        }

                        val bucketName = if (bucketDisplayNameColumn >= 0) {
                            if (cursor.isNull(bucketDisplayNameColumn)) {
                                null
                            } else {
                                cursor.getString(bucketDisplayNameColumn)
                            }
                        } else {
                            null
                        }

                        val duration = if (durationColumn >= 0) {
                            if (cursor.isNull(durationColumn)) {
                                null
                            } else {
                                cursor.getLong(durationColumn)
                            }
                        } else {
                            null
                        }

                        // Rows whose MIME type is neither image nor video stop here, so they add
                        // neither an item nor a folder.
                        val contentUri = buildMediaUri(mimeType, mediaId) ?: continue

                        mediaItems.add(
                            MediaItem(
                                uri = contentUri,
                                type = if (MimeTypeHelper.INSTANCE.isImage(mimeType)) {
                                    MediaItem.Type.IMAGE
                                } else {
                                    MediaItem.Type.VIDEO
                                },
                                duration = duration,
                                folderId = bucketId,
                            )
                        )

                        // A folder is recorded only when both its id and name are present; the
                        // item above is added even when they are null.
                        if (bucketId != null && bucketName != null) {
                            mediaFolders.add(
                                MediaFolder(
                                    folderId = bucketId,
                                    folderName = bucketName,
                                )
                            )
                        }
                    } catch (exception: Exception) {
                        Timber.d(exception)
                    }
                }
            }

            // An empty result leaves both flows at their previous values rather than clearing
            // them.
            if (mediaItems.isEmpty()) return@launch
            this@MediaPickerProviderImpl.mediaItems.emit(mediaItems)
            // Items are emitted before folders, so a collector of both can briefly see the new
            // items alongside the old folders.
            this@MediaPickerProviderImpl.mediaFolders.emit(mediaFolders.sortedBy { it.folderName })
        }
    }

    companion object {
        /**
         * The external volume holds all file types, so the selection above narrows the query to
         * media.
         */
        private val filesContentUri: Uri = MediaStore.Files.getContentUri("external")
    }
}
