/*
 * Backs a paged list of vacancies for one subsite and keeps the on-disk vacancy cache in step with
 * the API. loading fetches from the network, writes the page into VacanciesRepo under a
 * per-subsite tag, then rebuilds the list from every cached row for that tag. refresh only
 * re-reads cached rows. Both rebuild through ItemsManager and publish its items to listItems on
 * the main thread. Bookmark taps in list rows go through FaveUseCase; any failure is turned into a
 * toast message, and either outcome re-reads the cache.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.sdk.model.results.JobResult
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

class SubsiteJobsModel @AssistedInject constructor(
    @Assisted private val subsiteId: Int,
    private val faveUseCase: FaveUseCase,
    private val vacanciesRepo: VacanciesRepo,
    private val auth: Auth,
    private val api: API
) : BaseViewModel() {

    /**
     * Assisted factory, because subsiteId is known only at runtime while the other dependencies
     * are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(subsiteId: Int): SubsiteJobsModel
    }

    /**
     * Tag that scopes all cache reads, writes and deletes to this subsite, so other subsites'
     * cached vacancies are never cleared here.
     */
    private val repoTag = RepoTags.vacanciesById(subsiteId)
    /**
     * Paging cursor for the next load-more request. It is updated only when a page has items, so
     * an empty page leaves it unchanged; null is sent as 0.
     */
    private var lastId: Int? = null

    /**
     * The retry callback always asks for the next page, never a full reload.
     */
    private val itemsManager = ItemsManager(object : OsnovaItemsManager.Callback {
        override fun onRetry() {
            loading(reload = false)
        }
    })

    /**
     * With reload = true the cache for the tag is wiped and refilled from the first page. With
     * reload = false the next page after lastId is appended. Footer value 2 is set before a
     * load-more, 0 after any success and 1 after a failed load-more.
     */
    fun loading(reload: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if (reload) {
                    flagEvent.postEvent(true)
                } else {
                    itemsManager.setFooterType(2)
                    listItems.value = itemsManager.getItems()
                }

                // Network, cache writes and the cache read run on IO; the resulting rows come back
                // to Main for list building.
                val vacancies = withContext(Dispatchers.IO) {
                    var result: JobResult? = null
                    result = if (reload) {
                        api.methods.subsiteVacancies(subsiteId).result
                    } else {
                        api.methods.subsiteVacanciesMore(subsiteId, lastId ?: 0).result
                    }

                    // Deletion happens after the request has returned, so a failed reload throws
                    // before the old cache is touched.
                    if (reload) {
                        vacanciesRepo.deleteVacanciesByTag(repoTag)
                    }

                    // Example: a reload returns 15 items with lastId 123. The cache is cleared,
                    // the 15 rows are saved and lastId becomes 123, so the next load-more requests
                    // the page after 123.
                    if (result != null && result.items.isNotEmpty()) {
                        vacanciesRepo.saveVacancies(result.items, repoTag)
                        lastId = result.lastId
                    }

                    // The list is rebuilt from every cached row for the tag, not just the page
                    // that was fetched; an empty reload therefore yields the "nothing found"
                    // message.
                    vacanciesRepo.getVacanciesByTag(repoTag)
                }
                itemsManager.updateItems(vacancies)
                itemsManager.setFooterType(0)

                booleanEvent.postEvent(true)
                flagEvent.postEvent(false)
                listItems.value = itemsManager.getItems()
            } catch (t: Throwable) {
                // Any failure is logged and clears the flag; a failed load-more swaps the loading
                // footer for the retry footer.
                Timber.e(t)
                flagEvent.postEvent(false)
                if (!reload) {
                    itemsManager.setFooterType(1)
                    listItems.value = itemsManager.getItems()
                }
            }
        }
    }

    /**
     * Rebuilds the list from the cache only. showEmpty is false, so an empty page yields no
     * message item, just an empty content list.
     */
    fun refresh(offset: Int = 0) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val vacancies = withContext(Dispatchers.IO) {
                    vacanciesRepo.getVacanciesPage(repoTag, offset)
                }
                itemsManager.updateItems(vacancies, false)
                listItems.value = itemsManager.getItems()
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    /**
     * Inner class, so its row listener can reach the outer use case, auth and events. Each
     * updateItems call replaces the content list instead of appending to it.
     */
    private inner class ItemsManager(callback: OsnovaItemsManager.Callback) : OsnovaItemsManager(callback) {
        private val items = mutableListOf<OsnovaListItem>()
        override val contentItems: List<OsnovaListItem> get() = items

        fun updateItems(items: List<DBVacancy>, showEmpty: Boolean = true) {
            this.items.clear()
            if (items.isNotEmpty()) {
                for (vacancy in items) {
                    this.items.add(VacancyListItem(
                        vacancy,
                        vacancyListener,
                        auth
                    ))
                }
            } else if (showEmpty) {
                this.items.add(MessageListItem(MessageListItem.Data(
                    R.string.message_nothing_found,
                    R.string.message_nothing_found_info
                )))
            }
        }

        /**
         * One listener instance is shared by every VacancyListItem built in updateItems.
         */
        private val vacancyListener = object : VacancyListItem.Listener {
            override fun onCompanyClick(idx: Int?) {
                openVacancyEvent.postEvent(idx)
            }

            // Launches on viewModelScope, so the request is cancelled when the model is cleared.
            // Success and failure both end with refresh() at offset 0, which re-reads the cached
            // rows.
            override fun onBookmarkClick(id: Int, isFaved: Boolean) = viewModelScope.launch {
                when (val result = faveUseCase(FaveUseCase.Params(FaveType.ENTRY, id, isFaved, "vacancy"))) {
                    is Either.Success -> refresh()
                    is Either.Failure -> {
                        // The failure is mapped to an OsnovaResultError in order: HTTP error body,
                        // then IOException, then a generic fallback built from the throwable's
                        // message.
                        val throwable = result.exception
                        var errorType = "Unknown"
                        var resultError: OsnovaResultError? = null
                        if (throwable is HttpException) {
                            try {
                                val response = throwable.response()
                                // Parses the error body of the failed request into OsnovaResultError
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
                                // If the response has no error body, resultError stays null and
                                // the fallback below is used.
                                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                // This is set only after a successful parse; if conversion throws,
                                // errorType stays "Unknown" for the fallback log.
                                errorType = "HttpException: ${response?.raw()?.request?.url}"
                            } catch (e: Exception) {
                                Timber.d(e)
                            }
                        } else if (throwable is IOException) {
                            errorType = "IOException"
                            val ioError = OsnovaResultError()
                            val osnovaError = OsnovaError()
                            osnovaError.code = -1
                            osnovaError.info = OsnovaErrorInfo()
                            ioError.message = "Ошибка при получении данных"
                            ioError.error = osnovaError
                            Timber.e(
                                throwable,
                                "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}"
                            )
                            resultError = ioError
                        }
                        // This also catches HTTP errors with an unparseable or missing body and
                        // any throwable that is neither HTTP nor IO.
                        if (resultError == null) {
                            val fallbackError = OsnovaResultError()
                            val osnovaError = OsnovaError()
                            osnovaError.code = -1
                            osnovaError.info = OsnovaErrorInfo()
                            fallbackError.message = throwable.localizedMessage
                            fallbackError.error = osnovaError
                            Timber.e(
                                throwable,
                                "OsnovaDisposable: onError, type: $errorType, code: ${fallbackError.error?.code}, message: ${fallbackError.message}"
                            )
                            resultError = fallbackError
                        }
                        // When the resolved error has no message, the string resource id is shown
                        // instead. On a MutableSharedFlow without replay, an emit with no
                        // collector is dropped.
                        toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
                        refresh()
                    }
                }
            }

            override fun onAuthChanged() {
                objectEvent.postEvent(true)
            }
        }
    }

    /**
     * Carries the id passed to onCompanyClick, which may be null.
     */
    val openVacancyEvent = MutableLiveData<LiveDataEvent<Int?>>()
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    /**
     * Sets the footer before the first list is published; the first read comes from the cache, not
     * from loading.
     */
    init {
        itemsManager.setFooterType(0)
        // This only reads up to 20 cached vacancies for this tag from the repo (20 is a row
        // limit, not an offset), without any network request.
        refresh(20)
    }
}
