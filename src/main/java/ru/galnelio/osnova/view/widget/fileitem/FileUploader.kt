/*
 * Tracks attachment uploads in one app-wide instance: callers build a FileData, pass it to upload,
 * then read results from the shared list through findFile, the relation queries or the filesState
 * flow. Local image and video files are sent as multipart bodies. Link entries are sent by URL,
 * and their type is then set from the server's Attach reply. Each upload runs on the injected
 * scope and ends in FINISHED or ERROR, and each state change is published as a fresh array
 * snapshot. Entries share a relationHash so a whole group can be checked, counted or cleared
 * together.
 */
package ru.galnelio.osnova.view.widget.fileitem

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URLConnection
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.galnelio.osnova.ktx.getMediaDuration
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.util.retrofit.CountingRequestBody

/**
 * One instance holds every pending and finished entry, so entries added on one screen stay visible
 * to any other caller until they are cancelled or cleared.
 */
@Singleton
class FileUploader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val api: API,
    private val gson: Gson,
) {
    /**
     * The upload methods mutate the var fields on the same instance that sits in the list, so
     * readers of the list or of a snapshot see results as they are written.
     */
    data class FileData(
        val id: String,
        val file: File?,
        var link: Link?,
        val fileUrl: String?,
        val isEdit: Boolean = false,
        var jsonElement: JsonElement? = null,
        var linkPreview: String? = null,
        var duration: Double? = null,
        val relationHash: String,
        var job: Job? = null,
        var type: Type = Type.NONE,
        var state: State = State.IDLE
    ) {
        /**
         * Reads data.duration from the stored server JSON; a missing element, a non-object or a
         * non-numeric value gives null instead of throwing.
         */
        fun parseDuration(): Double? = runCatching {
            jsonElement?.asJsonObject?.getAsJsonObject("data")
                ?.get("duration")
                ?.asDouble
        }.getOrNull()

        /**
         * uploadMediaByLink falls back to this when fileUrl is null, so a saved entry can be sent
         * again from its stored JSON.
         */
        fun parseUrl(): String? = runCatching {
            jsonElement?.asJsonObject?.getAsJsonObject("data")
                ?.get("url")
                ?.asString
        }.getOrNull()

        fun parseUuid(): String? = runCatching {
            jsonElement?.asJsonObject?.getAsJsonObject("data")
                ?.get("uuid")
                ?.asString
        }.getOrNull()
    }

    /**
     * Preview fields copied from the Attach link of a LINK_EXTENDED reply.
     */
    data class Link(
        val title: String?,
        val description: String?,
        val url: String?,
        val image: String?,
        val service: Int
    ) {
        companion object
    }

    enum class Type {
        NONE,
        FILE_IMAGE,
        FILE_VIDEO,
        LINK_IMAGE,
        LINK_FILE,
        LINK_VIDEO,
        LINK_EXTENDED,
    }

    enum class State {
        IDLE,
        WAITING,
        LOADING,
        FINISHED,
        ERROR,
    }

    enum class Relation {
        COMMENT,
        MESSAGE,
        ENTRY
    }

    /**
     * Copy-on-write, so the IO coroutines and callers on other threads can iterate while entries
     * are added or removed.
     */
    private val files: MutableList<FileData> = CopyOnWriteArrayList()
    /**
     * Holds an array copy of the list, emitted by updateQueue after each add or state change, so
     * collectors never share the live list.
     */
    val filesState: MutableStateFlow<Array<FileData>> = MutableStateFlow(emptyArray<FileData>())

    /**
     * Entries of type NONE are ignored and never added to the list, so the type must be set before
     * calling.
     */
    fun upload(file: FileData): Any = when (file.type) {
        Type.LINK_EXTENDED,
        Type.LINK_IMAGE,
        Type.LINK_VIDEO,
        Type.LINK_FILE -> uploadMediaByLink(file)
        Type.FILE_IMAGE,
        Type.FILE_VIDEO -> uploadFile(file)
        else -> {
            Unit // NOOP
        }
    }

    /**
     * If the entry was removed by cancelUpload or clearRelation, only the snapshot is emitted.
     */
    private suspend fun setFileState(id: String, state: State) {
        findFile(id)?.apply {
            this.state = state
        }
        updateQueue()
    }

    private suspend fun updateQueue() = withContext(Dispatchers.IO) {
        filesState.emit(files.toTypedArray())
    }

    /**
     * Without a local file nothing is queued. The entry is added before the coroutine starts, so
     * findFile sees it at once.
     */
    private fun uploadFile(fileData: FileData) {
        val file = fileData.file ?: return
        files += fileData
        coroutineScope.launch(Dispatchers.IO) {
            updateQueue()
            setFileState(fileData.id, State.LOADING)
            // The MIME type is guessed from the file extension. An unknown extension falls back to
            // the multipart/form-data type for the part itself.
            val fileHeader = URLConnection.guessContentTypeFromName(file.name) ?: "multipart/form-data"
            val fileMime = fileHeader.toMediaTypeOrNull()
            // The progress listener ignores its callbacks.
            val fileBody = CountingRequestBody(file.asRequestBody(fileMime), object : CountingRequestBody.Listener {
                override fun onProgress(bytesWritten: Long, contentLength: Long) {
                    // upload progress is not reported
                }
            })
            // The name is URI-encoded so that spaces or non-ASCII characters in the file name fit
            // in the multipart header.
            val formBody = MultipartBody.Part.createFormData("file", Uri.encode(file.name), fileBody)
            // The job is started only if the entry is still listed, and it is stored on the entry
            // so cancelUpload and clearRelation can cancel it.
            findFile(fileData.id)?.apply {
                job = coroutineScope.launch(Dispatchers.IO) {
                    runCatching {
                        val result = withContext(Dispatchers.IO) {
                            // Each pair holds the array's last element and the first Attach
                            // decoded from the whole array.
                            api.methods.uploadFileJSON(formBody).result
                                ?.let { jsonArray ->
                                    jsonArray.map { json ->
                                        val type = object : TypeToken<List<Attach>>() {}.type
                                        val list: List<Attach>? = gson.fromJson(jsonArray, type)
                                        val last = list?.first()
                                        Pair(jsonArray.last(), last)
                                    }
                                }
                        }
                        result?.forEach { res ->
                            fileData.jsonElement = res.first
                            res.second?.data?.uuid?.also {
                                LeonardoOsnova.getPreviewUrl(it, 700).also {
                                    // An empty preview URL is replaced by a fixed non-empty URL
                                    // string, so linkPreview is always non-empty once a uuid was
                                    // found.
                                    fileData.linkPreview = if (it.isNullOrEmpty()) "https://null" else it
                                }
                            }
                            // The duration is read from the local file, not from the server reply.
                            fileData.duration = file.getMediaDuration(context)?.toDouble()
                        }
                        // Any exception in the request, the parsing or the duration read lands in
                        // onFailure and marks the entry ERROR.
                        setFileState(fileData.id, State.FINISHED)
                    }.onFailure {
                        setFileState(fileData.id, State.ERROR)
                    }
                }
            }
            // Runs right after the job is launched, not after the upload ends.
            updateQueue()
        }
    }

    /**
     * Links that LeonardoOsnova recognises are re-uploaded through uploaderUpload; other links go
     * to uploaderExtractJSON. Any exception gives null, which the caller treats as an error.
     */
    private suspend fun uploadFileFromUrl(url: String): List<Pair<JsonElement, Attach?>>? = runCatching {
        val result = if (LeonardoOsnova.isLeonardoUrl(url)) {
            api.methods.uploaderUpload(url).result
        } else {
            api.methods.uploaderExtractJSON(url).result
        }
        result?.let { jsonArray ->
            jsonArray.map { json ->
                val type = object : TypeToken<List<Attach>>() {}.type
                val list: List<Attach>? = gson.fromJson(jsonArray, type)
                val last = list?.first()
                Pair(jsonArray.last(), last)
            }
        }
    }.getOrNull()

    private fun uploadMediaByLink(fileData: FileData) {
        // The URL comes from fileUrl first, then from data.url in the stored JSON. If neither
        // exists the entry is never queued.
        val url = fileData.fileUrl ?: fileData.parseUrl() ?: return
        files += fileData
        coroutineScope.launch(Dispatchers.IO) {
            updateQueue()
            // An exception here sets the entry to ERROR. No job is
            // stored for link uploads, so cancelling only removes the entry from the list.
            runCatching {
                // LINK_VIDEO entries always use uploaderUpload; other link types may be extracted
                // instead.
                val response = if (fileData.type == Type.LINK_VIDEO) uploadVideoFromUrl(url)
                else uploadFileFromUrl(url)
                if (response == null) {
                    setFileState(fileData.id, State.ERROR)
                } else {
                    response.forEach { pair ->
                        val it = pair.second
                        // The server type string decides the final entry type. For example,
                        // "tweet" gives LINK_EXTENDED and "movie" gives LINK_VIDEO. Any other
                        // string, or a null Attach, leads to ERROR.
                        val type = when (it?.type) {
                            "link", "telegram", "tweet" -> Type.LINK_EXTENDED
                            "image" -> Type.LINK_IMAGE
                            "movie", "video" -> Type.LINK_VIDEO
                            else -> Type.NONE
                        }
                        // The state is set for each pair in turn, so with several pairs the last
                        // one decides the final state.
                        if (it == null || it.isError || type == Type.NONE) {
                            setFileState(fileData.id, State.ERROR)
                        } else {
                            fileData.type = type
                            fileData.jsonElement = pair.first
                            when (type) {
                                // The preview comes from the video's thumbnail uuid, falling back
                                // to the attach's own uuid. If neither exists, linkPreview stays
                                // unchanged.
                                Type.LINK_VIDEO -> {
                                    (it.data?.thumbnail?.data?.uuid ?: it.data?.uuid)?.also { uuid ->
                                        LeonardoOsnova.getPreviewUrl(uuid, 700).also { preview ->
                                            fileData.linkPreview = if (preview.isNullOrEmpty()) "https://null" else preview
                                        }
                                    }
                                }
                                Type.LINK_EXTENDED -> {
                                    fileData.link = Link(
                                        it.link.title,
                                        it.link.description,
                                        it.link.url,
                                        it.link.image,
                                        it.link.service
                                    )
                                }
                                else -> Unit
                            }
                            setFileState(fileData.id, State.FINISHED)
                        }
                    }
                }
            }.onFailure {
                setFileState(fileData.id, State.ERROR)
            }
        }
    }

    /**
     * Same reply parsing as uploadFileFromUrl, but it always calls uploaderUpload, and failures
     * give null.
     */
    private suspend fun uploadVideoFromUrl(url: String): List<Pair<JsonElement, Attach?>>? = runCatching {
        api.methods.uploaderUpload(url).result?.let { jsonArray ->
            jsonArray.map { json ->
                val type = object : TypeToken<List<Attach>>() {}.type
                val list: List<Attach>? = gson.fromJson(jsonArray, type)
                val last = list?.first()
                Pair(jsonArray.last(), last)
            }
        }
    }.getOrNull()

    companion object {
        // Unlike the mapping in uploadMediaByLink, "telegram" and "tweet" give NONE here.
        fun parseType(type: String?) = when (type) {
            "image" -> Type.LINK_IMAGE
            "video", "movie" -> Type.LINK_VIDEO
            "link" -> Type.LINK_EXTENDED
            else -> Type.NONE
        }

        // Checks the last three characters against the list, then falls back to the MIME type
        // guessed from the name. For example, "a.png" matches directly, while "photo.jpeg" ends in
        // "peg" and depends on the guess containing "image".
        fun isImageName(path: String?): Boolean {
            val ext = listOf("png", "PNG", "jpg", "JPG", "jpeg", "JPEG", "bmp", "BMP")
            val header = URLConnection.guessContentTypeFromName(path)
            // The path must be longer than three characters, so a bare "png" goes to the MIME-type
            // check.
            return if (path?.length ?: 0 > 3 && ext.contains(path?.substring(path.length - 3))) {
                true
            } else {
                header?.contains("image") == true
            }
        }
    }

    /**
     * A relation with no entries counts as finished, because all is true on an empty list.
     */
    fun isRelationFinished(relationHash: String): Boolean =
        files.filter { fileData -> fileData.relationHash == relationHash }
            .all { it.state == State.FINISHED }

    /**
     * The entry is removed before its job is cancelled, so a late setFileState from that job finds
     * nothing to update. Link uploads have no job, so for them only the removal takes effect.
     */
    fun cancelUpload(fileId: String) {
        val data = findFile(fileId) ?: return
        files.remove(data)
        data.job?.cancel()
        coroutineScope.launch(Dispatchers.IO) {
            updateQueue()
        }
    }

    /**
     * Jobs are cancelled first, then every entry with the hash is removed in one pass, then a
     * single snapshot is emitted.
     */
    fun clearRelation(relationHash: String) {
        files.filter { it.relationHash == relationHash }.forEach {
            it.job?.cancel()
        }
        files.removeAll { it.relationHash == relationHash }
        coroutineScope.launch(Dispatchers.IO) {
            updateQueue()
        }
    }

    fun getFilesByType(type: Type): List<FileData> = files.filter {
        it.type == type
    }

    /**
     * Entries whose upload has not yet stored server JSON are skipped, so the result can be
     * shorter than countFiles for the same hash.
     */
    fun getRelationElements(relationHash: String): List<JsonElement> = files.filter {
        it.relationHash == relationHash
    }.mapNotNull { it.jsonElement }

    fun findFile(id: String): FileData? = files.firstOrNull { it.id == id }

    /**
     * A null fileType counts every entry with the hash. For example, two images and one video give
     * 3 with null and 1 with FILE_VIDEO.
     */
    fun countFiles(relationHash: String, fileType: Type? = null): Int = files.count {
        val typeRule = fileType?.let { fType ->
            it.type == fType
        } ?: true
        it.relationHash == relationHash && typeRule
    }
}
