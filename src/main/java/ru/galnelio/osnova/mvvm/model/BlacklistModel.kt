/*
 * Backs a screen that lists the current account's muted users and muted words, and lets the user
 * unmute either kind. On creation it shows whatever the local repositories hold, then downloads
 * the server's mute lists, replaces the stored copies and rebuilds the list. The private
 * ItemsManager holds the two blocks of list rows; each change rebuilds a block and pushes the
 * combined list through itemsFlow. Edit mode (editing) decides whether rows show a remove control,
 * so edit() and save() rebuild the rows. Click and failure results leave through shared flows, and
 * failures become either a message string or a string resource id.
 */
package ru.galnelio.osnova.mvvm.model

import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBKeyword
import ru.galnelio.osnova.db.pojo.SubsitePOJO
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.KeywordsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.view.listitem.DiscoveryTitleListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.MuteLinkListItem
import ru.galnelio.osnova.view.listitem.MuteListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class BlacklistModel @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    private val keywordsRepo: KeywordsRepo,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val auth: Auth,
    private val api: API
) : ViewModel() {

    /**
     * Has no replay, so a list emitted while nothing collects is lost; later changes or refresh()
     * emit it again.
     */
    val itemsFlow = MutableSharedFlow<List<OsnovaListItem>>()
    /**
     * Read at build time by ItemsManager for showRemove and at click time to suppress navigation
     * while editing.
     */
    val editing = MutableStateFlow(false)
    /**
     * Carries 0 from the users "add" row and 1 from the words "add" row.
     */
    val addClicks = MutableSharedFlow<Int>()

    val keywordMuteEvents = MutableSharedFlow<String>()
    val subsiteMuteEvents = MutableSharedFlow<Int>()

    /**
     * Holds either a String message or an Int string resource id, as produced by
     * getUserFriendlyErrorIntOrString.
     */
    val errors = MutableSharedFlow<Any>()

    /**
     * The tag is read once here, so this source keeps watching the subsite id that was current at
     * construction.
     */
    private val subsitesLive = subsitesRepo
        .observeSubsites(subsiteTag)
        .asLiveData()

    private val keywordsLive = keywordsRepo
        .observeKeywords(keywordsTag)
        .asLiveData()

    /**
     * LiveData sources only deliver while the mediator has an active observer. Both callbacks
     * ignore the delivered list and re-read the repositories through refresh().
     */
    val mediator = MediatorLiveData<Boolean>().apply {
        addSource(subsitesLive) { onSubsitesChanged(it) }
        addSource(keywordsLive) { onKeywordsChanged(it) }
    }

    /**
     * These are getters, so each access recomputes the tag from the current auth state; with no
     * signed-in subsite the id is 0.
     */
    private val subsiteTag get() = RepoTags.subsitesMuted(subsiteId)
    private val keywordsTag get() = RepoTags.keywordsMuted(subsiteId)
    private val subsiteId get() = auth.subsite?.id ?: 0

    private val itemsManager = ItemsManager()

    /**
     * Both coroutines run in viewModelScope. refresh() shows cached data first, and loading()
     * replaces it with server data once the requests return.
     */
    init {
        viewModelScope.launch {
            refresh()
        }
        loading()
    }

    /**
     * Asks the use case to unmute the word. On success it rebuilds only the words block from the
     * repository and keeps the users block as it was.
     */
    private fun keywordRemove(keyword: String) = viewModelScope.launch {
        when (val result = keywordsMuteUseCase(KeywordsMuteUseCase.Params(keyword, false))) {
            is Either.Success -> {
                keywordsRepo.getKeywords(keywordsTag).let {
                    itemsManager.setKeywords(it)
                    itemsFlow.emit(itemsManager.getItems())
                }
            }
            is Either.Failure -> errors.emit(result.exception.getUserFriendlyErrorIntOrString())
        }
    }

    /**
     * Any exception in runCatching ends the rest of the sync, which is only logged. For example, a
     * failed user-list request skips the word requests entirely.
     */
    private fun loading() = viewModelScope.launch {
        runCatching {
            api.methods.ignoresSubsites().result.let { subsites ->
                subsitesRepo.runInTransaction {
                    // Deleting before adding inside one transaction makes the stored tag hold
                    // exactly the server's list, with no leftovers from an earlier sync.
                    subsitesRepo.deleteSubsitesByTag(subsiteTag)
                    subsitesRepo.addSubsites(subsites ?: emptyList(), subsiteTag)
                }

                // The users block is updated here but not emitted; it reaches the UI with the emit
                // after the words are stored.
                subsitesRepo
                    .getSubsitesByTag(subsiteTag)
                    .let { itemsManager.setSubsites(it) }
            }

            // A null result stores an empty list, which clears the words for this tag.
            val keywords = api.methods.ignoresKeywords().result?.keywords
            val hashtags = api.methods.ignoresHashtags().result
            keywordsRepo.runInTransaction {
                keywordsRepo.deleteKeywords(keywordsTag)
                keywordsRepo.insertKeywords(keywords ?: emptyList(), keywordsTag)
                // Hashtags are stored as keywords with a leading '#'
                keywordsRepo.insertKeywords(hashtags?.map { "#${it.text}" } ?: emptyList(), keywordsTag)
            }

            keywordsRepo.getKeywords(keywordsTag).let {
                itemsManager.setKeywords(it)
                itemsFlow.emit(itemsManager.getItems())
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    private fun onSubsitesChanged(it: List<SubsitePOJO>?) {
        viewModelScope.launch {
            refresh()
        }
    }

    private fun onKeywordsChanged(it: List<DBKeyword>?) {
        viewModelScope.launch {
            refresh()
        }
    }

    /**
     * Rebuilds both blocks from the repositories and emits once, after both are set, so the UI
     * never sees half a rebuild.
     */
    private suspend fun refresh() {
        subsitesRepo.getSubsitesByTag(subsiteTag).let {
            itemsManager.setSubsites(it)
        }

        keywordsRepo.getKeywords(keywordsTag).let {
            itemsManager.setKeywords(it)
            itemsFlow.emit(itemsManager.getItems())
        }
    }

    /**
     * Mirrors keywordRemove for users: on success it rebuilds only the users block, and on failure
     * it emits the converted error.
     */
    private fun subsiteUnmute(it: SubsitePOJO) = viewModelScope.launch {
        when (val result = subsiteMuteUseCase(SubsiteMuteUseCase.Params(it.id, false))) {
            is Either.Success -> {
                subsitesRepo.getSubsitesByTag(subsiteTag).let { pojos ->
                    itemsManager.setSubsites(pojos)
                    itemsFlow.emit(itemsManager.getItems())
                }
            }
            is Either.Failure -> errors.emit(result.exception.getUserFriendlyErrorIntOrString())
        }
    }

    /**
     * Turns a request failure into a message string, or a string resource id when no message is available.
     */
    private fun Throwable.getUserFriendlyErrorIntOrString(): Any {
        var type = "Unknown"
        var resultError: OsnovaResultError? = null
        // For HTTP errors it tries to parse the error body as OsnovaResultError. If building the
        // converter or parsing fails, it logs at debug level and resultError stays null, so the
        // generic fallback below is used.
        if (this is HttpException) {
            try {
                val response = response()
                @Suppress("UNCHECKED_CAST")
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
                    arrayOf<Annotation>(),
                    Retrofit.Builder().baseUrl("https://test.com").build()
                ) as Converter<ResponseBody, *>
                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                type = "HttpException: ${response?.raw()?.request?.url}"
            } catch (e: Exception) {
                Timber.d(e)
            }
        } else if (this is IOException) {
            type = "IOException"
            val ioError = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
            ioError.error = osnovaError
            Timber.e(
                this,
                "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}"
            )
            resultError = ioError
        }

        // Used when no parsed error exists. Its message is the exception's localizedMessage, which
        // may be null.
        val error = resultError ?: OsnovaResultError().also {
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            it.message = localizedMessage
            it.error = osnovaError
            Timber.e(
                this,
                "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}"
            )
        }

        // A null message, for example from a parsed HTTP body without a message, yields the Int
        // resource id instead of a String.
        return error.message ?: R.string.error_while_request
    }

    /**
     * Leaves edit mode and rebuilds the rows so the remove controls disappear. The link listeners
     * also call it after an add click.
     */
    fun save() = viewModelScope.launch {
        editing.value = false
        refresh()
    }

    /**
     * Enters edit mode and rebuilds the rows, because showRemove is fixed when each row is
     * created.
     */
    fun edit() = viewModelScope.launch {
        editing.value = true
        refresh()
    }

    /**
     * Keeps the users block and the words block separately, so either can be rebuilt alone while
     * contentItems joins them.
     */
    private inner class ItemsManager : OsnovaItemsManager() {
        private val subsiteItems = ArrayList<OsnovaListItem>()
        private val keywordItems = ArrayList<OsnovaListItem>()

        /**
         * Built anew on each read: users block, then words block, then one trailing space row.
         */
        override val contentItems: List<OsnovaListItem>
            get() = subsiteItems + keywordItems + SpaceListItem(
                SpaceListItem.Data()
            )

        private val subsiteMuteListener = object : MuteListItem.Listener<SubsitePOJO> {
            override fun onRemoveClick(it: SubsitePOJO) {
                subsiteUnmute(it)
            }

            // Opening a muted user is ignored while editing, so a tap in edit mode does not
            // navigate.
            override fun onItemClick(it: SubsitePOJO) = viewModelScope.launch {
                if (!editing.value) subsiteMuteEvents.emit(it.id)
            }
        }

        /**
         * Signals an add request for users with 0, then leaves edit mode through save().
         */
        private val subsiteLinkListener = View.OnClickListener {
            viewModelScope.launch {
                addClicks.emit(0)
                save()
            }
        }

        private val keywordMuteListener = object : MuteListItem.Listener<String> {
            override fun onRemoveClick(it: String) {
                keywordRemove(it)
            }

            override fun onItemClick(it: String) = viewModelScope.launch {
                if (!editing.value) keywordMuteEvents.emit(it)
            }
        }

        private val keywordLinkListener = View.OnClickListener {
            viewModelScope.launch {
                addClicks.emit(1)
                save()
            }
        }

        /**
         * Layout: a space row, a title, then a row and a divider for each user, then the "add"
         * link and a closing divider. For example, 3 users give 2 + 3×2 + 2 = 10 rows, and an
         * empty list still gives 4.
         */
        fun setSubsites(subsites: List<SubsitePOJO>) {
            subsiteItems.clear()
            subsiteItems.add(
                SpaceListItem(
                    SpaceListItem.Data(
                        size = 10,
                        colorRes = R.color.osnova_theme_skins_ItemsBackground
                    )
                )
            )
            subsiteItems.add(
                DiscoveryTitleListItem(
                    textId = R.string.title_users,
                    colorId = R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )

            subsites.forEach {
                // showRemove takes editing.value at this moment and does not follow later changes
                // until the block is rebuilt.
                subsiteItems.add(MuteListItem(it, null, showRemove = editing.value, isMuted = true).apply {
                    subsiteListener = subsiteMuteListener
                })
                subsiteItems.add(
                    DividerListItem(
                        marginLeft = 50,
                        dividerHeight = 1.0f,
                        marginEndRes = R.dimen.app_margin
                    )
                )
            }
            subsiteItems.add(MuteLinkListItem(R.string.title_user_add).apply {
                setClickListener(subsiteLinkListener)
            })
            subsiteItems.add(
                DividerListItem(
                    dividerHeight = 1.0f,
                    marginStartRes = R.dimen.app_margin,
                    marginEndRes = R.dimen.app_margin
                )
            )
        }

        /**
         * Same layout as setSubsites, except that every divider uses start and end margin
         * resources. The word's stored text, which includes a leading '#' for hashtags, becomes
         * the row text.
         */
        fun setKeywords(keywords: List<DBKeyword>) {
            keywordItems.clear()
            keywordItems.add(
                SpaceListItem(
                    SpaceListItem.Data(
                        size = 10,
                        colorRes = R.color.osnova_theme_skins_ItemsBackground
                    )
                )
            )
            keywordItems.add(
                DiscoveryTitleListItem(
                    textId = R.string.words,
                    colorId = R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )

            keywords.forEach {
                keywordItems.add(MuteListItem(null, it.text, showRemove = editing.value, isMuted = true).apply {
                    keywordListener = keywordMuteListener
                })
                keywordItems.add(
                    DividerListItem(
                        dividerHeight = 1.0f,
                        marginStartRes = R.dimen.app_margin,
                        marginEndRes = R.dimen.app_margin
                    )
                )
            }

            keywordItems.add(MuteLinkListItem(R.string.title_word_add).apply {
                setClickListener(keywordLinkListener)
            })
            keywordItems.add(
                DividerListItem(
                    dividerHeight = 1.0f,
                    marginStartRes = R.dimen.app_margin,
                    marginEndRes = R.dimen.app_margin
                )
            )
        }

        /**
         * Runs once when the ViewModel builds its manager, before any block is filled.
         */
        init {
            setFooterType(0)
        }
    }

    companion object
}
