/*
 * Builds the information screen for one subsite as a list of display items, and turns taps on that
 * list into events and requests. The `items` LiveData watches the repository's stored records for
 * `subsiteId`. On each emission the inner `ItemsManager` takes the first record and rebuilds the
 * list: display name, description, rules, contacts, and the stored subscriptions and subscribers.
 * `loading()` fetches the subsite from the API and inserts it when the repository lacks it,
 * reporting progress through `networkState`. Listener objects in `ItemsManager` forward taps to
 * the `CustomCallback` object, which emits LiveData events or runs use cases; their failures are
 * turned into toast messages by `parseOsnovaError`.
 */
package ru.galnelio.osnova.mvvm.model

import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import kotlin.math.ceil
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
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.SubsitePOJO
import ru.galnelio.osnova.ktx.emitEvent
import ru.galnelio.osnova.ktx.getValueOrDefault
import ru.galnelio.osnova.leonardo.LeonardoOsnova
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
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2SmallListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.InfoTextListItem
import ru.galnelio.osnova.view.listitem.InfoTextLongListItem
import ru.galnelio.osnova.view.listitem.InfoTitleEditListItem
import ru.galnelio.osnova.view.listitem.InfoTitleListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.SectionMoreListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Built through `Factory`, which supplies the subsite id, a text size and a width at runtime while
 * the rest is injected. `textSize` and `charWidth` are read only by the line estimate for the
 * description and rules sections.
 */
