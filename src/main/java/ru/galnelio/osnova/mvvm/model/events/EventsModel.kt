/*
 * Backs a paged events list through a Loader that combines a Room-backed local source, a remote
 * loader, a converter and a filters source, all sharing one StateFlowEventsConfig. List items call
 * back through a listener that toggles favorites, forwards clicks and auth requests, and turns
 * favorite failures into toast messages. The UI collects the shared flows declared here and the
 * loader's data, state and update flows. Every loader state change tries a one-time filter fetch
 * on the IO dispatcher, which stores its result in the shared config.
 */
package ru.galnelio.osnova.mvvm.model.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException

import javax.inject.Inject

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.event.EventUseCase
import ru.galnelio.osnova.loader.Loader
import ru.galnelio.osnova.loader.LoaderConfig
import ru.galnelio.osnova.loader.LoaderRepositorySource
import ru.galnelio.osnova.models.EventFilterModel
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.model.FiltersModel
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

import timber.log.Timber

@HiltViewModel
class EventsModel @Inject constructor(
	private val eventsRoomSourceFactory: EventsRoomSource.Factory,
	private val eventsLoaderRemoteFactory: EventsLoaderRemote.Factory,

	private val eventsRepo: EventsRepo,
	private val faveUseCase: FaveUseCase,
	private val eventUseCase: EventUseCase,
	private val auth: Auth
) : ViewModel() {
	private val repoTag = RepoTags.events()
	/**
	 * One config object is handed to the remote loader, the converter and the filters source, so
	 * writes to its filterModel or hasMore are seen by all of them.
	 */
	private val eventsConfig = StateFlowEventsConfig()

	/**
	 * Holds the running filter fetch so it can be cancelled before a new one starts, keeping at
	 * most one in flight.
	 */
	private var loadingJob: Job? = null

	/**
	 * These flows have no replay or buffer, so emit suspends until current collectors take the
	 * value, and a value emitted with no collector is lost.
	 */
	val filterFlow = MutableSharedFlow<FiltersModel.Filter>()
	val eventFilterFlow = MutableSharedFlow<EventFilterModel>()

	val eventClickFlow = MutableSharedFlow<Int?>()
	val authFlow = MutableSharedFlow<Any>()
	val toastFlow = MutableSharedFlow<InAppToastView.Data>()

	private val eventListener = object : EventListItem.Listener {
		// Runs the favorite change in viewModelScope; success does nothing, while any failure is
		// turned into an OsnovaResultError whose message is shown as a toast.
		override fun changeFavoriteState(position: Int, newState: Boolean) = viewModelScope.launch {
			val result = faveUseCase(FaveUseCase.Params(FaveType.ENTRY, position, newState, "event"))
			try {
				when (result) {
					is Either.Success -> {}
					is Either.Failure -> {
						val error: Throwable = result.exception
						var errorType = "Unknown"
						var osnovaError: OsnovaResultError? = null

						// For HTTP errors the error body is parsed as OsnovaResultError with a
						// purpose-built Gson passed through Retrofit's Gson converter.
						if (error is HttpException) {
							try {
								val errorResponse = error.response()
								// Parse the server's error body into OsnovaResultError
								osnovaError = errorResponse?.errorBody()?.let {
									val mGson = GsonBuilder()
										.registerTypeAdapter(String::class.java, StringAdapter())
										.registerTypeAdapter(
											Int::class.javaPrimitiveType!!,
											IntegerDefault0Adapter()
										)
										.registerTypeAdapter(
											Int::class.javaPrimitiveType!!,
											IntegerDefault0Adapter()
										)
										.registerTypeAdapter(
											Long::class.javaPrimitiveType!!,
											LongDefault0Adapter()
										)
										.registerTypeAdapter(
											Long::class.javaPrimitiveType!!,
											LongDefault0Adapter()
										)
										.registerTypeAdapter(
											Double::class.javaPrimitiveType!!,
											DoubleDefault0Adapter()
										)
										.registerTypeAdapter(
											Double::class.javaPrimitiveType!!,
											DoubleDefault0Adapter()
										)
										.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
										.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
										.create()

									GsonConverterFactory.create(mGson)
										.responseBodyConverter(
											OsnovaResultError::class.java,
											arrayOfNulls<Annotation>(0),
											Retrofit.Builder().baseUrl("https://test.com").build()
										)!!
										.convert(it) as OsnovaResultError
								}

								// Set only if parsing did not throw; a parse failure is logged at
								// debug level, leaves osnovaError null and falls through to the
								// generic fallback below.
								errorType = "HttpException: ${errorResponse?.raw()?.request?.url}"
							} catch (e: Exception) {
								Timber.d(e)
							}
						} else if (error is IOException) {
							// Network I/O failures get a fixed user message and error code -1
							// instead of the exception text.
							errorType = "IOException"
							osnovaError = OsnovaResultError()
							val errorCore = OsnovaError()
							errorCore.code = -1
							errorCore.info = OsnovaErrorInfo()
							osnovaError.message = "Ошибка при получении данных"
							osnovaError.error = errorCore
							Timber.e(error, "OsnovaDisposable: onError, type: $errorType, code: ${osnovaError.error?.code}, message: ${osnovaError.message}")
						}

						// Fallback for any other error type or a failed HTTP parse; for example, a
						// non-HTTP, non-IO exception gets code -1 and its localizedMessage, which
						// may be null.
						if (osnovaError == null) {
							osnovaError = OsnovaResultError()
							val errorCore = OsnovaError()
							errorCore.code = -1
							errorCore.info = OsnovaErrorInfo()
							osnovaError.message = error.localizedMessage
							osnovaError.error = errorCore
							Timber.e(error, "OsnovaDisposable: onError, type: $errorType, code: ${osnovaError.error?.code}, message: ${osnovaError.message}")
						}

						// When the message is null, the toast falls back to the
						// error_while_request string resource.
						toastFlow.emit(InAppToastView.Data(osnovaError.message ?: R.string.error_while_request))
					}
				}
			} catch (e: Exception) {
				// Cancellation is rethrown so cancelling viewModelScope still stops this
				// coroutine.
				if (e is CancellationException) throw e
				Either.Failure(e)
			}
		}

		override fun onAuthChanged() {
			viewModelScope.launch {
				authFlow.emit(true)
			}
		}

		override fun onEventClick(entryId: Int?) {
			viewModelScope.launch {
				eventClickFlow.emit(entryId)
			}
		}
	}

	/**
	 * onStateChanged ignores its arguments and calls loadFilters on every state change, which is
	 * cheap once filters are loaded because of its early return; the filters source gets
	 * resetFilters as its reset callback.
	 */
	private val loader = Loader(
		coroutineScope = viewModelScope,
		config = LoaderConfig(),
		loaderRepositorySource = LoaderRepositorySource(
			{ eventsRoomSourceFactory.create(repoTag, it) },
			{ eventsRepo.countEvents(repoTag) }
		),
		loaderRemote = eventsLoaderRemoteFactory.create(eventsConfig, repoTag),
		converter = EventsConverter(eventsConfig, auth, eventListener),
		onStateChanged = { _, _, _ -> loadFilters() }
	).addSource(
		EventsFiltersSource(eventsConfig, { viewModelScope.launch { filterFlow.emit(it) } }) { resetFilters() }
	)

	val listData = loader.dataFlow
	val loaderStates = loader.statesFlow
	val refreshFlow = loader.updateFlow

	private fun loadFilters() {
		// Once filters are stored, further state changes do not fetch them again.
		if (eventsConfig.config.filterModel != null) return
		loadingJob?.cancel()
		loadingJob = viewModelScope.launch(Dispatchers.IO) {
			try {
				// On failure filterModel stays null, so the next loader state change tries the
				// fetch again.
				eventsConfig.config.filterModel = eventUseCase.getFilters()
			} catch (e: Throwable) {
				Timber.e(e)
			}
		}
	}

	fun getEventsConfig() = eventsConfig.config

	fun toggleFilterVisibility() {
		// Flips the hasMore flag in the shared config, which other components read.
		eventsConfig.config.hasMore = !eventsConfig.config.hasMore
	}

	fun refresh() {
		loader.refresh()
	}

	fun loadMore() {
		loader.append()
	}

	fun reload() {
		loader.retry()
	}

	/**
	 * Passing true calls loader.reload; the default false calls loader.refresh.
	 */
	fun setLoaderActive(reload: Boolean = false) {
		if (reload) {
			loader.reload()
		} else {
			loader.refresh()
		}
	}

	/**
	 * Clears the shared config first, so the refresh that follows loads with the reset filters.
	 */
	fun resetFilters() {
		eventsConfig.config.reset()
		loader.refresh()
	}
}
