/*
 * Drives a vacancy list screen by fetching vacancies from the API into a local repo under one tag,
 * rebuilding the displayed list from that cache and publishing it through listItems. loadVacancies
 * loads the first page or the next page, using lastId for paging and the filter ids and checked
 * specializations as query values; refresh only rereads cached rows. The inner ItemsManager holds
 * filter rows and vacancy rows, and its vacancy listener turns row actions into LiveData events or
 * bookmark requests. resetFilters sizes the checked array from the loaded filters, so it gives an
 * empty array until loadFilters has stored some.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.ktx.sendEvent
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
import ru.galnelio.osnova.sdk.model.JobFilters
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.sdk.model.results.JobResult
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Every coroutine here runs in viewModelScope, so pending loads and bookmark requests are
 * cancelled with the view model.
 */
@HiltViewModel
class JobsModel @Inject constructor(
    private val vacanciesRepo: VacanciesRepo,
    private val faveUseCase: FaveUseCase,
    private val api: API,
    private val auth: Auth
) : BaseViewModel() {

    /**
     * Fetched vacancies are saved under this tag and the list is always rebuilt from rows with
     * this tag.
     */
    private val repoTag = RepoTags.vacancies()

    // Remember last items id to download next
    private var lastId: Long? = null

    // Non-zero to load the vacancies of a single subsite
    private var subsiteId: Int = 0
    /**
     * Stays null until loadFilters succeeds; while null, checked specializations contribute no
     * ids.
     */
    var filters: JobFilters? = null

    // Filters options
    var companyId: Long? = null
    var authorId: Long? = null
    var sectionId: Long? = null

    // Checked state of each specialization filter
    var specializationChecked = BooleanArray(0)
        /**
         * Indexes match filters.specializations, so resetFilters is the only place that resizes
         * it.
         */
        private set

    /**
     * The retry callback retries a load-more request and never a refresh.
     */
    private val itemsManager = ItemsManager(object : OsnovaItemsManager.Callback {
        override fun onRetry() {
            loadVacancies(false)
        }
    })

    val filtersLiveData = MutableLiveData<LiveDataEvent<JobFilters>>()
    val countLiveData = MutableLiveData<LiveDataEvent<Int>>()
    val vacancyClickLiveData = MutableLiveData<LiveDataEvent<Int?>>()
    val refreshingLiveData = MutableLiveData<LiveDataEvent<Boolean>>()
    val loadedLiveData = MutableLiveData<LiveDataEvent<Boolean>>()
    val authRequiredLiveData = MutableLiveData<LiveDataEvent<Boolean>>()
    /**
     * Carries either a server message String or a string resource Int, so observers must handle
     * both types.
     */
    val errorLiveData = MutableLiveData<LiveDataEvent<Any>>()

    /**
     * Shows at most 20 cached vacancies without a network request.
     */
    fun refreshFirst() = refresh(20)

    /**
     * With isRefresh true the first page replaces the cache; otherwise the page after lastId is
     * appended.
     */
    fun loadVacancies(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if (isRefresh) refreshingLiveData.sendEvent(true) else {
                    // Footer type 2 is shown while load-more runs, then replaced by 3 on success
                    // or 1 on failure.
                    itemsManager.setFooterType(2)
                    listItems.value = itemsManager.getItems()
                }
                withContext(Dispatchers.IO) {
                    // Builds a comma-joined id list of checked specializations, e.g. checked
                    // [true, false, true] with ids 5, 7, 9 gives "5,9"; nulls and unchecked
                    // entries are dropped.
                    val specs = specializationChecked.mapIndexed { index: Int, checked: Boolean ->
                        if (checked) filters?.specializations?.get(index)?.id else -1L
                    }.filter { it != -1L }.filterNotNull().toTypedArray().joinToString(",")

                    // A non-zero subsiteId ignores author, company, section and specialization
                    // filters; missing ids are sent as 0.
                    val response: JobResult? = (if (isRefresh) {
                        // Load vacancies for the first time
                        (if (subsiteId == 0) api.methods.job(authorId ?: 0, companyId ?: 0, sectionId ?: 0, specs)
                        else api.methods.subsiteVacancies(subsiteId)).result.also {
                            // The cache is cleared as soon as a refresh result arrives, even an
                            // empty one, so an empty first page ends in the nothing-found message.
                            vacanciesRepo.deleteVacanciesByTag(repoTag)
                        }
                    } else {
                        // Load more vacancies. Use previous loaded id for next vacancies
                        (if (subsiteId == 0)
                            api.methods.jobMore(lastId ?: 0, authorId ?: 0, companyId ?: 0, sectionId ?: 0, specs)
                        else api.methods.subsiteVacanciesMore(subsiteId, lastId ?: 0)).result
                    }).takeIf { it?.items?.isNotEmpty() == true }

                    // An empty or null result saves nothing and leaves lastId unchanged, so a
                    // later load-more asks for the same page again.
                    response?.let {
                        vacanciesRepo.saveVacancies(it.items, repoTag)
                        lastId = it.lastId.toLong()
                    }
                    // The list is rebuilt from the whole cached tag, not just the new page.
                    itemsManager.setVacancyItems(vacanciesRepo.getVacanciesByTag(repoTag))
                    itemsManager.setFooterType(3)
                }
                loadedLiveData.sendEvent(true)
                refreshingLiveData.sendEvent(false)
                listItems.value = itemsManager.getItems()
            } catch (e: Throwable) {
                // A failed refresh only stops the refresh indicator; the list and cache stay as
                // they were.
                refreshingLiveData.sendEvent(false)
                // Only a failed load-more shows the retry footer and an error message.
                if (!isRefresh) {
                    itemsManager.setFooterType(1)
                    listItems.value = itemsManager.getItems()
                    errorLiveData.sendEvent(R.string.error_while_request)
                }
            }
        }
    }

    /**
     * Any failure, including a null result hitting the non-null assertion, is only logged and
     * keeps the previous filters.
     */
    fun loadFilters() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                filters = api.methods.jobFilters().result.let { result ->
                    withContext(Dispatchers.IO) { result }
                }
                filtersLiveData.sendEvent(filters!!)
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    /**
     * Rereads cached vacancies without the network; with no rows the list shows no nothing-found
     * message.
     */
    fun refresh(limit: Int = 0) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                vacanciesRepo.getVacanciesPage(repoTag, limit).let { result ->
                    withContext(Dispatchers.IO) { result }
                }.let { items ->
                    itemsManager.setVacancyItems(items, false)
                }
                listItems.value = itemsManager.getItems()
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    /**
     * Unchecks all specializations by giving a fresh array sized to the current specialization
     * count, or 0 when filters are not loaded.
     */
    fun resetFilters() {
        companyId = null
        authorId = null
        sectionId = null
        filters?.specializations?.size.let {
            specializationChecked = BooleanArray(it ?: 0)
        }
    }

    /**
     * Replaces the filter rows shown above the vacancies and republishes the list.
     */
    fun updateItems(updatedItems: List<OsnovaListItem>) {
        itemsManager.setFilterItems(updatedItems)
        listItems.value = itemsManager.getItems()
    }

    /**
     * Inner so its rows can reach auth, viewModelScope and the view model's LiveData.
     */
    inner class ItemsManager(callback: OsnovaItemsManager.Callback): OsnovaItemsManager(callback) {
        private val filterItems = mutableListOf<OsnovaListItem>()
        private val vacancyItems = mutableListOf<OsnovaListItem>()

        /**
         * Clears before adding so repeated calls replace rather than accumulate.
         */
        fun setFilterItems(items: List<OsnovaListItem>) = filterItems.apply { clear(); addAll(items) }

        /**
         * Rebuilds vacancy rows from scratch; an empty list becomes a single nothing-found message
         * only when addMessageItem is true.
         */
        fun setVacancyItems(items: List<DBVacancy>, addMessageItem: Boolean = true) {
            vacancyItems.clear()
            if (items.isNotEmpty()) {
                items.forEach { item ->
                    vacancyItems.add(VacancyListItem(item, vacancyListener, auth))
                }
            } else if (addMessageItem) {
                vacancyItems.add(MessageListItem(MessageListItem.Data(
                    R.string.message_nothing_found,
                    R.string.message_nothing_found_info
                )))
            }
        }

        /**
         * Shared by every VacancyListItem built in setVacancyItems.
         */
        private val vacancyListener = object : VacancyListItem.Listener {
            override fun onCompanyClick(id: Int?) { vacancyClickLiveData.sendEvent(id) }

            // Success and failure both end with refresh, so the list is reread from the cache
            // either way.
            override fun onBookmarkClick(osnovaId: Int, value: Boolean) = viewModelScope.launch {
                val fave = faveUseCase(FaveUseCase.Params(
                    FaveType.ENTRY, osnovaId, value, "vacancy"
                ))
                when (fave) {
                    is Either.Success -> { refresh() }
                    is Either.Failure -> {
                        val t = fave.exception
                        val liveData = errorLiveData
                        // Stays "Unknown" unless a branch below sets it, and is only used in log
                        // lines.
                        var errorType: String? = "Unknown"
                        // Tries the HTTP error body first, then an IOException, then falls back to
                        // a generic error from the exception message.
                        val error: OsnovaResultError? = (t as? HttpException)?.let { e ->
                            try {
                                // Gson is set up with default-0 number adapters and identity field
                                // names to parse the server error body into OsnovaResultError.
                                val gson = GsonBuilder()
                                    .registerTypeAdapter(String::class.java, StringAdapter())
                                    .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                    .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                                    .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                    .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                                    .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                    .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                                    .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                    .create()
                                // A Retrofit instance is built only because responseBodyConverter
                                // takes one as an argument.
                                GsonConverterFactory.create(gson).responseBodyConverter(
                                    OsnovaResultError::class.java,
                                    emptyArray(),
                                    Retrofit.Builder().baseUrl("https://test.com").build()
                                ).let {
                                    // A response without an error body yields null here, so the
                                    // generic fallback below is used.
                                    e.response()?.errorBody()?.let { b -> it!!.convert(b) as OsnovaResultError }
                                        .also {
                                            // Runs only after conversion succeeds or no body is
                                            // present, so a parsing failure leaves errorType as
                                            // "Unknown".
                                            errorType = "HttpException: ${e.response()?.raw()?.request?.url}"
                                        }
                                }
                            } catch (ex: Exception) {
                                // A parse failure gives null; an HttpException is not an
                                // IOException, so it goes to the generic fallback.
                                Timber.d(ex)
                                null
                            }
                        } ?: (t as? IOException)?.let {
                            // Network failures get a synthetic error with code -1 and a fixed
                            // message instead of the exception text.
                            errorType = "IOException"
                            OsnovaResultError().also { e ->
                                e.error = OsnovaError()
                                e.error?.let {
                                    it.code = -1
                                    it.info = OsnovaErrorInfo()
                                }
                                e.message = "Ошибка при получении данных"
                                Timber.e(t, "OsnovaDisposable: onError, type: $errorType, " +
                                        "code: ${e.error?.code}, message: ${e.message}")
                            }
                        }
                        (error ?: OsnovaResultError().also { e ->
                            e.error = OsnovaError()
                            // Same synthetic shape as the IOException case, but the message comes
                            // from the exception and may be null.
                            e.error?.let {
                                it.code = -1
                                it.info = OsnovaErrorInfo()
                            }
                            // A null message makes the event below send the error_while_request
                            // resource instead.
                            e.message = t.localizedMessage
                            Timber.e(t, "OsnovaDisposable: onError, type: $errorType, " +
                                    "code: ${e.error?.code}, message: ${e.message}")
                        }).also { liveData.sendEvent(it.message ?: R.string.error_while_request) }
                        refresh()
                    }
                }
            }
            // Only reports that login is needed; the screen observing authRequiredLiveData decides
            // what to do.
            override fun onAuthChanged() { authRequiredLiveData.sendEvent(true) }
            fun onCountChanged(count: Int?) { countLiveData.sendEvent(count) }
        }

        /**
         * Filter rows always come before vacancy rows in the published list.
         */
        override val contentItems get() = filterItems + vacancyItems
    }
}
