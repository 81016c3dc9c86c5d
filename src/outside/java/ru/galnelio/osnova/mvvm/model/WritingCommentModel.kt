/*
 * Backs the screen for writing a new comment, a reply or an edit: it keeps the comment's
 * attachments in the shared file uploader under one relation key, sends create or edit requests
 * through use cases, and searches mentions. Attachments flow one way: the attach methods add
 * FileData to the uploader, and the init collector reads the uploader's files back, keeps those
 * with this key, wraps them as list items and publishes them to files and fileCount. On success,
 * createComment and editComment read the attachments for that key and then clear them. On failure
 * they turn the throwable into an OsnovaResultError whose message goes to errorData, and either
 * way they end by setting sending to false. A mention search cancels the previous one, and
 * ItemsManager turns its results into list items whose clicks go to mentionClicks.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBMention
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.ktx.hashKey
import ru.galnelio.osnova.ktx.postLiveValue
import ru.galnelio.osnova.ktx.replaceItems
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.fragment.CommentNewFragment
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.CommentsDraftRepo
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.comment.CommentCreateUseCase
import ru.galnelio.osnova.usecase.comment.CommentDraftUpdateUseCase
import ru.galnelio.osnova.usecase.comment.CommentEditUseCase
import ru.galnelio.osnova.usecase.mentions.MentionsSearchUseCase
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.listitem.MentionListItem
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.fileitem.FileUploader.FileData
import ru.galnelio.osnova.view.widget.fileitem.FileUploader.Type
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * The repositories are used only while the object is built, for the draft flow and the
 * reply-target lookup, so they are not kept as properties.
 */
