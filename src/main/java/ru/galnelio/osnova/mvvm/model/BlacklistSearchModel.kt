/*
 * Backs a blacklist search screen: mode 0 searches subsites, and any other mode searches hashtags.
 * The user can toggle mute on each result. onSearchText starts a cancellable, delayed coroutine
 * that calls the API and stores or reads results and mute states through the repositories. It then
 * hands them to the inner ItemsManager on the main thread. ItemsManager keeps the result lists,
 * mute maps and nothing-found/error flags, and its contentItems getter turns them into rows whose
 * mute buttons call muteSubsite or muteKeyword. Every change goes out as a whole list on
 * itemsFlow, with loading, errors and row clicks on separate shared flows.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.io.IOException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.SubsitePOJO
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.Keyword
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.KeywordsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.ktx.replaceAll
import ru.galnelio.osnova.view.listitem.DiscoveryTitleListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.MuteListItem
import ru.elbevik.app.torravo.R

import timber.log.Timber

/**
 * mode comes in through Factory: 0 selects subsite search with its repo-cached results, and every
 * other value selects hashtag search. Only mode 1 reacts to fast-search text.
 */
class BlacklistSearchModel @AssistedInject constructor(
    @Assisted val mode: Int,
    private val subsitesRepo: SubsitesRepo,
    private val keywordsRepo: KeywordsRepo,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val api: API,
    private val auth: Auth
) : ViewModel() {
    @AssistedFactory
    interface Factory {
        fun create(
            mode: Int
        ): BlacklistSearchModel
    }

    /**
     * Set whenever fast-search text changes and cleared by onSearchText. While it is set, keyword
     * results are drawn without their heading.
     */
    private var fastSearchActive = false
    /**
     * Holds the latest search coroutine so that the next onSearchText can cancel it before
     * starting another.
     */
    private var searchJob: Job? = null
    /**
     * None of these shared flows replays, so a collector sees only values emitted after it
     * subscribes. errorFlow carries either a String message or an Int string resource id.
     */
    val itemsFlow = MutableSharedFlow<List<OsnovaListItem>>()
    val keywordMuteFlow = MutableSharedFlow<String>()
    val subsiteMuteFlow = MutableSharedFlow<Int>()
    val loadingFlow = MutableSharedFlow<Boolean>()
    val errorFlow = MutableSharedFlow<Any>()

    /**
     * Each key is rebuilt on every read from the current signed-in subsite. subsiteTagsKey names
     * cached search results, hashtagTagsKey subsite mute states, and searchTagsKey keyword mute
     * states.
     */
    private val subsiteTagsKey: String get() = RepoTags.subsitesMutedSearch(subsiteId)
    private val hashtagTagsKey: String get() = RepoTags.subsitesMuted(subsiteId)
    private val searchTagsKey: String get() = RepoTags.keywordsMuted(subsiteId)
    /**
     * Falls back to 0 when no subsite is signed in, so the keys are still built, under id 0.
     */
    private val subsiteId: Int get() = auth.subsite?.id ?: 0

    private val itemsManager = ItemsManager()

    init {
        // Publishes the first list, built from ItemsManager's default state.
        viewModelScope.launch(Dispatchers.Main) {
            itemsFlow.emit(itemsManager.getItems())
        }
    }

    /**
     * On success, rereads every keyword mute state from the repo instead of patching one entry,
     * then republishes so the button shows the stored state. Failures go to reportError.
     */
    private fun muteKeyword(keyword: String, mute: Boolean) = viewModelScope.launch {
        when (val result = keywordsMuteUseCase(KeywordsMuteUseCase.Params(keyword, mute))) {
            is Either.Success -> {
                val states = keywordsRepo.states(searchTagsKey)
                itemsManager.setKeywordMuted(states)
                itemsFlow.emit(itemsManager.getItems())
            }
            is Either.Failure -> reportError(result.exception)
        }
    }

    /**
     * Same steps as muteKeyword for subsites. The refreshed states are read under hashtagTagsKey,
     * the key search also uses for subsite mute states.
     */
    private fun muteSubsite(site: SubsitePOJO, mute: Boolean) = viewModelScope.launch {
        when (val result = subsiteMuteUseCase(SubsiteMuteUseCase.Params(site.id, mute))) {
            is Either.Success -> {
                val states = subsitesRepo.getSubsitesStates(hashtagTagsKey)
                itemsManager.setSubsiteMuted(states)
                itemsFlow.emit(itemsManager.getItems())
            }
            is Either.Failure -> reportError(result.exception)
        }
    }

    /**
     * Turns a failure into an OsnovaResultError and emits its message, or the generic
     * request-error resource id when that message is null.
     */
    private suspend fun reportError(err: Throwable) {
        var type = "Unknown"
        val error: OsnovaResultError = when(err) {
            is HttpException -> {
                // Any exception while decoding the body gives null, which selects the fallback
                // below with type still "Unknown".
                try {
                    val response = err.response()

                    val gson = GsonBuilder()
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
                    // Retrofit.Builder.build requires a base URL. This instance only serves as the
                    // argument responseBodyConverter needs and sends no requests.
                    val retrofit = Retrofit.Builder()
                        .baseUrl("https://test.com")
                        .build()
                    val converter = GsonConverterFactory.create(gson).responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), retrofit)!!

                    // A missing error body gives null and so the fallback, but type already holds
                    // the request URL for its log line.
                    val parsed = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    type = "HttpException: ${response?.raw()?.request?.url}"
                    // A parsed body is emitted as it is and, unlike the other paths, is not
                    // logged.
                    parsed
                } catch (err: Exception) {
                    Timber.d(err)
                    null
                }
            }
            is IOException -> {
                // Network failures get a fixed user-facing message and code -1 instead of the
                // exception text.
                type = "IOException"
                OsnovaResultError().apply {
                    message = "Ошибка при получении данных"
                    this.error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                }.also {
                    Timber.e(err, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
                }
            }
            else -> null
        } ?: OsnovaResultError().apply {
            // Fallback for unparsed HTTP errors and any other exception: the exception's localized
            // text with code -1. This also-block runs only for the fallback, as the IOException
            // branch logs on its own.
            message = err.localizedMessage
            this.error = OsnovaError().apply {
                code = -1
                info = OsnovaErrorInfo()
            }
        }.also {
            Timber.e(err, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
        }
        errorFlow.emit(
            error.message
                ?: R.string.error_while_request
        )
    }

    /**
     * Started on Main so ItemsManager is only touched on the main thread. Network and repo work
     * runs on IO, and results hop back to Main before being applied.
     */
    private fun search(query: String) = viewModelScope.launch(Dispatchers.Main) {
        runCatching {
            loadingFlow.emit(true)
            // Clearing both flags first lets a new query replace an earlier error or nothing-found
            // message.
            itemsManager.setNothingFound(false)
            itemsManager.setError(false)
            // Together with the cancel in onSearchText this acts as a debounce. With queries at 0
            // ms and 300 ms, the first job is cancelled here and only the second reaches the API.
            delay(500)
            withContext(Dispatchers.IO) {
                when (mode) {
                    0 -> {
                        val subsites = api.methods.searchSubsite(query, 50).result?.items
                        // Delete and add run in one transaction so the cache under this key holds
                        // only the current query. A null result stores nothing, and the empty
                        // read-back then shows the nothing-found message.
                        subsitesRepo.runInTransaction {
                            subsitesRepo.deleteSubsitesByTag(subsiteTagsKey)
                            subsitesRepo.addSubsites(subsites.orEmpty(), subsiteTagsKey)
                        }

                        // The list shows what was stored under subsiteTagsKey, read back from the
                        // repo, not the raw API items.
                        val searchSubsites = subsitesRepo.getSubsitesByTag(subsiteTagsKey)
                        val subsitesStates = subsitesRepo.getSubsitesStates(hashtagTagsKey)
                        withContext(Dispatchers.Main) {
                            itemsManager.setSubsites(searchSubsites)
                            itemsManager.setSubsiteMuted(subsitesStates)
                        }
                    }
                    else -> {
                        // A null item list leaves the earlier keywords in place; with both flags
                        // reset they are republished without a message. An empty list instead
                        // marks nothing found.
                        val hashtags = api.methods.searchHashtag(query, 50).result?.items
                            ?: return@withContext
                        val states = keywordsRepo.states(searchTagsKey)
                        withContext(Dispatchers.Main) {
                            itemsManager.setKeywords(hashtags)
                            itemsManager.setKeywordMuted(states)
                        }
                    }
                }
            }
            itemsFlow.emit(itemsManager.getItems())
            loadingFlow.emit(false)
        }.onFailure {
            // A cancelled job has been replaced by a newer search, so it shows no error and leaves
            // the loading state to that job.
            if (it is CancellationException) return@onFailure
            // Any other failure, network errors included, shows the error message in place of
            // results; reportError is not used on this path.
            itemsManager.setError(true)
            itemsFlow.emit(itemsManager.getItems())
            loadingFlow.emit(false)
        }
    }

    /**
     * Only mode 1 reacts: the typed text appears at once as a single keyword row that can be muted
     * before any search runs.
     */
    fun onFastSearchText(text: String) {
        itemsManager.updateFastSearch(text)
    }
    /**
     * Leaves fast-search mode so the results heading returns, then replaces any running search.
     */
    fun onSearchText(text: String) {
        itemsManager.clearFastSearch()
        searchJob?.cancel()
        searchJob = search(text)
    }
    fun clearFastSearchText() {
        itemsManager.updateFastSearch("")
    }

    /**
     * Being inner, it reads the model's mode, fastSearchActive and viewModelScope and calls its
     * mute methods and flows directly.
     */
    private inner class ItemsManager : OsnovaItemsManager() {
        private var hasNothingFound = false
        private var hasError = false

        private val subsites = mutableListOf<SubsitePOJO>()
        private val keywords = mutableListOf<Keyword>()

        private var subsiteMuted = mapOf<Int, Boolean>()
        private var keywordMuted = mapOf<String, Boolean>()

        fun setNothingFound(result: Boolean) {
            hasNothingFound = result
        }

        fun setError(error: Boolean) {
            hasError = error
        }

        /**
         * fastSearchActive is set even when mode is not 1, but only mode 1 changes the list. Empty
         * text clears the keywords and, with hasNothingFound reset, publishes an empty list rather
         * than the nothing-found message.
         */
        fun updateFastSearch(text: String) {
            fastSearchActive = true
            hasNothingFound = false
            hasError = false
            when (mode) {
                1 -> {
                    keywords.clear()
                    if (text.isNotEmpty()) setKeywords(listOf(Keyword(text)))
                    viewModelScope.launch {
                        itemsFlow.emit(itemsManager.getItems())
                    }
                }
            }
        }

        /**
         * hasNothingFound comes from the incoming list, since the parameter shadows the field.
         */
        fun setKeywords(keywords: List<Keyword>) {
            this.keywords.replaceAll(keywords)

            hasNothingFound = keywords.isEmpty()
        }

        fun setKeywordMuted(map: Map<String, Boolean>) {
            keywordMuted = map
        }

        fun clearFastSearch() {
            fastSearchActive = false
        }

        fun setSubsites(subsites: List<SubsitePOJO>) {
            this.subsites.replaceAll(subsites)

            hasNothingFound = subsites.isEmpty()
        }

        fun setSubsiteMuted(map: Map<Int, Boolean>) {
            this.subsiteMuted = map
        }

        /**
         * A row click emits the subsite id. A mute click requests the opposite of the stored
         * state, and a subsite missing from the map counts as unmuted, so it gets muted.
         */
        private val subsiteMuteListener = object : MuteListItem.Listener<SubsitePOJO> {
            override fun onItemClick(item: SubsitePOJO) = viewModelScope.launch {
                subsiteMuteFlow.emit(item.id)
            }

            override fun onMuteClick(item: SubsitePOJO) {
                muteSubsite(item, !(subsiteMuted[item.id] ?: false))
            }
        }
        private val keywordMuteListener = object : MuteListItem.Listener<String> {
            override fun onItemClick(item: String) = viewModelScope.launch {
                keywordMuteFlow.emit(item)
            }

            override fun onMuteClick(item: String) {
                // Keywords shorter than three characters get an error resource instead of a
                // request: "ab" is refused, "abc" is sent.
                if (item.length < 3) {
                    viewModelScope.launch {
                        errorFlow.emit(R.string.error_short_word)
                    }
                } else {
                    muteKeyword(item, !(keywordMuted[item] ?: false))
                }
            }
        }

        init {
            setFooterType(0)
        }

        override val contentItems: List<OsnovaListItem>
            get() {
            val items = mutableListOf<OsnovaListItem>()

            // Both message branches also empty the stored result lists. After a message is shown,
            // later getItems calls list no results until new ones are set, and if both flags are
            // set both messages appear.
            if (hasNothingFound) {
                subsites.clear()
                keywords.clear()

                items.add(
                    MessageListItem(
                        MessageListItem.Data(
                            titleRes = R.string.message_nothing_found,
                            textRes = R.string.message_nothing_found_info
                        )
                    )
                )
            }
            if (hasError) {
                subsites.clear()
                keywords.clear()

                items.add(
                    MessageListItem(
                        MessageListItem.Data(
                            titleRes = R.string.error_default,
                            textRes = R.string.error_while_request
                        )
                    )
                )
            }
            if (subsites.isNotEmpty()) {
                items.add(
                    DiscoveryTitleListItem(
                        R.string.title_search_results,
                        R.color.osnova_theme_skins_ButtonPrimaryDefault
                    )
                )

                subsites.forEachIndexed { index, subsite ->
                    // Without a signed-in subsite nothing is listed; the own subsite is skipped
                    val currentId: Number = auth.subsiteFlow.value?.id ?: 0L
                    if (currentId != 0L && currentId != subsite.id) {
                        MuteListItem(
                            subsite = subsite,
                            showMute = true,
                            isMuted = subsiteMuted[subsite.id] ?: false
                        ).apply {
                            this.subsiteListener = this@ItemsManager.subsiteMuteListener
                        }.apply {
                            items.add(this)
                        }
                        // Dividers go between rows, so none follows the last index.
                        if (index != subsites.size - 1) {
                            DividerListItem(marginLeft = 56).apply {
                                items.add(this)
                            }
                        }
                    }
                }
            }
            if (keywords.isNotEmpty()) {
                // The heading is left out during fast search, where the echoed keyword stands
                // alone.
                if (!fastSearchActive) {
                    items.add(
                        DiscoveryTitleListItem(
                            R.string.title_search_results,
                            R.color.osnova_theme_skins_ButtonPrimaryDefault
                        )
                    )
                }
                keywords.forEachIndexed { index, keyword ->
                    MuteListItem(
                        keyword = keyword.text,
                        showMute = true,
                        isMuted = keywordMuted[keyword.text] ?: false
                    ).apply {
                        this.keywordListener = this@ItemsManager.keywordMuteListener
                    }.apply {
                        items.add(this)
                    }
                    if (index != keywords.size - 1) {
                        DividerListItem(marginStartRes = R.dimen.app_margin).apply {
                            items.add(this)
                        }
                    }
                }
            }

            return items
        }
    }
}