class SubsiteInfoModel @AssistedInject constructor(
    @Assisted("subsiteId") private val subsiteId: Int,
    @Assisted private val textSize: Float,
    @Assisted("charWidth") private val charWidth: Int,
    private val subsitesRepo: SubsitesRepo,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val auth: Auth,
    private val api: API
) : BaseViewModel() {
    /**
     * The two `Int` parameters carry the assisted names "subsiteId" and "charWidth" so the
     * generated factory can tell them apart; `textSize` needs no name because it is the only
     * `Float`.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted("subsiteId") subsiteId: Int, textSize: Float, @Assisted("charWidth") charWidth: Int): SubsiteInfoModel
    }

    /**
     * Screen-specific actions forwarded by the listeners inside `ItemsManager`. The anonymous
     * object passed to `ItemsManager` below maps each action to an event or a request.
     */
    interface CustomCallback : OsnovaItemsManager.Callback {
        fun onSubsiteClick(id: Int)

        fun onSectionExpand(tag: String)

        /**
         * `callback` receives the state the item should display once the request ends: the
         * requested state on success, its opposite on failure.
         */
        fun onSubsiteSubscribe(id: Int, tag: String, isSubscribed: Boolean, callback: (Boolean) -> Unit)

        fun onSubscribersClick()

        fun onSubscriptionsClick()

        fun onUrlClick(url: String)

        fun onDescriptionEdit(description: String?)

        fun onDisplayNameEdit(name: String?)
    }

    // Events
    val networkState = MutableLiveData<NetworkState>()
    /**
     * One-shot events, each fired through `emitEvent` from the callback object below.
     */
    val subscribersOpenEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val subscriptionsOpenEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val descriptionEditEvent = MutableLiveData<LiveDataEvent<String?>>()
    val displayNameEditEvent = MutableLiveData<LiveDataEvent<String?>>()
    /**
     * Created with default settings, so there is no replay. `emit` suspends until every current
     * collector takes the value, and a toast emitted with no collector is lost.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    /**
     * Holds the coroutine started by `loading()`. The guard against a second concurrent load reads
     * `networkState`, not this job.
     */
    private var loadingJob: Job? = null

    /**
     * Must stay declared before `items`, because property initializers run in order and the
     * `switchMap` lambda of `items` calls into `itemsManager`.
     */
    private val itemsManager = ItemsManager(object : CustomCallback {
        override fun onRetry() {
            // `loading()` returns at once if a load is already RUNNING, so repeated retries do not
            // start parallel requests.
            loading()
        }

        override fun onSubsiteClick(id: Int) {
            resIdEvent.emitEvent(id)
        }

        override fun onSectionExpand(tag: String) {
            // On the contacts path, `moreItemListener` has already raised `sectionLimits` for the
            // tag before calling this, so the rebuild shows the expanded section.
            refreshItems()
        }

        override fun onSubsiteSubscribe(
            id: Int,
            tag: String,
            isSubscribed: Boolean,
            callback: (Boolean) -> Unit
        ) {
            // Only a user who owns a subsite may subscribe. Otherwise `objectEvent` fires true, no
            // request is made, and the item's `callback` is never invoked.
            if (auth.hasSubsite) {
                viewModelScope.launch {
                    when (val result = subsiteSubscribeUseCase(
                        SubsiteSubscribeUseCase.Params(
                            subsiteId = id,
                            tag = tag,
                            subscribe = isSubscribed
                        )
                    )) {
                        is Either.Success -> {
                            // Confirms the state the item asked for.
                            callback.invoke(isSubscribed)
                        }
                        is Either.Failure -> {
                            val error = parseOsnovaError(result.exception)
                            // `msg` is either the server's text or a string resource id, so
                            // `InAppToastView.Data` receives an `Any`.
                            val msg = error.message
                                ?: R.string.error_while_request
                            toastFlow.emit(InAppToastView.Data(msg))
                            // Reports the opposite of the requested state so the item reverts. For
                            // example, a failed subscribe (true) calls back with false.
                            callback.invoke(!isSubscribed)
                        }
                    }
                }
            } else {
                objectEvent.emitEvent(true)
            }
        }

        override fun onSubscribersClick() {
            subscribersOpenEvent.emitEvent(true)
        }

        override fun onSubscriptionsClick() {
            subscriptionsOpenEvent.emitEvent(true)
        }

        override fun onUrlClick(url: String) {
            stringEvent.emitEvent(url)
        }

        override fun onDescriptionEdit(description: String?) {
            descriptionEditEvent.emitEvent(description)
        }

        override fun onDisplayNameEdit(name: String?) {
            displayNameEditEvent.emitEvent(name)
        }

        override fun onUpdate() {}
    })
    /**
     * Each repository emission for `subsiteId` installs the first record and rebuilds the list. If
     * the emission is empty, the previous subsite stays in place. `observeItems()` then posts the
     * current build again and returns a fresh `distinctUntilChanged` view of the same backing
     * LiveData, so a list equal to the previous one is not redelivered.
     */
    val items: LiveData<List<OsnovaListItem>> = subsitesRepo.observeSubsitePojos(subsiteId).switchMap { subsites ->
        subsites.firstOrNull()?.let {
            itemsManager.setSubsite(it)
            itemsManager.refreshItems()
        }
        itemsManager.observeItems()
    }

    init {
        // Runs after `itemsManager` and `items` are initialized, because init blocks and property
        // initializers execute in declaration order.
        itemsManager.setFooterType(0)
    }

    /**
     * `onSectionExpand` in the callback object calls this wrapper.
     */
    private fun refreshItems(): Unit = itemsManager.refreshItems()

    /**
     * The RUNNING check makes overlapping calls no-ops until the current load posts SUCCESS or
     * FAILED. The RUNNING state is set synchronously with `value`, which requires the main thread;
     * results arrive from the IO dispatcher through `postValue`.
     */
    fun loading() {
        if (networkState.value?.status == NetworkState.Status.RUNNING) {
            return
        }
        networkState.value = NetworkState.running()
        loadingJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // The repository is checked first. Only on a miss is the API called, and the
                // record returned by `insertSubsiteV2` becomes the result. A null at any step
                // yields the generic failure below.
                val subsite = subsitesRepo.getSubsiteById(subsiteId)
                    ?: api.methodsV2.subsite(subsiteId).result?.subsite?.let { subsitesRepo.insertSubsiteV2(it) }
                if (subsite != null) {
                    networkState.postValue(NetworkState.success())
                } else {
                    networkState.postValue(NetworkState.failed(R.string.error_loading_wrong))
                }
            } catch (throwable: Throwable) {
                // The server's message is used when present; otherwise the string resource id is
                // stored, so `text` holds either a `String` or an `Int`.
                val osnovaError = parseOsnovaError(throwable)
                val message = osnovaError.message ?: R.string.error_loading_wrong
                networkState.postValue(NetworkState.failed(message))
            }
        }
    }

    /**
     * Returns the launched `Job`. Success and failure both end in a toast: a fixed resource on
     * success, the parsed server message or a fallback resource on failure.
     */
    fun hashtagMute(hashtag: String) = viewModelScope.launch {
        when (val result = keywordsMuteUseCase(
            KeywordsMuteUseCase.Params(keyword = hashtag, mute = true)
        )) {
            is Either.Success -> {
                toastFlow.emit(InAppToastView.Data(R.string.message_hashtag_ignored))
            }
            is Either.Failure -> {
                val error = parseOsnovaError(result.exception)
                val msg = error.message
                    ?: R.string.error_while_request
                toastFlow.emit(InAppToastView.Data(msg))
            }
        }
    }

    // Turns a request failure into an OsnovaResultError, reading the server's error body for HTTP errors
    private fun parseOsnovaError(throwable: Throwable): OsnovaResultError {
        // Read only by the fallback log below. It stays "Unknown" when HTTP parsing throws before
        // the URL is recorded, and for throwables that are neither HTTP nor IO errors.
        var errorType = "Unknown"
        var resultError: OsnovaResultError? = null
        if (throwable is HttpException) {
            try {
                val response = throwable.response()
                // This Gson instance uses the lenient adapters and `OsnovaErrorInfoAdapter` for
                // the error payload. It is rebuilt on every call.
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
                // `responseBodyConverter` takes a `Retrofit` argument, so one is built here. The
                // returned converter is cast so it can read a raw `ResponseBody` into
                // `OsnovaResultError`.
                val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                    OsnovaResultError::class.java,
                    arrayOf<Annotation>(),
                    Retrofit.Builder().baseUrl("https://test.com").build()
                ) as Converter<ResponseBody, *>
                // `errorBody()` may be null. In that case `resultError` stays null and the
                // fallback below builds the result.
                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                errorType = "HttpException: ${response?.raw()?.request?.url}"
            } catch (e: Exception) {
                // A parsing failure is only logged at debug level, and control falls through to
                // the generic fallback.
                Timber.d(e)
            }
        } else if (throwable is IOException) {
            // Network and IO failures get a fixed message with code -1 and an empty info object,
            // and never reach the fallback.
            errorType = "IOException"
            val error = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            error.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
            error.error = osnovaError
            Timber.e(
                throwable,
                "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}"
            )
            resultError = error
        }
        // Reached for throwables that are neither HTTP nor IO errors, and for HTTP errors whose
        // body was missing or could not be parsed.
        if (resultError == null) {
            val error = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            // `localizedMessage` can be null. Callers then apply their own resource fallback
            // through `?:`.
            error.message = throwable.localizedMessage
            error.error = osnovaError
            Timber.e(
                throwable,
                "OsnovaDisposable: onError, type: $errorType, code: ${error.error?.code}, message: ${error.message}"
            )
            resultError = error
        }
        return resultError
    }

    /**
     * An inner class, so it reads `textSize`, `charWidth` and `auth` and fires `linkEvent` on the
     * enclosing model. It overrides `contentItems`, and `refreshItems`/`observeItems` post the
     * base class's `getItems()`. The whole list is rebuilt from `subsite` and the expansion state
     * on each post.
     */
    private inner class ItemsManager(customCallback: CustomCallback) : OsnovaItemsManager(customCallback) {
        /**
         * Null until `setSubsite`. While it is null, `contentItems` yields an empty list.
         */
        private var subsite: SubsitePOJO? = null
        private val items2 = MutableLiveData<List<OsnovaListItem>>()
        /**
         * Indexed by contact item id. Each contact appends its value here and its item to the
         * local `contactItems` together, so an item's id always equals its index in this list.
         */
        private val contactValues = arrayListOf<String>()
        /**
         * Visible-row limits per section tag. Only SECTION_CONTACTS is read, defaulting to 3, and
         * the else branch of `moreItemListener` raises it to `Int.MAX_VALUE`.
         */
        var sectionLimits = hashMapOf<String, Int>()
            private set
        /**
         * Read by the line limits in `contentItems`. The shown callers only ever set these flags
         * to true.
         */
        private var descriptionExpanded = false
        private var rulesExpanded = false

        //region Listeners
        private val moreItemListener = object : SectionMoreListItem.SectionMoreListener {
            override fun onSectionMore(sectionTag: String) {
                when (sectionTag) {
                    SECTION_RULES -> {
                        setRulesExpanded(true)
                        refreshItems()
                    }
                    SECTION_DESCRIPTION -> {
                        setDescriptionExpanded(true)
                        refreshItems()
                    }
                    SECTION_SUBSCRIPTIONS -> {
                        customCallback.onSubscriptionsClick()
                    }
                    SECTION_SUBSCRIBERS -> {
                        customCallback.onSubscribersClick()
                    }
                    else -> {
                        sectionLimits[sectionTag] = Int.MAX_VALUE
                        customCallback.onSectionExpand(sectionTag)
                    }
                }
            }
        }
        private val editItemListener = object : InfoTitleEditListItem.EditListener {
            override fun onSectionEdited(sectionTag: String) {
                when (sectionTag) {
                    // Passes the current value, which may be null, so the editor can start from
                    // it.
                    SECTION_DISPLAY_NAME -> customCallback.onDisplayNameEdit(subsite?.name)
                    SECTION_DESCRIPTION -> customCallback.onDescriptionEdit(subsite?.description)
                }
            }
        }
        /**
         * Used by the "add" action rows, which appear only when the field is empty on the user's
         * own subsite.
         */
        private val addDescriptionListener = { customCallback.onDescriptionEdit(subsite?.description) }
        private val editDisplayNameListener = { customCallback.onDisplayNameEdit(subsite?.name) }
        private val subsiteItemListener = object : DiscoverySubsiteV2SmallListItem.Listener {
            override fun onItemClick(id: Int) {
                customCallback.onSubsiteClick(id)
            }

            override fun setSubscribed(
                id: Int,
                tag: String,
                isSubscribed: Boolean,
                callback: (Boolean) -> Unit
            ) {
                customCallback.onSubsiteSubscribe(id, tag, isSubscribed, callback)
            }
        }
        private val listenerInfoTextListener = object : InfoTextListItem.Listener {
            override fun onItemClick(id: Int) {
                // `id` is the index assigned while building contacts. An empty value, possible for
                // a site URL because that path has no emptiness check, makes the tap do nothing.
                val value = contactValues[id]
                if (value.isNotEmpty()) customCallback.onUrlClick(value)
            }
        }
        private val markdownListener = object : OsnovaTextView.MarkdownDelegateClickListener {
            override fun onLinkClick(link: String, type: OsnovaTextView.LinkType) {
                // Markdown link taps skip `CustomCallback` and go straight to the model's
                // `linkEvent`.
                linkEvent.emitEvent(Pair(link, type))
            }
        }
        //endregion

        override val contentItems: List<OsnovaListItem>
            get() {
            // Ids restart at 0 on every build, so stale values must be cleared or taps would
            // resolve to old contacts.
            contactValues.clear()
            val items = arrayListOf<OsnovaListItem>()
            val subsite = subsite ?: return items
            // Decides whether edit titles and "add" actions appear.
            val isCurrentSubsite = auth.isCurrentSubsite(subsite.id)

            // This spacer is always the first item, so a final size of 1 means no section was
            // added.
            items.add(SpaceListItem(
                    SpaceListItem.Data(44)
            ))
            // Section "Display Name"
            if (isCurrentSubsite && !subsite.name.isNullOrEmpty()) {
                // The display name section is shown only on the user's own subsite: an editable
                // title and the name when one exists, or a title with an "add" action when it does
                // not.
                items.add(
                        InfoTitleEditListItem(
                                sectionTag = SECTION_DISPLAY_NAME,
                                textRes = R.string.section_display_name
                        ).apply {
                            this.editListener = this@ItemsManager.editItemListener
                        }
                )
                items.add(SpaceListItem(
                        SpaceListItem.Data(17)
                ))
                items.add(
                        InfoTextLongListItem(
                                text = subsite.name
                        )
                )
                items.add(SpaceListItem(
                        SpaceListItem.Data(34)
                ))
            } else if (isCurrentSubsite) {
                items.add(InfoTitleListItem(
                        textRes = R.string.section_display_name
                ))
                items.add(SpaceListItem(
                        SpaceListItem.Data(6)
                ))
                items.add(ActionTextListItem(
                        ActionTextListItem.Data(
                                textRes = R.string.add_display_name,
                                textColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault,
                                onClick = editDisplayNameListener
                        )
                ))
                items.add(SpaceListItem(
                        SpaceListItem.Data(24)
                ))
            }
            // Section "Description"
            if (!subsite.description.isNullOrEmpty()) {
                // Estimates the rendered line count as the text's single-line pixel width at
                // `textSize` divided by `charWidth`, rounded up. For example, 1300 px over 300
                // gives 4.33, rounded up to 5, so the section collapses to 4 lines. A `charWidth`
                // of 0 makes the float quotient infinite, which converts to `Int.MAX_VALUE` and
                // always collapses.
                val descriptionLines = subsite.description?.let {
                    val bounds = Rect()
                    val paint = Paint().apply {
                        textSize = this@SubsiteInfoModel.textSize
                    }
                    paint.getTextBounds(it, 0, it.length, bounds)
                    ceil(bounds.width().toFloat().div(charWidth)).toInt()
                } ?: 0
                // More than 4 estimated lines are capped at 4 until the user expands the section;
                // otherwise there is no cap.
                val descriptionLinesLimit = when {
                    descriptionLines > 4 && !descriptionExpanded -> 4
                    else -> Int.MAX_VALUE
                }
                val descriptionItem = InfoTextLongListItem(
                        text = subsite.description,
                        maxLines = descriptionLinesLimit
                ).apply {
                    this.markdownClickListener = markdownListener
                }

                // Only the owner gets the editable title; other viewers see a plain one.
                if (isCurrentSubsite) {
                    items.add(InfoTitleEditListItem(
                            sectionTag = SECTION_DESCRIPTION,
                            textRes = R.string.section_summary
                    ).apply {
                        this.editListener = this@ItemsManager.editItemListener
                    })
                } else {
                    items.add(InfoTitleListItem(
                            textRes = R.string.section_summary
                    ))
                }
                items.add(SpaceListItem(
                        SpaceListItem.Data(17)
                ))
                items.add(descriptionItem)
                // Shown under the same condition as the cap, so expanding removes both at once.
                if (descriptionLines > 4 && !descriptionExpanded) {
                    items.add(SectionMoreListItem(SECTION_DESCRIPTION, 2).apply {
                        this.listener = moreItemListener
                    })
                }
                items.add(SpaceListItem(
                        SpaceListItem.Data(24)
                ))
            } else if (isCurrentSubsite) {
                // An empty description on the user's own subsite is replaced by an "add
                // description" action. For other subsites the section is omitted.
                items.addAll(arrayOf(
                        InfoTitleListItem(
                                textRes = R.string.section_summary
                        ),
                        SpaceListItem(
                                SpaceListItem.Data(6)
                        ),
                        ActionTextListItem(
                                ActionTextListItem.Data(
                                        textRes = R.string.add_description,
                                        textColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault,
                                        onClick = addDescriptionListener
                                )
                        ),
                        SpaceListItem(
                                SpaceListItem.Data(24)
                        )
                ))
            }
            // Section "Rules"
            if (!subsite.rules.isNullOrEmpty()) {
                // Uses the same width-based estimate and 4-line cap as the description, but its
                // title is never editable.
                val rulesLines = subsite.rules?.let {
                    val bounds = Rect()
                    val paint = Paint().apply {
                        textSize = this@SubsiteInfoModel.textSize
                    }
                    paint.getTextBounds(it, 0, it.length, bounds)
                    ceil(bounds.width().toFloat().div(charWidth)).toInt()
                } ?: 0
                val rulesLinesLimit = when {
                    rulesLines > 4 && !rulesExpanded -> 4
                    else -> Int.MAX_VALUE
                }
                val descriptionItem = InfoTextLongListItem(
                        text = subsite.rules,
                        maxLines = rulesLinesLimit
                ).apply {
                    this.markdownClickListener = markdownListener
                }

                items.add(InfoTitleListItem(
                        textRes = R.string.section_rules
                ))
                items.add(SpaceListItem(
                        SpaceListItem.Data(12)
                ))
                items.add(descriptionItem)
                if (rulesLines > 4 && !rulesExpanded) {
                    items.add(SectionMoreListItem(SECTION_RULES, 2).apply {
                        this.listener = moreItemListener
                    })
                }
                items.add(SpaceListItem(
                        SpaceListItem.Data(24)
                ))
            }
            // Contacts are gathered in order (email, site, socials), then at most `contactLimit`
            // of them are shown.
            val contactItems = arrayListOf<OsnovaListItem>()
            val contactLimit = sectionLimits.getValueOrDefault(SECTION_CONTACTS, 3)
            // The contacts, subscriptions and subscribers sections are all built inside this
            // block, so none of them appear when `contacts` is null.
            subsite.contacts?.let { contacts ->
                contacts.email
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { email ->
                            contactValues.add(email)
                            contactItems.add(
                                    InfoTextListItem(
                                            itemType = InfoTextListItem.EMAIL,
                                            id = contactItems.size,
                                            text = email
                                    ).apply {
                                        setListener(listenerInfoTextListener)
                                    }
                            )
                        }
                // The site row shows `siteTitle` when present, but its stored value is always the
                // URL.
                contacts.siteUrl?.let { site ->
                    contactValues.add(site)
                    contactItems.add(
                            InfoTextListItem(
                                    itemType = InfoTextListItem.SOCIAL,
                                    id = contactItems.size,
                                    text = contacts.siteTitle ?: site
                            ).apply {
                                setListener(listenerInfoTextListener)
                            }
                    )
                }
                contacts.socials?.forEach { social ->
                    val title = social.username ?: social.title
                    // A social row is added only when both its URL and its title (username first,
                    // then title) are non-empty.
                    social.url?.let { url ->
                        if (url.isNotEmpty() &&
                                !title.isNullOrEmpty()) {
                            contactValues.add(url.toString())
                            contactItems.add(
                                    InfoTextListItem(
                                            itemType = InfoTextListItem.SOCIAL,
                                            socialType = social.type,
                                            id = contactItems.size,
                                            text = title
                                    ).apply {
                                        setListener(listenerInfoTextListener)
                                    }
                            )
                        }
                    }
                }
                if (contactItems.isNotEmpty()) {
                    // For example, 5 contacts with the default limit of 3 show 3 rows with 2
                    // dividers and a "more" item. After expanding, the limit is `Int.MAX_VALUE`,
                    // so all 5 rows show and there is no "more" item.
                    val itemsSize = kotlin.math.min(contactLimit, contactItems.size)
                    items.addAll(arrayOf(
                            InfoTitleListItem(
                                    textRes = R.string.section_contacts
                            ),
                            SpaceListItem(
                                    SpaceListItem.Data(heightRes = R.dimen.app_margin_half)
                            )
                    ))
                    for (i in 0 until itemsSize) {
                        items.add(contactItems[i])
                        // Dividers go only between rows, never after the last one.
                        if (i < itemsSize - 1) items.add(DividerListItem(
                                marginLeft = 64,
                                marginEndRes = R.dimen.app_margin
                        ))
                    }
                    // A "more" item appears only while the list is actually truncated.
                    if (contactLimit != Int.MAX_VALUE &&
                            itemsSize < contactItems.size) {
                        items.add(SectionMoreListItem(SECTION_CONTACTS, 2).apply {
                            this.listener = moreItemListener
                        })
                    }
                    items.add(SpaceListItem(
                            SpaceListItem.Data(28)
                    ))
                }
                val subscriptionItems = arrayListOf<OsnovaListItem>()
                // Each entry's `isSubscribed` feeds the item's `subscribed` flag and `isFavorited`
                // feeds `favorited`. The section always ends with a "more" item that opens the
                // full subscriptions screen.
                if (subsite.threeSubscriptions.isNotEmpty()) {
                    subscriptionItems.addAll(arrayOf(
                            InfoTitleListItem(
                                    textRes = R.string.title_subs
                            ),
                            SpaceListItem(
                                    SpaceListItem.Data(heightRes = R.dimen.app_margin_half)
                            )
                    ))
                    val subsitePojos = subsite.threeSubscriptions
                    subsitePojos.forEach {
                        val id = it.id
                        val inAppTagName = it.inAppTagName
                        val avatarUrl = LeonardoOsnova.getSquareCropUrl(it.avatarUrl, 310)
                        val name = it.name
                        val moderator = it.isSubscribed == true
                        val subscribed = it.isFavorited
                        // The subscribe button is disabled only on the user's own subsite, and
                        // only for entries whose `isSubscribed` is true.
                        val subscribeButtonEnabled = !isCurrentSubsite || it.isSubscribed != true
                        val notify = it.isSubscribedToNewPosts == true

                        subscriptionItems.add(DiscoverySubsiteV2SmallListItem(
                                subsiteId = id,
                                tag = inAppTagName,
                                imagePath = avatarUrl,
                                title = name,
                                subscribed = moderator,
                                favorited = subscribed,
                                subscribedToNewPosts = notify,
                                subscribeButtonEnabled = subscribeButtonEnabled,
                                listener = subsiteItemListener,
                                auth = auth
                        ))
                    }
                    subscriptionItems.add(SectionMoreListItem(SECTION_SUBSCRIPTIONS, 1).apply {
                        this.listener = moreItemListener
                    })
                    subscriptionItems.add(SpaceListItem(
                            SpaceListItem.Data(28)
                    ))
                }
                items.addAll(subscriptionItems)
                val subscriberItems = arrayListOf<OsnovaListItem>()
                if (subsite.threeSubscribers.isNotEmpty()) {
                    subscriberItems.addAll(arrayOf(
                            InfoTitleListItem(
                                    textRes = R.string.subscribers
                            ),
                            SpaceListItem(
                                    SpaceListItem.Data(heightRes = R.dimen.app_margin_half)
                            )
                    ))
                    val subsitePojos = subsite.threeSubscribers
                    subsitePojos.forEach {
                        val id = it.id
                        val inAppTagName = it.inAppTagName
                        val avatarUrl = LeonardoOsnova.getSquareCropUrl(it.avatarUrl, 310)
                        val name = it.name
                        val isModerator = it.isSubscribed == true
                        val isSubscribed = it.isFavorited
                        // Unlike subscriptions, the button here is disabled for every entry whose
                        // `isSubscribed` is true, whoever owns the subsite.
                        val subscribeButtonEnabled = it.isSubscribed != true
                        val notify = it.isSubscribedToNewPosts == true

                        subscriberItems.add(DiscoverySubsiteV2SmallListItem(
                                subsiteId = id,
                                tag = inAppTagName,
                                imagePath = avatarUrl,
                                title = name,
                                subscribed = isModerator,
                                favorited = isSubscribed,
                                subscribedToNewPosts = notify,
                                subscribeButtonEnabled = subscribeButtonEnabled,
                                listener = subsiteItemListener,
                                auth = auth
                        ))
                    }
                    // The "more" item appears only when the stored subscriber counter is positive;
                    // a missing counter counts as 0.
                    val subscribersCount = subsite.counters?.subscribers ?: 0
                    if (subscribersCount > 0) {
                        subscriberItems.add(SectionMoreListItem(SECTION_SUBSCRIBERS, 1).apply {
                            this.listener = moreItemListener
                        })
                    }
                    subscriberItems.add(SpaceListItem(
                            SpaceListItem.Data(20)
                    ))
                }
                items.addAll(subscriberItems)
            }

            // Only the leading spacer was added, so a centered placeholder message fills the empty
            // screen.
            if (items.size == 1) {
                items.addAll(arrayOf(
                        SpaceListItem(
                                SpaceListItem.Data(14)
                        ),
                        MessageListItem(
                                MessageListItem.Data(
                                        textRes = R.string.placeholder_subsite_info_empty,
                                        textColorRes = R.color.osnova_theme_skins_TextSecondaryDefault,
                                        textGravity = Gravity.CENTER
                                )
                        )
                ))
            }

            return items
        }

        fun observeItems(): LiveData<List<OsnovaListItem>> {
            // `postValue` may be called from any thread. If several posts land before the main
            // thread dispatches, only the last is delivered.
            items2.postValue(getItems())
            return items2.distinctUntilChanged()
        }

        /**
         * Used after `setSubsite` and after expansion changes. It writes to the same LiveData that
         * `observeItems` exposes.
         */
        fun refreshItems() {
            items2.postValue(getItems())
        }

        fun setDescriptionExpanded(expanded: Boolean) {
            descriptionExpanded = expanded
        }

        fun setRulesExpanded(expanded: Boolean) {
            rulesExpanded = expanded
        }

        fun setSubsite(subsite: SubsitePOJO) {
            this.subsite = subsite
        }
    }

    /**
     * `title` and `text` are `Any?`, so they can hold either a string or a resource id. `failed`
     * creates a new instance each time, while `success` and `running` return shared instances.
     */
    class NetworkState(
            val status: Status,
            private val title: Any? = null,
            val text: Any? = null
    ) {
        companion object {
            private val SUCCESS = NetworkState(Status.SUCCESS)
            private val RUNNING = NetworkState(Status.RUNNING)

            fun failed(text: Any?, title: Any? = null): NetworkState {
                return NetworkState(Status.FAILED, title, text)
            }

            fun success(): NetworkState {
                return SUCCESS
            }

            fun running(): NetworkState {
                return RUNNING
            }
        }

        enum class Status {
            RUNNING,
            SUCCESS,
            FAILED
        }

        /**
         * Compares all three fields, including the private `title`, so two failures with the same
         * text and title are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetworkState) return false
            if (status != other.status) return false
            if (title != other.title) return false
            if (text != other.text) return false

            return true
        }

        override fun hashCode(): Int {
            var result = status.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (text?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "NetworkState(status=$status, title=$title, text=$text)"
        }
    }

    /**
     * Section tags are used to route taps on "more" and edit items and to key `sectionLimits`.
     */
    companion object {
        private const val SECTION_DISPLAY_NAME = "SECTION_DISPLAY_NAME"
        private const val SECTION_DESCRIPTION = "SECTION_DESCRIPTION"
        private const val SECTION_RULES = "SECTION_RULES"
        private const val SECTION_CONTACTS = "SECTION_CONTACTS"
        private const val SECTION_SUBSCRIBERS = "SECTION_SUBSCRIBERS"
        private const val SECTION_SUBSCRIPTIONS = "SECTION_SUBSCRIPTIONS"
    }
}
