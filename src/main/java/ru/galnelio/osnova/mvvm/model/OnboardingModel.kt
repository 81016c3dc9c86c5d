/*
 * Drives an onboarding screen where the user picks which subsites to follow, backed by a local
 * store of subsites tagged ONBOARDING and by the API. On creation it shows the cached subsites
 * with the recommended ones preselected. It then fetches a fresh list, replaces the cached copy
 * and rebuilds the list. Selections live in a SparseBooleanArray keyed by subsite id that outlasts
 * rebuilds, and each toggle flips one entry and redraws from the store. Saving sends every
 * subsite's selection to the server, marks the signed-in subsite as tuned and reports success or
 * an error message through LiveData events.
 */
package ru.galnelio.osnova.mvvm.model

import android.util.SparseBooleanArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.SubsitePOJO
import ru.galnelio.osnova.ktx.replaceAll
import ru.galnelio.osnova.ktx.setEventValue
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2SmallListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class OnboardingModel @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    private val auth: Auth,
    private val api: API
) : BaseViewModel() {

    /**
     * Wrapped in one-shot events, this tells the screen whether the tune controls are hidden,
     * usable, or busy while a save runs.
     */
    val catalogState = MutableLiveData<LiveDataEvent<TuneCatalogState>>()

    /**
     * Fetches the onboarding subsites, replaces the cached copy under the ONBOARDING tag and
     * rebuilds the list from what the store returns, not from the raw response. booleanEvent is
     * raised for the whole run and lowered on success, on a null result and on failure.
     */
    fun loadSubsites() {
        setEventValue(booleanEvent, true)

        setEventValue(catalogState, TuneCatalogState.HIDDEN)

        // Cancels an earlier fetch still in flight; cancellation arrives as an exception, so that
        // job ends in its own catch block.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            try {
                val onboarding = withContext(Dispatchers.IO) {
                    api.methodsV2.onboarding().result
                }

                // A null result leaves the current list and selections untouched.
                if (onboarding != null) {
                    // Selections are reset so only the fresh recommended flags apply, and earlier
                    // user toggles are dropped.
                    subsitesState.clear()

                    val result = withContext(Dispatchers.IO) {
                        // Delete, store, then read back, all under the one tag and on the IO
                        // dispatcher, so the read returns the freshly stored rows.
                        subsitesRepo.deleteSubsitesByTag(RepoTags.ONBOARDING)

                        subsitesRepo.storeSubsitesV2(onboarding, false, RepoTags.ONBOARDING)

                        subsitesRepo.getSubsitesByTag(RepoTags.ONBOARDING)
                    }
                    for (pojo in result.filter { it.isRecommended }) {
                        subsitesState.put(pojo.id, true)
                    }

                    itemsManager.clearMessage()
                    itemsManager.updateItems(result, subsitesState)

                    // An empty list hides the controls, since there is nothing to select.
                    setEventValue(
                        catalogState,
                        if (itemsManager.isListEmpty) {
                            TuneCatalogState.HIDDEN
                        } else {
                            TuneCatalogState.ENABLED
                        }
                    )

                    listItems.postValue(itemsManager.buildItems())
                }

                setEventValue(booleanEvent, false)
            } catch (t: Throwable) {
                // Any failure, including cancellation, hides the controls and lowers the flag.
                setEventValue(catalogState, TuneCatalogState.HIDDEN)
                setEventValue(booleanEvent, false)
            }
        }
    }

    /**
     * Sends the selection for every known subsite, including those hidden by the filter, because
     * it walks itemsManager.subsites rather than the visible items.
     */
    fun save() {
        setEventValue(catalogState, TuneCatalogState.LOADING)

        // One "settings[<subsite id>]" entry per subsite: "1" when selected, "0" otherwise
        val subsites = HashMap<String, String>()
        for (pojo in itemsManager.subsites) {
            // SparseBooleanArray.get returns false for ids never put, so untouched subsites go as
            // "0". For example, ids 5 (selected) and 7 give settings[5]=1 and settings[7]=0.
            subsites["settings[" + pojo.id + "]"] = if (subsitesState.get(pojo.id)) "1" else "0";
        }

        viewModelScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    api.methods.userMeTuneCatalog(subsites)
                }

                // Only after the request succeeds is the signed-in subsite, if any, flagged as
                // tuned and persisted.
                val subsite = auth.subsite
                if (subsite != null) {
                    subsite.isSubsitesTuned = true
                    auth.saveSubsite(subsite)
                }

                setEventValue(catalogState, TuneCatalogState.ENABLED)
                setEventValue(savedEvent, true)
            } catch (t: Throwable) {
                // The controls are re-enabled on failure so the user can retry.
                setEventValue(catalogState, TuneCatalogState.ENABLED)

                // An HTTP failure tries to parse the server's error body. An I/O failure gets a
                // fixed message with code -1. Anything still without an error falls back to the
                // throwable's localized message, also with code -1.
                var error: OsnovaResultError? = null
                var type = "Unknown"
                if (t is HttpException) {
                    try {
                        // Parse the error body of the failed response
                        val response = t.response()
                        // A local Gson with the project's string, number and error-info adapters
                        // decodes the body into OsnovaResultError. The Retrofit instance is passed
                        // only to satisfy the converter factory's signature.
                        val gson = GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                        val retrofit = Retrofit.Builder().baseUrl("https://test.com").build()
                        val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOf(),
                            retrofit
                        ) as Converter<ResponseBody, *>
                        // A missing error body leaves error null, which the fallback below
                        // handles. A parse failure is logged and also reaches that fallback.
                        error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // The type string carries the request URL into the log line of the
                        // fallback.
                        type = "HttpException: " + response?.raw()?.request?.url
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (t is IOException) {
                    type = "IOException"
                    val result = OsnovaResultError()
                    error = result
                    result.message = "Ошибка при получении данных"
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    result.error = osnovaError
                    Timber.e(t, "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}")
                }
                if (error == null) {
                    val result = OsnovaResultError()
                    result.message = t.localizedMessage
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    result.error = osnovaError
                    error = result
                    Timber.e(t, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}")
                }
                val message = error.message

                // errorEvent carries either the server message as a String or a string resource id
                // when there is no message, so it is typed Any.
                setEventValue(
                    errorEvent,
                    message ?: R.string.error_while_request
                )
            }
        }
    }

    /**
     * Stores the filter text and republishes the list; a null or empty text shows the full list.
     */
    fun filter(text: String?) {
        itemsManager.filter = text
        listItems.postValue(itemsManager.buildItems())
    }

    /**
     * Rebuilds the list from the stored ONBOARDING subsites. With fromDb true it first resets
     * selections to the recommended ones and afterwards starts a network load. With false it keeps
     * the current selections, which is how a toggle redraws.
     */
    private fun refresh(fromDb: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if (fromDb) {
                    subsitesState.clear()
                }

                val result: List<SubsitePOJO> = withContext(Dispatchers.IO) {
                    subsitesRepo.getSubsitesByTag(RepoTags.ONBOARDING)
                }
                // An empty store leaves the items manager as it was, yet the list and catalog
                // state are still republished.
                if (result.isNotEmpty()) {
                    if (fromDb) {
                        val subsites = result.filter { it.isRecommended }
                        for (pojo in subsites) {
                            subsitesState.put(pojo.id, true)
                        }
                    }

                    itemsManager.clearMessage()
                    itemsManager.updateItems(result, subsitesState)
                }

                listItems.postValue(itemsManager.buildItems())

                setEventValue(
                    catalogState,
                    if (itemsManager.isListEmpty) {
                        TuneCatalogState.HIDDEN
                    } else {
                        TuneCatalogState.ENABLED
                    }
                )

                // The network fetch starts only after the cached list has been posted.
                if (fromDb) {
                    loadSubsites()
                }
            } catch (t: Throwable) {
                // Failures here are only logged, and the catalog state is left as it was.
                Timber.e(t)
            }
        }
    }

    enum class TuneCatalogState {
        ENABLED,
        LOADING,
        HIDDEN
    }

    val savedEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val errorEvent = MutableLiveData<LiveDataEvent<Any>>()

    private val subsitesState = SparseBooleanArray()
    private val itemsManager = ItemsManager()

    private var loadJob: Job? = null

    // MARK: - Initialization methods
    init {
        // Stays HIDDEN until a list is built. This block runs after the fields above are
        // initialized, which refresh needs, so it has to stay below them.
        setEventValue(catalogState, TuneCatalogState.HIDDEN)

        refresh(true)
    }

    /**
     * An inner class, so its listener can reach the shared selection array, auth, refresh and the
     * view model's events.
     */
    inner class ItemsManager: OsnovaItemsManager() {
        var filter: String? = null
        private val listItems = arrayListOf<OsnovaListItem>()
        /**
         * Copy of the last subsites passed to updateItems, used by save and by item clicks to look
         * up ids.
         */
        val subsites = arrayListOf<SubsitePOJO>()

        override fun buildItems(): List<OsnovaListItem> {
            return if (filter.isNullOrEmpty()) listItems
            else listItems.filter { it.matchesFilter("Name", filter!!) }
        }

        val isListEmpty: Boolean
            get() = listItems.isEmpty()

        /**
         * Replaces both lists. Each item's selected flag is read from subsitesState at build time,
         * so items must be rebuilt after any selection change.
         */
        fun updateItems(items: List<SubsitePOJO>, subsitesState: SparseBooleanArray) {
            subsites.replaceAll(items)

            listItems.clear()
            for (i in items) {
                val subsiteListItem: OsnovaListItem = DiscoverySubsiteV2SmallListItem(
                    i.id,
                    RepoTags.ONBOARDING,
                    i.name,
                    i.avatarUrl,
                    i.isSubscribed,
                    subscribeButtonEnabled = false,
                    selectionMode = true,
                    selected = subsitesState.get(i.id),
                    listener = subsiteListener,
                    auth = auth
                )
                listItems.add(subsiteListItem)
            }
        }

        private val subsiteListener = object : DiscoverySubsiteV2SmallListItem.Listener {
            override fun onItemSelected(itemId: Int, isSelected: Boolean) {
                // Ignores isSelected and flips the stored value instead. For example, an absent id
                // 12 reads false and becomes true, then refresh(false) rebuilds the items so the
                // new flag shows.
                val isSelected1 = subsitesState.get(itemId)
                subsitesState.put(itemId, !isSelected1)
                refresh(false)
            }

            override fun setSubscribed(subsiteId: Int, tag: String, subscribed: Boolean, callback: (Boolean) -> Unit) {}

            override fun onItemClick(itemId: Int) {
                // Only ids present in the last update open a subsite.
                val result = subsites.find { it.id == itemId }
                if (result != null) {
                    setEventValue(openSubsiteEvent, result.id)
                }
            }
        }
    }
}