class WritingCommentModel constructor(
	args: Bundle,
	commentsRepo: CommentsRepo,
	commentsDraftRepo: CommentsDraftRepo,
	private val commentCreateUseCase: CommentCreateUseCase,
	private val commentEditUseCase: CommentEditUseCase,
	private val commentDraftUpdateUseCase: CommentDraftUpdateUseCase,
	private val mentionsSearchUseCase: MentionsSearchUseCase,
	private val fileUploader: FileUploader,
	private val gson: Gson
) : BaseViewModel() {

	/**
	 * Lets injection supply every dependency except the per-screen argument Bundle.
	 */
	interface Factory {
		fun create(args: Bundle): WritingCommentModel
	}

	// Read from the arguments under the property's name
	val data by lazy {
		// The Bundle must hold a CommentNewFragment.Data under "data"; a missing or differently
		// typed value makes this cast throw.
		args["data"] as CommentNewFragment.Data
	}

	/**
	 * This initializer reads data during construction, so the lazy read of the Bundle happens as
	 * soon as the object is created.
	 */
	val isReply = data.replyToId != null

	/**
	 * When set, its first and second values are passed to commentsRepo.getComment in init; when
	 * null, no target comment is loaded.
	 */
	private val replyTarget = data.replyTarget

	// Files
	private val files = MutableStateFlow(emptyList<FileListItem>())
	val fileItems get() = files
	/**
	 * These default shared flows have no replay and no buffer: emit suspends until every current
	 * collector has the value, and a value emitted with no collector is dropped.
	 */
	val linkClicks = MutableSharedFlow<String>()
	val linkLongClicks = MutableSharedFlow<String>()
	/**
	 * Carries only ids of files the uploader reports as already uploaded; other files are removed
	 * directly by the listener.
	 */
	val removeEvents = MutableSharedFlow<String>()

	/**
	 * Written only by the init collector, as the size of the filtered list it publishes to files.
	 */
	var fileCount = 0
		private set

	/**
	 * Asks the uploader directly instead of using fileCount, which changes only when the collector
	 * runs.
	 */
	val hasAttachments: Boolean
		get() = fileUploader.hasFiles(relationId)

	/**
	 * With FILE_TOLL at 2, one attached item gives false and two or more give true.
	 */
	val hasManyFiles: Boolean
		get() = fileCount >= FILE_TOLL

	/**
	 * Every attach, query and clear call uses this key, which keeps this comment's files apart
	 * from other relations' files in the shared uploader.
	 */
	private val relationId = (FileUploader.Relation.COMMENT.name + data.relationId).hashKey()

	/**
	 * One listener is shared by all file items; link clicks are emitted on the IO dispatcher so a
	 * suspended emit does not hold up the click callback.
	 */
	private val fileListItemListener = object : FileListItem.Listener {
		override fun onLinkClick(link: String) {
			viewModelScope.launch(Dispatchers.IO) {
				linkClicks.emit(link)
			}
		}

		override fun onLinkLongClick(link: String) {
			viewModelScope.launch(Dispatchers.IO) {
				linkLongClicks.emit(link)
			}
		}

		// An uploaded file is not removed here; its id goes out on removeEvents, and removeFile
		// below performs the removal when called.
		override fun onRemove(id: String) {
			if (fileUploader.isUploaded(id)) {
				viewModelScope.launch(Dispatchers.IO) {
					removeEvents.emit(id)
				}
			} else {
				fileUploader.removeFile(id)
			}
		}
	}

	// Draft
	val draftText = if (!isReply) {
		// Only new comments get a draft; null and empty values are filtered out, so collectors
		// receive only non-empty text.
		commentsDraftRepo.observeDraft(data.relationId)
			.asFlow()
			.filterNotNull()
			.filter { it.isNotEmpty() }
	} else {
		emptyFlow()
	}

	// Mentions
	val mentionClicks = MutableSharedFlow<DBMention>()

	// Created comment (new) or edited (existing)
	val createdComment = MutableLiveData<CommentOld>()
	/**
	 * Set to the comment's id only after an edit succeeds.
	 */
	val editedCommentId = MutableLiveData<Int>()
	/**
	 * In this class it is only set to false, at the end of createComment and editComment, whatever
	 * the outcome.
	 */
	val sending = MutableLiveData<Boolean>()

	// Target comment for reply
	val createdComments = MutableSharedFlow<CommentPOJO>()

	// Adapter
	private val itemsManager = ItemsManager()

	init {
		if (replyTarget != null) {
			// createdComments has no replay, so the loaded target reaches only collectors already
			// subscribed when it is emitted.
			viewModelScope.launch {
				val comment = commentsRepo.getComment(replyTarget.first, replyTarget.second)

				if (comment != null) {
					createdComments.emit(comment)
				}
			}
		}

		viewModelScope.launch(Dispatchers.IO) {
			// Runs for the model's lifetime; each uploader update rebuilds every item for this
			// relation and replaces the whole list.
			fileUploader.observeFiles().collect { fileItems ->
				fileItems.filter { it.relation == relationId }
					.map {
						FileListItem(it).apply {
							setListener(fileListItemListener)
						}
					}
					.let {
						files.value = it
						// Counted from the same list that goes into files, so hasManyFiles matches
						// the shown items.
						fileCount = it.count()
					}
			}
		}
	}

	fun attachFile(file: File, attach: JsonElement? = null) {
		val id = UUID.randomUUID().toString()
		// Only isImage decides the type, so any file it rejects is attached as FILE_VIDEO.
		val type = when (FileUploader.isImage(file.path)) {
			true -> Type.FILE_IMAGE
			false -> Type.FILE_VIDEO
		}
		val fileData = FileData(
			id = id,
			file = file,
			link = null,
			url = null,
			attaches = attach,
			relation = relationId,
			type = type
		)
		fileUploader.addFile(fileData)
	}

	/**
	 * A remote file given by URL always gets a new id and carries no attaches.
	 */
	fun attachFileUrl(fileUrl: String) {
		val id = UUID.randomUUID().toString()
		val type = Type.LINK_FILE
		val fileData = FileData(
			id = id,
			file = null,
			link = null,
			url = fileUrl,
			relation = relationId,
			type = type
		)
		fileUploader.addFile(fileData)
	}

	fun attachLinkItem(link: Attach.Link, edit: String?, attach: JsonElement?) {
		// When edit holds an existing attachment id, that id is reused and the item is marked as
		// already uploaded; with null edit it gets a fresh UUID and is not marked uploaded.
		val fileData = FileData(
			id = edit ?: UUID.randomUUID().toString(),
			file = null,
			link = FileUploader.Link(link.title, link.description, link.url, link.image),
			url = link.url,
			isUploaded = edit != null,
			attaches = attach,
			relation = relationId,
			type = Type.LINK_FILE
		)
		fileUploader.addFile(fileData)
	}

	fun attachImageLink(link: String, edit: String?, attach: JsonElement?) {
		val fileData = FileData(
			id = edit ?: UUID.randomUUID().toString(),
			file = null,
			link = null,
			url = link,
			isUploaded = edit != null,
			attaches = attach,
			relation = relationId,
			type = Type.LINK_IMAGE
		)
		fileUploader.addFile(fileData)
	}

	/**
	 * Same id rule as attachLinkItem; only video links also carry a compressed URL.
	 */
	fun attachVideoLink(link: String, edit: String?, attach: JsonElement?, compressed: String?) {
		val fileData = FileData(
			id = edit ?: UUID.randomUUID().toString(),
			file = null,
			link = null,
			url = link,
			isUploaded = edit != null,
			attaches = attach,
			compressedUrl = compressed,
			relation = relationId,
			type = Type.LINK_VIDEO
		)
		fileUploader.addFile(fileData)
	}

	fun createComment(entryId: Int, text: String, replyId: String, subsiteId: Int?) = viewModelScope.launch {
		// Attachments are read at send time, so files added after this call are not sent.
		val files = fileUploader.getAttaches(relationId)
		val params = CommentCreateUseCase.Params(entryId, text, replyId, subsiteId, files)

		when (val either = commentCreateUseCase.execute(params)) {
			is Either.Success -> {
				createdComment.value = either.value
				// Files are cleared only on success, so a failed send keeps them attached for a
				// retry.
				fileUploader.clearFiles(relationId)
			}
			is Either.Failure -> {
				val throwable = either.error
				var type = "Unknown"
				var resultError: OsnovaResultError? = null

				// The error body is parsed with a Gson converter built from default-0 number
				// adapters and an OsnovaErrorInfo adapter; the Retrofit instance is there only
				// because responseBodyConverter takes one. A parse failure is logged at debug
				// level and leaves resultError null for the fallback below.
				if (throwable is HttpException) {
					try {
						val response = throwable.response()
						val converter = GsonConverterFactory.create(
							GsonBuilder()
								.registerTypeAdapter(String::class.java, StringAdapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
								.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
								.create()
						).responseBodyConverter(
							OsnovaResultError::class.java,
							emptyArray(),
							Retrofit.Builder().baseUrl("https://test.com").build()
						) as Converter<ResponseBody, *>

						resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
						// type becomes "HttpException: " plus the request URL, used only in log
						// lines.
						type = "HttpException: " + response?.raw()?.request()?.url()
					} catch (e: Exception) {
						Timber.d(e)
					}
				} else if (throwable is IOException) {
					type = "IOException"
					resultError = OsnovaResultError()
					val osnovaError = OsnovaError()
					osnovaError.code = -1
					osnovaError.info = OsnovaErrorInfo()
					// A fixed message stands in for the exception text when the network fails.
					resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
					resultError.error = osnovaError
					Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
				}

				// Reached for throwables that are neither HTTP nor IO, or when the HTTP error body
				// could not be parsed; code is -1 and the message is the throwable's localized
				// message, which may be null.
				if (resultError == null) {
					resultError = OsnovaResultError()
					val osnovaError = OsnovaError()
					osnovaError.code = -1
					osnovaError.info = OsnovaErrorInfo()
					resultError.message = throwable.localizedMessage
					resultError.error = osnovaError
					Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
				}

				// A null message posts the string resource id instead, so errorData observers may
				// receive either a String or an Int.
				errorData postLiveValue (resultError.message ?: R.string.error_while_request)
			}
		}

		// viewModelScope runs on the main dispatcher, so value can be set directly here instead of
		// posted.
		sending.value = false
	}

	/**
	 * Fire-and-forget: the use case's result is ignored.
	 */
	fun updateDraft(subsiteId: Int, text: String) = viewModelScope.launch {
		val params = CommentDraftUpdateUseCase.Params(subsiteId, text)
		commentDraftUpdateUseCase.execute(params)
	}

	fun editComment(commentId: Int, entryId: Int, tag: String, text: String) = viewModelScope.launch {
		// Unlike createComment, the attachments go to the edit use case as a JSON string made with
		// the injected Gson; the error handling below works the same way as in createComment.
		val attaches = gson.toJson(fileUploader.getAttaches(relationId))
		val params = CommentEditUseCase.Params(commentId, entryId, tag, text, attaches)

		when (val either = commentEditUseCase.execute(params)) {
			is Either.Success -> {
				editedCommentId.value = commentId
				fileUploader.clearFiles(relationId)
			}
			is Either.Failure -> {
				val throwable = either.error
				var type = "Unknown"
				var resultError: OsnovaResultError? = null

				if (throwable is HttpException) {
					try {
						val response = throwable.response()
						val converter = GsonConverterFactory.create(
							GsonBuilder()
								.registerTypeAdapter(String::class.java, StringAdapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
								.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
								.create()
						).responseBodyConverter(
							OsnovaResultError::class.java,
							emptyArray(),
							Retrofit.Builder().baseUrl("https://test.com").build()
						) as Converter<ResponseBody, *>

						resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
						type = "HttpException: " + response?.raw()?.request()?.url()
					} catch (e: Exception) {
						Timber.d(e)
					}
				} else if (throwable is IOException) {
					type = "IOException"
					resultError = OsnovaResultError()
					val osnovaError = OsnovaError()
					osnovaError.code = -1
					osnovaError.info = OsnovaErrorInfo()
					resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
					resultError.error = osnovaError
					Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
				}

				if (resultError == null) {
					resultError = OsnovaResultError()
					val osnovaError = OsnovaError()
					osnovaError.code = -1
					osnovaError.info = OsnovaErrorInfo()
					resultError.message = throwable.localizedMessage
					resultError.error = osnovaError
					Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
				}

				errorData postLiveValue (resultError.message ?: R.string.error_while_request)
			}
		}

		sending.value = false
	}

	// Mentions
	private var loadJob: Job? = null

	/**
	 * loading is posted before the old job is cancelled; the cancelled job never reaches its own
	 * reset, so loading stays true until the newest search finishes.
	 */
	fun searchMentions(query: String) {
		loading postLiveValue true

		loadJob?.cancel()
		loadJob = viewModelScope.launch {
			val either = mentionsSearchUseCase.execute(query)

			try {
				when (either) {
					is Either.Success -> mentionItems.value = itemsManager.updateMentions(either.value)
					is Either.Failure -> Unit
				}
			} catch (e: Exception) {
				Either.Failure(e)
			}

			loading postLiveValue false
		}
	}

	/**
	 * Resets loading itself because the cancelled job will not get to post false.
	 */
	fun cancelMentionsSearch() {
		loadJob?.cancel()
		loading postLiveValue false
	}

	fun removeFile(id: String) {
		fileUploader.removeFile(id)
	}

	fun clearFiles() {
		fileUploader.clearFiles(relationId)
	}

	override fun onCleared() {
		super.onCleared()
		// Cancels the search job explicitly; viewModelScope is also cancelled when the model is
		// cleared.
		loadJob?.cancel()
		loadJob = null
	}

	/**
	 * Holds only mention items and starts numbering at position 0; updateMentions replaces the
	 * whole list and returns buildItems' result, which searchMentions stores in mentionItems.
	 */
	private inner class ItemsManager : OsnovaItemsManager() {

		private val items = ArrayList<OsnovaListItem>()

		private val mentionListener = object : MentionListItem.Listener {
			// Clicks are emitted on viewModelScope and reach only the collectors subscribed to
			// mentionClicks at that moment.
			override fun onMentionClick(mention: DBMention) = viewModelScope.launch {
				mentionClicks.emit(mention)
			}
		}

		init {
			setStartPosition(0)
		}

		override fun getItems() = items

		fun updateMentions(mentions: List<DBMention>) = mentions
			.map { MentionListItem(it).apply { setListener(mentionListener) } }
			.let {
				items.replaceItems(it)
				buildItems()
			}
	}

	private companion object {
		/**
		 * Item count at which hasManyFiles becomes true.
		 */
		private const val FILE_TOLL = 2
	}
}
