/*
 * Drives a paged vacancy list through a Loader that combines a Room-backed source, a remote
 * loader, a converter into list items and an extra filters source. filtersConfig is one shared
 * object: it is handed to the remote loader, the converter and the filters source, and it is
 * changed here by toggleEnabled, resetFilters and loadFilters. Item callbacks reach the view model
 * through vacancyListener and come out as emissions on the public shared flows. A failed bookmark
 * request is turned into an OsnovaResultError whose message is shown through toastFlow.
 */
package ru.galnelio.osnova.mvvm.model.jobs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.job.JobUseCase
import ru.galnelio.osnova.loader.Loader
import ru.galnelio.osnova.loader.LoaderConfig
import ru.galnelio.osnova.loader.LoaderData
import ru.galnelio.osnova.loader.LoaderRepositorySource
import ru.galnelio.osnova.loader.LoaderStates
import ru.galnelio.osnova.models.JobFilterModel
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
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class JobsModel @Inject constructor(
    private val jobsSourceFactory: JobsRoomSource.Factory,
    private val jobsLoaderFactory: JobsLoaderRemote.Factory,
    private val vacanciesRepo: VacanciesRepo,
    private val faveUseCase: FaveUseCase,
    private val jobUseCase: JobUseCase,
    private val auth: Auth
) : ViewModel() {

    companion object

    /**
     * Holds the latest job-filter fetch, so that loadFilters can cancel an unfinished one before
     * starting the next.
     */
    private var loadingFiltersJob: Job? = null

    private val repoTag = RepoTags.vacancies()
    /**
     * This is the one config instance that the loader parts read, so changes made through config
     * reach all of them.
     */
    private val filtersConfig = StateFlowJobsConfig()

    val config: StateFlowJobsConfig.JobsConfig get() = filtersConfig.config

    /**
     * These flows use the default settings, with no replay and no buffer. An emit with no
     * collector returns at once and the value is lost. With collectors, emit suspends until each
     * of them has received the value.
     */
    val filterFlow = MutableSharedFlow<FiltersModel.Filter>()
    val jobFilterFlow = MutableSharedFlow<JobFilterModel>()
    val vacancyClickFlow = MutableSharedFlow<Int?>()
    val authFlow = MutableSharedFlow<Any>()
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    /**
     * Passed to JobsConverter, so list items call back into this view model.
     */
    private val vacancyListener = object : VacancyListItem.Listener {
        override fun onCompanyClick(vacancyId: Int?) {
            viewModelScope.launch {
                vacancyClickFlow.emit(vacancyId)
            }
        }

        // The returned Job is the launched coroutine, so a caller can wait for the bookmark
        // request or cancel it.
        override fun onBookmarkClick(vacancyId: Int, isFaved: Boolean): Job = viewModelScope.launch {
            val result = faveUseCase(FaveUseCase.Params(FaveType.ENTRY, vacancyId, isFaved, "vacancy"))
            try {
                when (result) {
                    is Either.Success -> {}
                    is Either.Failure -> {
                        // type is used only for log text.
                        val exception = result.exception
                        var type = "Unknown"
                        var error: OsnovaResultError? = null
                        var errorCode: Int? = null
                        try {
                            when (exception) {
                                is IOException -> {
                                    type = "IOException"
                                    error = OsnovaResultError().apply {
                                        this.error = OsnovaError().apply {
                                            code = -1
                                            info = OsnovaErrorInfo()
                                        }
                                        message = "Ошибка при получении данных"
                                    }
                                    Timber.e(exception, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}")
                                }
                                is HttpException -> {
                                    // Parse the server's error body into OsnovaResultError
                                    try {
                                        // A Retrofit instance is needed only as the argument to
                                        // responseBodyConverter. No request is ever sent with it,
                                        // so the base URL only has to be one the builder accepts.
                                        val response = exception.response()
                                        val errorInterceptor = Retrofit.Builder()
                                            .baseUrl("https://test.com")
                                            .build()
                                        // Uses the default-0 number adapters and IDENTITY naming,
                                        // so JSON keys must match OsnovaResultError field names
                                        // exactly.
                                        val osnovaErrorConverter = GsonConverterFactory.create(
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
                                            arrayOf(),
                                            errorInterceptor
                                        ) as Converter<ResponseBody, *>
                                        // If there is no error body, error stays null and the
                                        // generic fallback below fills it in.
                                        error = response?.errorBody()?.let {
                                            osnovaErrorConverter.convert(it) as OsnovaResultError
                                        }
                                        // Records the failed request URL for the fallback log
                                        // line.
                                        type = "HttpException: ${response?.raw()?.request?.url}"
                                    } catch (e: Exception) {
                                        // If the body cannot be parsed, error stays null, so the
                                        // fallback still produces a toast.
                                        Timber.d(e)
                                    }
                                }
                                else -> {}
                            }
                        } catch (e: Exception) {
                            // Leaves the coroutine without showing a toast.
                            return@launch
                        }
                        try {
                            // Covers every case where no error was built: exceptions other than IO
                            // or HTTP, and HTTP failures with no body or a body that could not be
                            // parsed. Each gets code -1 and the exception's localized message.
                            if (error == null) {
                                error = OsnovaResultError().apply {
                                    this.error = OsnovaError().apply {
                                        code = -1
                                        info = OsnovaErrorInfo()
                                    }
                                    message = exception.localizedMessage
                                }
                                Timber.e(exception, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code ?: errorCode}, message: ${error.message}")
                            }
                            // Falls back to the string resource when the message is null. For
                            // example, a parsed server body without a message still shows
                            // R.string.error_while_request.
                            toastFlow.emit(InAppToastView.Data(error.message ?: R.string.error_while_request))
                        } catch (e: Exception) {
                            return@launch
                        }
                    }
                }
            } catch (e: Exception) {}
        }

        // The emitted value carries no data. Only the emission itself signals the auth change.
        override fun onAuthChanged() {
            viewModelScope.launch {
                authFlow.emit(true)
            }
        }
    }

    /**
     * Properties are initialized in declaration order, so vacancyListener must stay above this
     * property. If it were moved below, JobsConverter would receive an uninitialized listener. The
     * trailing callback ignores its three arguments and only triggers loadFilters.
     */
    private val loader = Loader(
        viewModelScope,
        LoaderConfig(),
        LoaderRepositorySource(
            { jobsSourceFactory.create(repoTag, it) },
            { vacanciesRepo.countVacanciesByTag(repoTag) }
        ),
        jobsLoaderFactory.create(filtersConfig, repoTag),
        JobsConverter(filtersConfig, auth, vacancyListener),
        { _, _, _ ->
            loadFilters()
        }
    ).addSource(
        JobsFiltersSource(filtersConfig,
            {
                // The filters source callback does not suspend, so the emit is moved into a
                // coroutine.
                viewModelScope.launch {
                    filterFlow.emit(it)
                }
            }, {
                // A reset from the filters source clears the config and reloads the list.
                resetFilters()
            })
    )

    val dataFlow: Flow<LoaderData<List<OsnovaListItem>>> = loader.dataFlow
    val statesFlow: Flow<LoaderStates> = loader.statesFlow
    /**
     * Exposes the loader's own mutable flow, so any holder can emit into it directly.
     */
    val refreshFlow: MutableSharedFlow<Unit> = loader.updateFlow

    private fun loadFilters() {
        // Filters are fetched only until one fetch succeeds. After that, every later loader
        // callback returns here.
        if (config.filter != null) return

        // Keeps at most one filter fetch running at a time.
        loadingFiltersJob?.cancel()
        loadingFiltersJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // On failure, filter stays null, so the next loader callback tries again.
                config.filter = jobUseCase.getJobFilters()
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    fun toggleEnabled() {
        config.enabled = !config.enabled
    }

    fun refresh() {
        loader.refresh()
    }

    fun loadMore() {
        loader.append()
    }

    /**
     * true calls reload and false calls refresh. The difference between the two is defined by
     * Loader.
     */
    fun setLoading(isRefreshing: Boolean = false) {
        if (isRefreshing) {
            loader.reload()
        } else {
            loader.refresh()
        }
    }

    fun resetFilters() {
        // The config is reset first, so the refresh that follows works with the cleared filters.
        config.reset()
        loader.refresh()
    }
}
