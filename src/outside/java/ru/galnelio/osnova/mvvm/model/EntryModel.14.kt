package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.comments.CommentsUseCase
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.entry.EntryUseCase
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.comment.CommentEditUseCase
import ru.galnelio.osnova.usecase.entry.EntryHitsUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

class EntryModel(
	private val entryId: Int,
	private val entryUrl: String,
	private val networkManager: NetworkManager,
	private val entryUseCase: EntryUseCase,
	private val commentEditUseCase: CommentEditUseCase,
	private val commentsUseCase: CommentsUseCase,
	private val quizLoadUseCase: QuizLoadUseCase,
	private val quizVoteUseCase: QuizVoteUseCase,
	private val faveUseCase: FaveUseCase,
	private val entryHitsUseCase: EntryHitsUseCase,
	private val subsiteUseCase: SubsiteUseCase,
	private val subsiteMuteUseCase: SubsiteMuteUseCase,
	private val analyticsManager: AnalyticsManager,
	private val itemsManager: ItemsManager
) : BaseViewModel() {

	companion object

	private var replyTarget: CommentCreateView.Reply? = null
	private var commentEdit: CommentCreateView.Edit? = null

	val toastFlow = MutableSharedFlow<InAppToastView.Data>()
	val entryLiveData by lazy { MutableLiveData<EntryPOJO?>() }

	var entry: EntryPOJO? = null
	private var loadJob: Job? = null


	private val errorCodeEvent = MutableLiveData<LiveDataEvent<Int>>()
	private val messageEvent = MutableLiveData<LiveDataEvent<String>>()
	private val commentIds = mutableListOf<Int>()
	private val commentIds2 = mutableListOf<Long>()
	private var action: Action? = null
	private var commentsSorting: CommentsSorting? = null
	private var loading = false
	private var jobs = mutableListOf<Job>()
	private var isRefreshing = false

	fun messageEvent(): MutableLiveData<LiveDataEvent<String>> {
		return messageEvent
	}

	fun changeFavoriteState(id: Int, favorite: Boolean) = viewModelScope.launch {
		when (val either = faveUseCase.execute(FaveUseCase.Params(FaveType.ENTRY, id, favorite, "article"))) {
			is Either.Success -> {
				// The local favorite flag changes only after the server confirms it.
				entry?.favorited = favorite
				adapterItems.value = AdapterItems(itemsManager.getItems(), true)
				entry?.let { entryLiveData.value = it }
			}
			is Either.Failure -> {
				val throwable = either.exception
				var type = "Unknown"
				// Parse the server's error body, falling back to a generic error
				val resultError = when (throwable) {
					is HttpException -> {
						var parsedError: OsnovaResultError? = null
						try {
							val response = throwable.response()

							// A new Gson converter is built on every failure so that the error
							// body is read with the same type adapters as normal responses.
							// Retrofit.Builder refuses to build without a base URL, so one is set
							// here, but no request is ever sent to it.
							val errorConverter = GsonConverterFactory.create(GsonBuilder()
								.registerTypeAdapter(String::class.java, StringAdapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
								.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
								.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
								.create()).responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), Retrofit.Builder()
									.baseUrl("https://test.com")
									.build()) as Converter<ResponseBody, *>

							// If there is no error body, parsedError stays null and the fallback
							// below is used. If conversion throws, the catch leaves type as
							// "Unknown" because it is assigned only after a successful convert.
							parsedError = response?.errorBody()?.let { errorConverter.convert(it) as OsnovaResultError }
							type = "HttpException: ${response?.raw()?.request()?.url()}"
						} catch (exception: Exception) {
							Timber.d(exception)
						}
						parsedError
					}
					is IOException -> {
						type = "IOException"
						val ioError = OsnovaResultError()
						val error = OsnovaError()
						// A code of -1 marks an error produced on the client, as opposed to a code
						// taken from the server.
						error.code = -1
						error.info = OsnovaErrorInfo()
						ioError.message = "Ошибка при получении данных"
						ioError.error = error
						Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
						ioError
					}
					else -> null
				} ?: run {
					val fallbackError = OsnovaResultError()
					val error = OsnovaError()
					error.code = -1
					error.info = OsnovaErrorInfo()
					fallbackError.message = throwable.localizedMessage
					fallbackError.error = error
					Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
					fallbackError
				}

				// If the parsed error has no message, the generic string resource is shown
				// instead.
				toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
				// Re-publishing the unchanged entry and items lets the UI roll back a toggle it
				// may have shown early.
				entry?.let { entryLiveData.value = it }
				adapterItems.value = AdapterItems(itemsManager.getItems(), true)
			}
		}
	}

	fun changeHitsCount(targetEntryId: Int, newHits: Int) = viewModelScope.launch {
		val either = entryHitsUseCase.execute(EntryHitsUseCase.Params(targetEntryId, newHits))
		// Only the handling of the result is guarded; an exception from execute itself is not
		// caught here.
		try {
			when (either) {
				is Either.Success -> {
					// Hits are stored on the server for any entry, but the local state is updated
					// only when the target is the entry this model shows.
					if (entryId == targetEntryId) {
						entry?.hitsCount = newHits
						adapterItems.value = AdapterItems(itemsManager.getItems(), true)
						entry?.let { entryLiveData.value = it }
					}
				}
				is Either.Failure -> { }
			}
		} catch (exception: Exception) {
			// The wrapped exception is discarded, so any error here is silently ignored.
			Either.Failure(exception)
		}
	}

	fun errorEvents(): MutableLiveData<LiveDataEvent<Int>> {
		return errorCodeEvent
	}

	/**
	 * The key is unique per entry because it includes entryId.
	 */
	val contentHitsKey
		get() = "content-hits-mobile-$entryId"

	val commentsKey
		get() = "api:comments-$entryId"

	/**
	 * This does nothing unless a reply target has been set.
	 */
	fun onReplyTapped() {
		replyTarget?.let {
			showComment(it.id)
			analyticsManager.logEvent("newcomment_replyto_tap")
		}
	}

	/**
	 * The report call runs on the IO dispatcher. Emitting to toastFlow suspends until subscribers
	 * take the value, and does not need the main thread.
	 */
	fun reportEntry(subjectId: Int, reasonId: Int) = viewModelScope.launch(Dispatchers.IO) {
		try {
			entryUseCase.report(subjectId, reasonId)
			toastFlow.emit(InAppToastView.Data(R.string.message_spam_notify_success, R.drawable.osnova_theme_ic_flag_outline))
		} catch (throwable: Throwable) {
			// This builds the same fallback chain as changeFavoriteState, but no entry or items
			// are re-published because a report changes no local state.
			var type = "Unknown"
			// Parse the server's error body, falling back to a generic error
			val resultError = when (throwable) {
				is HttpException -> {
					var parsedError: OsnovaResultError? = null
					try {
						val response = throwable.response()

						val errorConverter = GsonConverterFactory.create(GsonBuilder()
							.registerTypeAdapter(String::class.java, StringAdapter())
							.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
							.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
							.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
							.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
							.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
							.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
							.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
							.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
							.create()).responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), Retrofit.Builder()
								.baseUrl("https://test.com")
								.build()) as Converter<ResponseBody, *>

						parsedError = response?.errorBody()?.let { errorConverter.convert(it) as OsnovaResultError }
						type = "HttpException: ${response?.raw()?.request()?.url()}"
					} catch (exception: Exception) {
						Timber.d(exception)
					}
					parsedError
				}
				is IOException -> {
					type = "IOException"
					val ioError = OsnovaResultError()
					val error = OsnovaError()
					error.code = -1
					error.info = OsnovaErrorInfo()
					ioError.message = "Ошибка при получении данных"
					ioError.error = error
					Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
					ioError
				}
				else -> null
			} ?: run {
				val fallbackError = OsnovaResultError()
				val error = OsnovaError()
				error.code = -1
				error.info = OsnovaErrorInfo()
				fallbackError.message = throwable.localizedMessage
				fallbackError.error = error
				Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
				fallbackError
			}

			toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
		}
	}

	/**
	 * reposted describes the current state, so true removes the repost and false creates one.
	 */
	fun updateHitsCount(id: Int, targetId: Int, reposted: Boolean) {
		if (reposted) removeRepost(id, targetId) else createRepost(id, targetId)
	}

}
