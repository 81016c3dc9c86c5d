/*
 * Drives one home timeline screen: it loads feed pages through the repositories, observes stored
 * entries, news, vacancies, events, ratings, booster promos and blacklist state as LiveData, and
 * merges them into one adapter list. Every source updates one block inside the inner ItemsManager,
 * which rebuilds the whole list from its blocks and splices banners and widgets into the entries
 * at positions copied from the last refresh. paginationLoading does nothing until a refresh has
 * succeeded, and each refresh resets the widget pages and the timeout state. User actions such as
 * muting, reporting, reposting and subscribing run through use cases and answer through one-shot
 * LiveData events. Blacklist changes are saved under blacklistKey, which blacklistLive observes,
 * so the entry rows get rebuilt.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.entities.DBViewsPromo
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.data
import ru.galnelio.osnova.getErrorMessage
import ru.galnelio.osnova.getOrDefault
import ru.galnelio.osnova.isFailure
import ru.galnelio.osnova.isSuccess
import ru.galnelio.osnova.ktx.setEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.models.ConsolidationItemPositions
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.sdk.model.BlackListInfo
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.sdk.model.Repost
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SinglesRepo
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterDailyUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.email.EmailSubscribeUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntryReportUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutUpdateLastEntryUseCase
import ru.galnelio.osnova.util.helper.SessionHelper
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper
import ru.galnelio.osnova.view.listitem.BannerOnboardingListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerItemListItem
import ru.galnelio.osnova.view.listitem.CoubListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.EntryFlashListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.EntryNewsFooterListItem
import ru.galnelio.osnova.view.listitem.EntryNewsHeaderListItem
import ru.galnelio.osnova.view.listitem.EntryNewsItemListItem
import ru.galnelio.osnova.view.listitem.EventsItemListItem
import ru.galnelio.osnova.view.listitem.FeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.FeedBannerHeaderListItem
import ru.galnelio.osnova.view.listitem.MockListItem
import ru.galnelio.osnova.view.listitem.RateAppListItem
import ru.galnelio.osnova.view.listitem.RatingItemListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.SubscribeListItem
import ru.galnelio.osnova.view.listitem.TimeoutListItem
import ru.galnelio.osnova.view.listitem.VacanciesItemListItem
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * The constructor settings only seed currentSettings and currentFeedKey; later changes go through
 * applySettingsUpdate, which replaces both and starts a refresh.
 */
class HomeChildEntriesModel(
    private val timelineSettings: TimelineSettings,
    internal val screens: List<String>,

    // Dependencies
    internal val singlesRepo: SinglesRepo,
    internal val blacklistInfoRepo: BlacklistInfoRepo,
    private val ratingRepo: RatingsRepo,
    internal val eventsRepo: EventsRepo,
    internal val vacanciesRepo: VacanciesRepo,
    internal val entriesRepo: EntriesRepo,
    private val entryReportUseCase: EntryReportUseCase,
    internal val entryVoteUseCase: EntryVoteUseCase,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val boosterDailyUseCase: BoosterDailyUseCase,
    private val boosterEventUseCase: BoosterHitsUseCase,
    internal val boosterClickUseCase: BoosterClickUseCase,
    internal val emailSubscribeUseCase: EmailSubscribeUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val repostUseCase: RepostUseCase,
    private val repostSubsitesUseCase: RepostSubsitesUseCase,
    internal val faveUseCase: FaveUseCase,
    private val banInSubsiteUseCase: BanInSubsiteUseCase,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    internal val entryEtcControlsUseCase: EntryEtcControlsUseCase,
    private val timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase,
    private val timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val sessionHelper: SessionHelper,
    val configuration: OsnovaConfiguration
) : BaseViewModel() {

    // Offsets into entryItems where buildItems splices the vacancies and events blocks; -1 means
    // the block is not placed. setEntries resets both to -1 at the start of each rebuild, and
    // equality and hash use both fields.
    class ItemsManagerIndexes constructor(
        var entriesVacancies: Int = -1,
        var entriesEvents: Int = -1
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemsManagerIndexes) return false

            if (entriesVacancies != other.entriesVacancies) return false
            if (entriesEvents != other.entriesEvents) return false

            return true
        }

        /**
         * Mixes the two offsets with the usual 31 multiplier, so equal indexes give equal hashes.
         */
        override fun hashCode(): Int {
            var result = entriesVacancies
            result = 31 * result + entriesEvents
            return result
        }

        override fun toString(): String {
            return "ItemsManagerIndexes(entriesVacancies=$entriesVacancies, entriesEvents=$entriesEvents)"
        }
    }

    // Flags saying which blocks a sorting mode shows; buildTimelineConfiguration makes a new one
    // on each call, so no instance outlives a rebuild. Equality, hash and text cover all ten
    // flags.
    class TimeLineConfiguration constructor(
        var onboardingEnabled: Boolean = false,
        var newsEnabled: Boolean = false,
        var newsHidden: Boolean = false,
        var flashHolderEntryEnabled: Boolean = false,
        var checkNewPapersEnabled: Boolean = false,
        var vacanciesEnabled: Boolean = false,
        var eventsEnabled: Boolean = false,
        var bannerSubscriptionEnabled: Boolean = false,
        var bannerBoosterEnabled: Boolean = true,
        var ratingEnabled: Boolean = false,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimeLineConfiguration) return false

            if (onboardingEnabled != other.onboardingEnabled) return false
            if (newsEnabled != other.newsEnabled) return false
            if (newsHidden != other.newsHidden) return false
            if (flashHolderEntryEnabled != other.flashHolderEntryEnabled) return false
            if (checkNewPapersEnabled != other.checkNewPapersEnabled) return false
            if (vacanciesEnabled != other.vacanciesEnabled) return false
            if (eventsEnabled != other.eventsEnabled) return false
            if (bannerSubscriptionEnabled != other.bannerSubscriptionEnabled) return false
            if (bannerBoosterEnabled != other.bannerBoosterEnabled) return false
            if (ratingEnabled != other.ratingEnabled) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (onboardingEnabled) 1 else 0
            result = 31 * result + (if (newsEnabled) 1 else 0)
            result = 31 * result + (if (newsHidden) 1 else 0)
            result = 31 * result + (if (flashHolderEntryEnabled) 1 else 0)
            result = 31 * result + (if (checkNewPapersEnabled) 1 else 0)
            result = 31 * result + (if (vacanciesEnabled) 1 else 0)
            result = 31 * result + (if (eventsEnabled) 1 else 0)
            result = 31 * result + (if (bannerSubscriptionEnabled) 1 else 0)
            result = 31 * result + (if (bannerBoosterEnabled) 1 else 0)
            result = 31 * result + (if (ratingEnabled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "TimeLineConfiguration(isOnboardingEnabled=$onboardingEnabled, isNewsEnabled=$newsEnabled, " +
                    "isNewsHidden=$newsHidden, isFlashHolderEntryEnabled=$flashHolderEntryEnabled, " +
                    "isCheckNewPapersEnabled=$checkNewPapersEnabled, isVacanciesEnabled=$vacanciesEnabled, " +
                    "isEventsEnabled=$eventsEnabled, isBannerSubscriptionEnabled=$bannerSubscriptionEnabled, " +
                    "isBannerBoosterEnabled=$bannerBoosterEnabled, isRatingEnabled=$ratingEnabled)"
        }
    }

    companion object

    interface Factory {
        fun create2(timelineSettings: TimelineSettings, screens: List<String>): HomeChildEntriesModel
    }

    // Joins the items manager callback and the banner footer listener so one object can serve both
    // roles.
    interface CustomCallback : OsnovaItemsManager.Callback, FeedBannerFooterListItem.Listener

    // Sorting value of the last loaded page; paginationLoading passes it to loadTimeline as the
    // cursor for the next page, and both loads replace it.
    private var lastSortingValue: Double = 0.0
    // Entry id fetched on refresh; 0 means none, and then setEntries inserts no TimeoutListItem.
    private var timeoutEntryId = 0
    // Set once setEntries has sent the first eligible entry id; refresh clears it so the next
    // rebuild sends again.
    private var timeoutRequested: Boolean = false
    private var lastRefreshTime: Long = 0
    // Kept so refresh can cancel both running loads and paginationLoading can cancel the previous
    // page load.
    private var refreshJob: Job? = null
    private var paginationJob: Job? = null

    internal val entriesKey: String = RepoTags.entriesKey()
    internal val vacanciesKey: String = RepoTags.vacanciesKey()
    internal val eventsKey: String = RepoTags.eventsKey()
    internal val blacklistKey: String = RepoTags.blacklistKey()
    internal val ratingsKey: String = RepoTags.ratingsKey()
    // Banner positions from the last refresh; setEntries compares every entry index against them
    // on each rebuild.
    internal var itemPositions: ConsolidationItemPositions = ConsolidationItemPositions()
    // Created as a property so it exists before the adapterItemsLive sources call into it; its tag
    // clicks become tagEvents.
    internal var itemsManager: ItemsManager = ItemsManager(object : CustomCallback {
        override fun onTagClick(tag: String) {
            setEvent(tagEvents, tag)
        }
    })
    // Evaluated on first use and kept for the model's lifetime, unlike the other checks in this
    // class, which ask Auth each time.
    private val isAuth: Boolean by lazy {
        Auth.getInstance().isAuthorized
    }

    // Settings in effect; only applySettingsUpdate replaces them, and every rebuild and load reads
    // them.
    internal var currentSettings: TimelineSettings = timelineSettings
    // Built from the constructor settings; applySettingsUpdate replaces it through
    // setCurrentFeedKey.
    internal var currentFeedKey: String =
        RepoTags.feedKey(timelineSettings.isSubscriptionsFeed, currentSettings.sorting)
    // Id of the saved booster; refresh posts it and viewsPromoLive switches to that id's promos.
    // The start value 0L is observed until then.
    internal var singleIdLive: MutableLiveData<Long> = MutableLiveData(0L)
    // One pending save job per muted content id, so a repeated toggle can cancel the earlier save.
    private val mutingJobs: HashMap<Int, Job> = HashMap()
    // Feed key whose entries tagEntriesLive shows; setCurrentFeedKey posts new keys here.
    private val entriesTagLive: MutableLiveData<String> = MutableLiveData(currentFeedKey)
    // Widget page numbers, each page showing five more rows; the footer tags ending in MORE raise
    // them and refresh sets them back to 1. Each new value makes the switchMap observe the
    // repository again, so the block is rebuilt with the new page.
    private var vacanciesPageLive: MutableLiveData<Int> = MutableLiveData(1)
    internal var eventsPageLive: MutableLiveData<Int> = MutableLiveData(1)
    // 0 selects the short news list; loadingNews stores the last news id here, which both switches
    // newsLive to all stored news and becomes the page argument of the next load.
    internal var newsPageLive: MutableLiveData<Int> = MutableLiveData(0)

    // Feeds setFlashEntries, which uses only the first element.
    private val entriesLive: LiveData<List<EntryPojoMini>> =
        entriesRepo.observeEntries(entriesKey).distinctUntilChanged()
    private val vacanciesLive: LiveData<List<DBVacancy>> =
        vacanciesPageLive.switchMap { vacanciesRepo.observe(vacanciesKey) }
    private val eventsLive: LiveData<List<DBEvent>> =
        eventsPageLive.switchMap { eventsRepo.observe(eventsKey) }
    // Follows singleIdLive; each new booster id switches to that id's promos, and the mediator
    // keeps the last element of each list.
    private val viewsPromoLive: LiveData<List<DBViewsPromo>> =
        singleIdLive.switchMap {
            singlesRepo.observePromos(it).asLiveData()
        }.distinctUntilChanged()
    private val ratingsLive: LiveData<List<RatingPOJO>> =
        ratingRepo.observe(ratingsKey).distinctUntilChanged()

    // Entries of the current feed; the selection limit depends on the entries count
    private val tagEntriesLive: LiveData<List<EntryPojoMini>> = entriesTagLive.distinctUntilChanged()
        .switchMap { newsVisibilityLive }
        .distinctUntilChanged()
        .switchMap {
        // Both values are read here instead of from the lambda argument, so the chain re-queries
        // when either the feed key or the entries count changes. The tag is never null because it
        // starts at currentFeedKey. Example: an entries count of 0 or no value gives a limit of
        // 20, a count of 30 gives 0. newsVisibilityLive is declared further down; it is read only
        // when this lambda runs, after construction.
        val tag = entriesTagLive.value!!
        val selectCount = if ((newsVisibilityLive.value ?: 0) <= 0) 20 else 0
        entriesRepo.observeTimeline(tag, selectCount)
    }
    private val blacklistLive: LiveData<List<DBBlackListInfo>> = blacklistInfoRepo.observe(blacklistKey)
    // Page 0 shows the newest four stored news; any other value, such as a last news id stored by
    // loadingNews, shows all stored news.
    private val newsLive: LiveData<List<EntryPojoMini>> =
        newsPageLive.switchMap {
            if (it == null || it != 0) {
                entriesRepo.observeAllEntries("NEWS")
            } else {
                entriesRepo.observeTimeline("NEWS", 4)
            }
        }.distinctUntilChanged()
    // The mediator only gathers sources: its own value is set once to true, so switchMap calls
    // adapterItemsLive() once and the screen observes that single MutableLiveData. The sources are
    // observed only while adapterItemsLive has an active observer; each one rebuilds one block in
    // itemsManager and posts a new list.
    val adapterItemsLive: LiveData<AdapterItems> = MediatorLiveData<Boolean>()
        .apply {
            addSource(entriesLive) {
                if (it != null) {
                    itemsManager.setFlashEntries(it)
                    itemsManager.postAdapterItems()
                }
            }
            // Vacancies, events and blacklist changes post with liveReports set; the other sources
            // post without it.
            addSource(vacanciesLive) {
                if (it != null) {
                    itemsManager.setVacancies(it)
                    itemsManager.postAdapterItems(true)
                }
            }
            addSource(eventsLive) {
                if (it != null) {
                    itemsManager.setEvents(it)
                    itemsManager.postAdapterItems(true)
                }
            }
            // A null or empty list keeps the previous promo row; otherwise the last promo in the
            // list wins.
            addSource(viewsPromoLive) {
                if (it != null) {
                    val promo = it.lastOrNull()
                    if (promo != null) {
                        itemsManager.setViewsPromo(promo)
                        itemsManager.postAdapterItems()
                    }
                }
            }
            addSource(ratingsLive) {
                if (it != null) {
                    itemsManager.setRatings(it)
                    itemsManager.postAdapterItems()
                }
            }
            // Uses the newest stored blacklist record; entries arriving before any record pass
            // null, so every entry is shown as a normal row.
            addSource(tagEntriesLive) {
                if (it != null) {
                    itemsManager.setEntries(it, blacklistLive.value?.lastOrNull())
                    itemsManager.postAdapterItems()
                }
            }
            // A blacklist change rebuilds the entry rows from the last loaded entries; until
            // entries have arrived it does nothing.
            addSource(blacklistLive) {
                val entries = tagEntriesLive.value
                if (entries != null) {
                    itemsManager.setEntries(entries, it?.lastOrNull())
                    itemsManager.postAdapterItems(true)
                }
            }
            addSource(newsLive) {
                itemsManager.setNewsItems(it)
                itemsManager.postAdapterItems()
            }
            value = true
        }.switchMap {
        itemsManager.adapterItemsLive()
    }
    val refreshEvents = MutableLiveData<LiveDataEvent<Boolean>>()
    val refreshState = MutableLiveData<NetworkState>()
    val paginationState = MutableLiveData<NetworkState>()
    val tagEvents = MutableLiveData<LiveDataEvent<String>>()
    val flagEvents = MutableLiveData<LiveDataEvent<Boolean>>()
    val banResultEvents = MutableLiveData<LiveDataEvent<Int>>()
    val muteEvents = MutableLiveData<LiveDataEvent<Boolean>>()
    val intEvents = MutableLiveData<LiveDataEvent<Int>>()
    val countEvents = MutableLiveData<LiveDataEvent<Int>>()
    val objectEvents = MutableLiveData<LiveDataEvent<Any>>()
    // Receives entry ids from repostClick when no repost target came back; a MutableSharedFlow
    // built with no arguments has no replay, so with no collector the id is dropped.
    val positionFlow = MutableSharedFlow<Int>()
    val stringEvents = MutableLiveData<LiveDataEvent<String>>()
    val toastEvents = MutableLiveData<LiveDataEvent<Any>>()
    val repostRemovedEvents = MutableLiveData<LiveDataEvent<Any>>()
    val actionEvents = MutableLiveData<LiveDataEvent<Any>>()
    val coubEvents = MutableLiveData<LiveDataEvent<CoubObject>>()
    val positionEvents = MutableLiveData<LiveDataEvent<Int>>()
    // In-memory blacklist state that buildBlacklistItems reads and the mute, report and unmute
    // paths write and then save under blacklistKey. In its maps false marks an applied action and
    // a missing key marks none.
    internal val blackListInfo = BlackListInfo()
    // Entries count from the last loaded page; tagEntriesLive picks its row limit from it and
    // isNewsVisible compares it with 0.
    private var newsVisibilityLive: MutableLiveData<Int> = MutableLiveData(0)
    // Read from preferences once, on first use; forcedSortingPosition overrides it whenever it is
    // not -1.
    private val sortingPosition: Int by lazy {
        SharedPreferencesHelper.getInstance().getInt(SharedPreferencesEnumApp.TIMELINE_SORTING_POSITION, 0)
    }
    private var forcedSortingPosition = -1

    init {
        itemsManager.setFooterType(0)
    }

    // Inner so it can read the model's settings, pages, positions and listeners. It keeps one row
    // list per block; the set methods rebuild one block from data, and buildItems assembles the
    // blocks into the final list.
    inner class ItemsManager constructor(
        val customCallback: CustomCallback,
    ) : OsnovaItemsManager(customCallback) {
        /**
         * Last promo row built by setViewsPromo; setEntries places it only once one exists.
         */
        private var viewsPromoItem: ViewsPromoListItem? = null
        var indexes: ItemsManagerIndexes = ItemsManagerIndexes()
            private set
        private val adapterItems: MutableLiveData<AdapterItems> = MutableLiveData()
        private val flashItems: MutableList<OsnovaListItem> = ArrayList()
        private val entryItems: MutableList<OsnovaListItem> = ArrayList()
        private val newsItems: MutableList<OsnovaListItem> = ArrayList()
        private val vacancyItems: MutableList<OsnovaListItem> = ArrayList()
        private val eventItems: MutableList<OsnovaListItem> = ArrayList()
        private val ratingItems: MutableList<OsnovaListItem> = ArrayList()

        // The callbacks
        private val vacanciesBannerFooterListener = object : FeedBannerFooterListItem.Listener {
            override fun onTagClick(tag: String) {
                if (tag == "JOBS_MORE") {
                    vacanciesPageLive.value = (vacanciesPageLive.value ?: 1) + 1
                } else {
                    customCallback.onTagClick(tag)
                }
            }
        }
        private val eventsBannerFooterListener: FeedBannerFooterListItem.Listener =
            object : FeedBannerFooterListItem.Listener {
                // EVENTS_MORE raises the events page the same way; any other tag goes to the
                // screen.
                override fun onTagClick(tag: String) {
                    if (tag == "EVENTS_MORE") {
                        eventsPageLive.value = (eventsPageLive.value ?: 1) + 1
                    } else {
                        customCallback.onTagClick(tag)
                    }
                }
            }
        private val blacklistCallback = object : BlacklistFeedBannerItemListItem.Listener,
            BlacklistFeedBannerFooterListItem.Listener {
            override fun onActionClick(type: Int, id: Int, isSelected: Boolean) {
                // These type codes match the Data types built in buildBlacklistItems. 2 and 3 map
                // to muteSubsite types 1 (author) and 2 (subsite); 5 unsubscribes when selected and subscribes
                // again on cancel. Any other type is ignored here.
                when (type) {
                    1 -> muteContent(id, isSelected)
                    2 -> muteSubsite(1, id, isSelected)
                    3 -> muteSubsite(2, id, isSelected)
                    4 -> reportEntry(id, 0)
                    5 -> subsiteSubscribeChange(id, "", !isSelected, if (isSelected) blacklistClickAction(id) else blacklistClickCancel(id))
                }
            }

            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        private val ratingItemListener = object : RatingItemListItem.Listener {
            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        private val entryListener = object : EntryListItem.Listener {
            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        private val coubListener = object : CoubListItem.Listener {
            override fun onCoubClick(coub: CoubObject) {
                setEvent(coubEvents, coub)
            }

            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        /**
         * Closing the onboarding banner saves that through Auth, which buildItems checks on later
         * rebuilds.
         */
        private val bannerOnboardingListener = object : BannerOnboardingListItem.Listener {
            override fun onCloseClick() {
                bannerOnboardingSave()
            }

            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        private val entryHotListener = object : EntryFlashListItem.Listener {
            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        private val vacanciesHeaderListener = object : FeedBannerHeaderListItem.Listener {
            override fun onTitleClick() {
                customCallback.onTagClick("JOBS")
            }

            override fun onActionClick() {
                setEvent(openUrlEvent, configuration.baseUrl + "/job/new")
            }
        }
        private val eventsHeaderListener = object : FeedBannerHeaderListItem.Listener {
            override fun onTitleClick() {
                customCallback.onTagClick("EVENTS")
            }

            override fun onActionClick() {
                setEvent(openUrlEvent, configuration.baseUrl + "/events/new")
            }
        }
        private val ratingFooterListener = object : FeedBannerFooterListItem.Listener {
            override fun onTagClick(tag: String) {
                customCallback.onTagClick(tag)
            }
        }
        private val viewsPromoListener = object : ViewsPromoListItem.Listener {
            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        /**
         * Stores that the subscribe banner is finished, which setEntries checks on its next run,
         * then posts a new list.
         */
        private val subscribeListener = object : SubscribeListItem.Listener {
            override fun onCloseClick() {
                SharedPreferencesHelper.getInstance()
                    .putBoolean(SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED, true)
                itemsManager.postAdapterItems()
            }
        }
        private val rateListener = object : RateAppListItem.Listener {
            // Stores the finished flag and the hide time in milliseconds, from which
            // shouldShowRateApp measures its 42-day wait.
            override fun onCloseClick() {
                SharedPreferencesHelper.getInstance()
                    .putBoolean(SharedPreferencesEnumApp.RATEAPP_BANNER_IS_FINISHED, true)
                SharedPreferencesHelper.getInstance()
                    .putLong(SharedPreferencesEnumApp.RATEAPP_BANNER_HIDE_DATE, System.currentTimeMillis())
                itemsManager.postAdapterItems()
            }
        }
        private val newsHeaderListener = object : EntryNewsHeaderListItem.Listener {
            override fun onHeaderClick() {
                setEvent(intEvents, 1)
            }
        }
        private val newsFooterListener = object : EntryNewsFooterListItem.Listener {
            // Loads the next news page with the id currently held in newsPageLive.
            override fun onFooterClick() {
                loadingNews()
            }
        }
        private val newsItemListener = object : EntryNewsItemListItem.Listener {
            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        private val eventItemListener = object : EventsItemListItem.Listener {
            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }
        private val vacancyItemListener = object : VacanciesItemListItem.Listener {
            override fun onTagClick(tag: String) {
                setEvent(tagEvents, tag)
            }
        }

        /**
         * Posts a fresh list and returns the same LiveData on every call; the mediator's switchMap
         * calls this only once.
         */
        fun adapterItemsLive(): MutableLiveData<AdapterItems> {
            adapterItems.postValue(AdapterItems(items()))
            return adapterItems
        }

        /**
         * Rebuilds through the base manager's items() and posts the result; postValue works off
         * the main thread, and several posts made before the main thread handles them leave only
         * the last one.
         */
        fun postAdapterItems(liveReports: Boolean = false) {
            adapterItems.postValue(
                AdapterItems(
                    items(),
                    liveReports = liveReports
                )
            )
        }

        /**
         * Returns true if the rate app banner should be shown
         */
        fun shouldShowRateApp(): Boolean {
            // All three must hold: not finished, hide date passed, more than 10 sessions. The
            // finished flag counts only while the stored version code equals 547; any other stored
            // code, including the default 0, makes isFinished false. Example: hidden 43 days ago
            // gives intervalInDays 43 and passes; 42 days and 23 hours rounds down to 42 and
            // fails.
            val sharedPreferences = SharedPreferencesHelper.getInstance()
            val isVersionChanged = sharedPreferences.getInt(
                SharedPreferencesEnumApp.RATEAPP_APP_VERSION_CODE,
                0
            ) != 547
            val isFinished = sharedPreferences.getBoolean(
                SharedPreferencesEnumApp.RATEAPP_BANNER_IS_FINISHED,
                false
            ) && !isVersionChanged
            val oldHideDate = sharedPreferences.getLong(
                SharedPreferencesEnumApp.RATEAPP_BANNER_HIDE_DATE,
                0L
            )
            val intervalInMs = System.currentTimeMillis() - oldHideDate
            val intervalInDays = TimeUnit.MILLISECONDS.toDays(intervalInMs).toInt()
            val checkDateResult = oldHideDate == 0L || (oldHideDate != 0L && intervalInDays > 42) // 6 weeks = 42 days
            val isNeedToShow = sessionHelper.sessionsCount > 10
            return !isFinished && checkDateResult && isNeedToShow
        }

        /**
         * Rebuilds the entry items, inserting banners at their positions
         */
        fun setEntries(items: List<EntryPojoMini>, blacklistInfo: DBBlackListInfo?) {
            // Flags are read once per rebuild. entryItems receives the entries plus the inline
            // banners, while vacancies and events are only marked by offset here and spliced in
            // later by buildItems.
            val timeLineConfiguration = buildTimelineConfiguration(currentSettings.sorting)
            entryItems.clear()
            indexes.entriesVacancies = -1
            indexes.entriesEvents = -1
            if (items.isNotEmpty()) {
                val itr = items.iterator()
                var idx = 0
                // idx counts entries that produced rows; position holds the idx of the previous
                // step. An entry that yields no rows leaves idx unchanged, so the next entry sees
                // idx == position and the banners for that slot are not added twice. Example:
                // hidden entry A, then B: A at idx 0 adds the slot-0 banners and yields nothing; B
                // also has idx 0 but equals position, so only B is added and idx becomes 1.
                var position = -1
                while (itr.hasNext()) {
                    val entry = itr.next()
                    if (idx != position) {
                        val isRatingDisplayPosition =
                            idx == itemPositions.ratingBlockPosition
                        val isBoosterDisplayPosition =
                            idx == itemPositions.boosterPosition && viewsPromoItem != null
                        val isVacanciesDisplayPosition =
                            idx == itemPositions.vacanciesPosition
                                    && timeLineConfiguration.vacanciesEnabled
                                    && vacancyItems.isNotEmpty()
                        val isEventsDisplayPosition =
                            idx == itemPositions.eventsPosition
                                    && timeLineConfiguration.eventsEnabled
                                    && eventItems.isNotEmpty()
                        // Only for logged-out users past two sessions, while the banner has not
                        // been closed and the sorting turns it on.
                        val isSubscribeDisplayPosition =
                            idx == itemPositions.subscribeBannerPosition
                                    && timeLineConfiguration.bannerSubscriptionEnabled
                                    && sessionHelper.sessionsCount > 2
                                    && !Auth.getInstance().isAuthorized
                                    && !SharedPreferencesHelper.getInstance()
                                .getBoolean(SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED, false)
                        val isRateDisplayPosition =
                            idx == itemPositions.rateBannerPosition && shouldShowRateApp()
                        if (isRatingDisplayPosition) {
                            // Placing the rating block leaves the rate banner hide date as it is,
                            // so the 42-day wait in shouldShowRateApp still holds.
                            entryItems.addAll(ratingItems)
                        }
                        if (isBoosterDisplayPosition) {
                            entryItems.add(viewsPromoItem!!)
                        }
                        if (isVacanciesDisplayPosition) {
                            // Only the offset is recorded; buildItems later inserts vacancyItems
                            // here, above the rows added next.
                            indexes.entriesVacancies = entryItems.size
                        }
                        if (isEventsDisplayPosition) {
                            indexes.entriesEvents = entryItems.size
                        }
                        if (isSubscribeDisplayPosition) {
                            val subscribeItem = SubscribeListItem()
                            subscribeItem.setListener(subscribeListener)
                            entryItems.add(subscribeItem)
                        }
                        if (isRateDisplayPosition) {
                            val rateItem = RateAppListItem(configuration)
                            rateItem.setListener(rateListener)
                            entryItems.add(rateItem)
                        }
                    }
                    val entryListItems = buildBlacklistItems(entry, blacklistInfo)
                    val nextIdx: Int
                    if (entryListItems.isNotEmpty()) {
                        if (entryListItems.size == 1) {
                            val item = entryListItems.first()
                            val sortPosition = if (forcedSortingPosition == -1) {
                                sortingPosition
                            } else {
                                forcedSortingPosition
                            }
                            // The timeout marker logic needs sort position 1 or 3, NEW sorting, a
                            // logged-in user, and a single-row plain entry; coub rows and
                            // blacklist panels skip it.
                            val isTimeoutPosition = sortPosition == 1 || sortPosition == 3
                            if ((item is EntryListItem) && currentSettings.sorting == TimelineSorting.NEW.value && isAuth && isTimeoutPosition) {
                                // The first such entry in the list is sent as the new last entry,
                                // once per refresh.
                                if (!timeoutRequested) {
                                    timeoutRequested = true
                                    updateTimeoutLastVisibleEntry(item.itemId.toInt())
                                }
                                // The marker goes above the entry whose id matches the one fetched
                                // at refresh, but never above the entry at index 0.
                                if ((idx > 0) && (timeoutEntryId != 0) && (timeoutEntryId == item.itemId.toInt())) {
                                    entryItems.add(TimeoutListItem())
                                }
                            }
                            entryItems.add(item)
                        } else {
                            // A blacklist panel spans several rows and gets no timeout marker.
                            entryItems.addAll(entryListItems)
                        }
                        nextIdx = idx + 1
                    } else {
                        nextIdx = idx
                    }
                    position = idx
                    idx = nextIdx
                }
            }
        }

        /**
         * Shows page times 5 events. Example: page 2 with 12 events shows 10 and a footer tagged
         * EVENTS_MORE; page 3 shows all 12 and the tag becomes EVENTS. An empty list leaves the
         * block empty, and setEntries then records no events offset.
         */
        fun setEvents(items: List<DBEvent>) {
            eventItems.clear()
            if (!items.isEmpty()) {
                val page = eventsPageLive.value ?: 1
                val itemsCount = page * 5
                val headerBuilder = FeedBannerHeaderListItem.Data(
                    titleRes = R.string.events,
                    actionTextRes = R.string.timeline_widget_create,
                    textColor = R.color.osnova_theme_skins_ButtonPrimaryPositive,
                    backgroundColor = R.color.osnova_theme_skins_WidgetEventsBackground
                )
                val header = FeedBannerHeaderListItem(headerBuilder)
                header.setListener(eventsHeaderListener)
                eventItems.add(header)
                val visibleCount = Math.min(items.size, itemsCount)
                if (visibleCount > 0) {
                    for (i in 0 until visibleCount) {
                        val event = items[i]
                        val item = EventsItemListItem(event)
                        item.setListener(eventItemListener)
                        eventItems.add(item)
                    }
                }
                val footerBuilder = FeedBannerFooterListItem.Data(
                    if (itemsCount < items.size) "EVENTS_MORE" else "EVENTS",
                    R.string.timeline_widget_show_more,
                    R.color.osnova_theme_skins_TextPrimaryDefault,
                    R.color.osnova_theme_skins_WidgetEventsBackground,
                    itemsCount < items.size
                )
                val footer = FeedBannerFooterListItem(footerBuilder)
                footer.setListener(eventsBannerFooterListener)
                eventItems.add(footer)
            }
        }

        /**
         * Keeps only the first entry as the flash row, preceded by a spacer; an empty list clears
         * the block.
         */
        fun setFlashEntries(items: List<EntryPojoMini>) {
            flashItems.clear()
            if (items.isNotEmpty()) {
                val item = items.first()
                flashItems.addAll(arrayOf(
                    SpaceListItem(
                        SpaceListItem.Data(
                            backgroundColor = R.color.osnova_theme_skins_Background,
                            extraHeight = R.dimen.vertical_space
                        )
                    ),
                    EntryFlashListItem(
                        item.id,
                        item.date,
                        item.commentsCount,
                        item.title
                    ).apply {
                        setListener(
                            entryHotListener
                        )
                    }
                ))
            }
        }

        /**
         * Entries without a title are skipped; the block is always cleared first, so an empty list
         * removes all news rows.
         */
        fun setNewsItems(items: List<EntryPojoMini>) {
            newsItems.clear()
            items.forEach { entry ->
                val hasTitle = !entry.title.isNullOrEmpty()
                if (hasTitle) {
                    val item =
                        EntryNewsItemListItem(
                            entry,
                            isAuth
                        )
                    item.setListener(newsItemListener)
                    newsItems.add(item)
                }
            }
        }

        /**
         * An empty list keeps the previous rows. Groups keep their first-seen order and each
         * header is followed by every rating with that group id. Example: ratings in groups A, B,
         * A give header A with two ratings, then header B with one; a spacer and divider go
         * between groups but not after the last, and one RATING_ALL footer closes the block.
         */
        fun setRatings(items: List<RatingPOJO>) {
            if (items.isNotEmpty()) {
                ratingItems.clear()
                val names = HashSet<String>()
                val unique = items.mapNotNull {
                    if (names.add(it.groupId)) {
                        it
                    } else {
                        null
                    }
                }

                val ratingGroups = unique.map { it.groupId to it.groupName }
                ratingGroups.forEachIndexed { index, entry ->
                    val header = FeedBannerHeaderListItem(
                        FeedBannerHeaderListItem.Data(
                            title = entry.second,
                            textColor = R.color.osnova_theme_skins_FeedBannerText,
                            backgroundColor = R.color.osnova_theme_skins_BackgroundHighlight
                        )
                    )
                    ratingItems.add(header)
                    val ratings = items.filter { it.groupId == entry.first }
                    ratings.forEach {
                        val rating = RatingItemListItem(
                            RatingItemListItem.Data(
                                isSelected = false,
                                rating = it,
                                backgroundColor = R.color.osnova_theme_skins_BackgroundHighlight
                            )
                        )
                        rating.setListener(ratingItemListener)
                        ratingItems.add(rating)
                    }
                    if (index != ratingGroups.size - 1) {
                        ratingItems.add(
                            SpaceListItem(
                                SpaceListItem.Data(
                                    backgroundColor = R.color.osnova_theme_skins_BackgroundHighlight
                                )
                            )
                        )

                        ratingItems.add(
                            DividerListItem(
                                paddingStart = R.dimen.app_margin,
                                paddingEnd = R.dimen.app_margin,
                                backgroundColor = R.color.osnova_theme_skins_BackgroundHighlight,
                                color = R.color.osnova_theme_skins_RatingDivider
                            )
                        )
                    }
                }
                val footer = FeedBannerFooterListItem(
                    FeedBannerFooterListItem.Data(
                        "RATING_ALL",
                        R.string.timeline_widget_show_all,
                        R.color.osnova_theme_skins_Icon,
                        R.color.osnova_theme_skins_BackgroundHighlight,
                        false
                    )
                )
                footer.setListener(ratingFooterListener)
                ratingItems.add(footer)
            }
        }

        /**
         * Same paging as setEvents; the footer text also switches between the show-more label and
         * the vacancies label.
         */
        fun setVacancies(items: List<DBVacancy>) {
            vacancyItems.clear()
            if (!items.isEmpty()) {
                val page = vacanciesPageLive.value ?: 1
                val itemsCount = page * 5
                val headerBuilder = FeedBannerHeaderListItem.Data(
                    titleRes = R.string.vacancies,
                    actionTextRes = R.string.timeline_widget_create,
                    textColor = R.color.osnova_theme_skins_WidgetVacanciesTitle,
                    backgroundColor = R.color.osnova_theme_skins_WidgetVacanciesBackground
                )
                val header = FeedBannerHeaderListItem(headerBuilder)
                header.setListener(vacanciesHeaderListener)
                vacancyItems.add(header)
                val visibleCount = Math.min(items.size, itemsCount)
                if (visibleCount > 0) {
                    for (i in 0 until visibleCount) {
                        val vacancy = items[i]
                        val item = VacanciesItemListItem(vacancy)
                        item.setListener(vacancyItemListener)
                        vacancyItems.add(item)
                    }
                }
                val footerBuilder = FeedBannerFooterListItem.Data(
                    if (itemsCount < items.size) "JOBS_MORE" else "JOBS",
                    if (itemsCount < items.size) R.string.timeline_widget_show_more else R.string.timeline_widget_vacancies_more,
                    R.color.osnova_theme_skins_Icon,
                    R.color.osnova_theme_skins_WidgetVacanciesBackground,
                    itemsCount < items.size
                )
                val footer = FeedBannerFooterListItem(footerBuilder)
                footer.setListener(vacanciesBannerFooterListener)
                vacancyItems.add(footer)
            }
        }

        /**
         * A null promo keeps the previous row.
         */
        fun setViewsPromo(promo: DBViewsPromo?) {
            if (promo != null) {
                val item = ViewsPromoListItem(
                    configuration,
                    ViewsPromoListItem.Data.from(promo), "feed"
                )
                item.setListener(viewsPromoListener)
                viewsPromoItem = item
            }
        }

        /**
         * Order: onboarding banner with spacer, flash row, news block, then entries with vacancies
         * and events spliced in. Until entry rows exist it returns five skeleton rows instead, so
         * no other block shows before the first entries arrive.
         */
        override fun buildItems(): List<OsnovaListItem> {
            val timeLineConfiguration = buildTimelineConfiguration(currentSettings.sorting)
            val list = mutableListOf<OsnovaListItem>()
            if (entryItems.isNotEmpty()) {
                // Shown when the sorting enables it to logged-out users, or to logged-in ones
                // whose onboarding is not completed.
                val isShouldShowOnboarding = (
                        timeLineConfiguration.onboardingEnabled && (!Auth.getInstance().isAuthorized || !Auth.getInstance()
                            .isOnboardingCompleted)
                        )
                if (isShouldShowOnboarding) {
                    val bannerOnboardingItem = BannerOnboardingListItem(Auth.getInstance().isAuthorized)
                    bannerOnboardingItem.setListener(bannerOnboardingListener)
                    list.add(bannerOnboardingItem)
                    val spaceItem = SpaceListItem(
                        SpaceListItem.Data(
                            backgroundColor = R.color.osnova_theme_skins_Background,
                            extraHeight = R.dimen.vertical_space
                        )
                    )
                    list.add(spaceItem)
                }
                if (timeLineConfiguration.flashHolderEntryEnabled) {
                    list.addAll(flashItems)
                }
                if (timeLineConfiguration.newsEnabled && newsItems.isNotEmpty()) {
                    if (timeLineConfiguration.newsEnabled) {
                        // The leading spacer is skipped after the onboarding banner, which already
                        // added one, unless the flash block is both off and empty.
                        if (!isShouldShowOnboarding || (!timeLineConfiguration.flashHolderEntryEnabled && flashItems.isEmpty())) {
                            val spaceItem = SpaceListItem(
                                SpaceListItem.Data(
                                    backgroundColor = R.color.osnova_theme_skins_Background,
                                    extraHeight = R.dimen.vertical_space,
                                    itemId = 2340897L
                                )
                            )
                            list.add(spaceItem)
                        }
                        val headerItem =
                            EntryNewsHeaderListItem(timeLineConfiguration.newsHidden)
                        headerItem.setListener(newsHeaderListener)
                        val footerItem = EntryNewsFooterListItem()
                        footerItem.setListener(newsFooterListener)
                        // With news hidden only the header row is shown.
                        if (!timeLineConfiguration.newsHidden) {
                            list.add(headerItem)
                            list.addAll(newsItems)
                            list.add(footerItem)
                        } else {
                            list.add(headerItem)
                        }
                        val spaceItem = SpaceListItem(
                            SpaceListItem.Data(
                                backgroundColor = R.color.osnova_theme_skins_Background,
                                extraHeight = R.dimen.vertical_space
                            )
                        )
                        list.add(spaceItem)
                    }
                }
                // Splicing works on a copy so entryItems keeps its offsets. Vacancies go in first,
                // so the events offset moves by their row count. Example: both offsets at 4 with 7
                // vacancy rows put vacancies at 4 and events at 11, right after them.
                val entryItemsListBuilder = ArrayList(entryItems)
                var indexShift = 0
                if (indexes.entriesVacancies >= 0) {
                    entryItemsListBuilder.addAll(indexes.entriesVacancies, vacancyItems)
                    indexShift += vacancyItems.size
                }
                if (indexes.entriesEvents >= 0) {
                    entryItemsListBuilder.addAll(
                        indexes.entriesEvents + indexShift,
                        eventItems
                    )
                }
                list.addAll(entryItemsListBuilder)
            } else {
                // The range 0..4 is inclusive, giving five skeleton rows.
                for (index in 0..4) {
                    val skeletonItem = MockListItem(MockListItem.MockType.Entry)
                    list.add(skeletonItem)
                }
            }
            return list
        }

        /**
         * Returns the rows for one entry: a multi-row blacklist panel when its entries flag is
         * false, one entry or coub row when it has no flag, and nothing when the flag is true.
         * Flags come from the in-memory blackListInfo, and only when the stored record has data;
         * otherwise every flag stays null and a plain row is returned.
         */
        private fun buildBlacklistItems(
            entry: EntryPojoMini,
            blacklistInfo: DBBlackListInfo?
        ): List<OsnovaListItem> {
            val list: MutableList<OsnovaListItem> = ArrayList()
            // A missing author or subsite falls back to id 0.
            val userId = entry.author?.id ?: 0
            val subsiteId = entry.subsite?.id ?: 0
            val userName = entry.author?.name.toString()
            val subsiteName = entry.subsite?.name.toString()
            val isEntryBanned = if (blacklistInfo?.data != null) blackListInfo.entries[entry.id] else null
            var isAuthorIgnored: Boolean? = null
            if (blacklistInfo?.data != null) {
                isAuthorIgnored = blackListInfo.mutedAuthors[userId]
            }
            var isSubsiteIgnored: Boolean? = null
            if (blacklistInfo?.data != null) {
                isSubsiteIgnored = blackListInfo.mutedSubsites[subsiteId]
            }
            var isAuthorSubscribed: Boolean? = null
            if (blacklistInfo?.data != null) {
                // The subscribe flag is looked up by subsite id, not by author id.
                isAuthorSubscribed = blackListInfo.subscribedSubsites[subsiteId]
            }
            var isEntryReported: Boolean? = null
            if (blacklistInfo?.data != null) {
                isEntryReported = blackListInfo.reports[entry.id]
            }
            // 2 marks an already applied action, 1 an available one
            val authorAction =
                if (isAuthorIgnored != null && isAuthorIgnored == false) 2 else 1
            val subsiteAction =
                if (isSubsiteIgnored != null && isSubsiteIgnored == false) 2 else 1
            val isSubscribedAction =
                if (isAuthorSubscribed != null && isAuthorSubscribed == false) 2 else 1
            val reportAction =
                if (isEntryReported == false) 2 else 1
            // The panel's own row offers cancel only while none of the four actions is applied;
            // otherwise its action text is 0.
            val actionResult =
                if (authorAction != 2 && subsiteAction != 2 && isSubscribedAction != 2 && reportAction != 2) R.string.blacklist_cancel else 0
            if (isEntryBanned == false) {
                // Author type 1 adds the author row; when that author's id equals the subsite id,
                // the subsite row is left out and the unsubscribe row names the author. Example:
                // author 10 in subsite 10 shows only the author row; author 10 in subsite 20 shows
                // both rows and the unsubscribe row names the subsite.
                val isSubscriptionEnabled =
                    entry.author?.type == 1
                val isSubscriptionVisible =
                    isSubscriptionEnabled && userId == subsiteId
                val isUserSubscribed = entry.subsite?.isSubscribed == true
                val entryId = entry.id
                // The panel's own row, type 1, starts in state 2; cancelling it unmutes the entry
                // through muteContent.
                val blacklistInfoListItem = BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        type = 1,
                        id = entryId,
                        state = 2,
                        selectedTitleRes = R.string.blacklist_entry_added,
                        actionTextRes = actionResult
                    )
                )
                blacklistInfoListItem.setListener(blacklistCallback)
                val authorListItem = BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        2,
                        userId,
                        authorAction,
                        R.drawable.osnova_theme_ic_blacklist_block,
                        userName,
                        R.string.blacklist_author_ignore_add,
                        R.string.blacklist_author_ignore_added,
                        R.string.blacklist_cancel
                    )
                )
                authorListItem.setListener(blacklistCallback)
                val subsiteListItem = BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        3,
                        subsiteId,
                        subsiteAction,
                        R.drawable.osnova_theme_ic_blacklist_block,
                        subsiteName,
                        R.string.blacklist_subsite_ignore_add,
                        R.string.blacklist_subsite_ignore_added,
                        R.string.blacklist_cancel
                    )
                )
                subsiteListItem.setListener(blacklistCallback)
                // Report row; its state becomes 2 once reports holds false for this entry, which
                // reportEntry sets.
                val entryListItem = BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        type = 4,
                        id = entry.id,
                        state = reportAction,
                        icon = R.drawable.osnova_theme_ic_blacklist_report,
                        titleRes = R.string.blacklist_entry_report,
                        selectedTitleRes = R.string.blacklist_entry_reported
                    )
                )
                entryListItem.setListener(blacklistCallback)
                val subscribeListItem = BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        5,
                        subsiteId,
                        isSubscribedAction,
                        R.drawable.osnova_theme_ic_blacklist_unsubsribe,
                        if (isSubscriptionVisible) userName else subsiteName,
                        if (isSubscriptionVisible) R.string.blacklist_author_unsubscribe_add else R.string.blacklist_subsite_unsubscribe_add,
                        if (isSubscriptionVisible) R.string.blacklist_author_unsubscribe_added else R.string.blacklist_subsite_unsubscribe_added,
                        R.string.blacklist_cancel
                    )
                )
                subscribeListItem.setListener(blacklistCallback)
                // Type 6 has no branch in onActionClick; only its tag clicks reach the screen.
                val subscribeFooterListItem = BlacklistFeedBannerFooterListItem(6, entry.id)
                subscribeFooterListItem.setListener(blacklistCallback)
                list.add(blacklistInfoListItem)
                list.add(DividerListItem())
                if (isSubscriptionEnabled) {
                    list.add(authorListItem)
                }
                if (!isSubscriptionEnabled || (isSubscriptionEnabled && !isSubscriptionVisible)) {
                    // Adds a divider only when the previous row is not one already.
                    if (list.last() !is DividerListItem) {
                        list.add(
                            DividerListItem(
                                paddingStart = R.dimen.app_margin
                            )
                        )
                    }
                    list.add(subsiteListItem)
                }
                // The unsubscribe row appears when the subsite is subscribed or the unsubscribe
                // was already applied.
                if (isUserSubscribed || isSubscribedAction == 2) {
                    list.add(
                        DividerListItem(
                            paddingStart = R.dimen.app_margin
                        )
                    )
                    list.add(subscribeListItem)
                }
                list.add(
                    DividerListItem(
                        paddingStart = R.dimen.app_margin
                    )
                )
                list.add(entryListItem)
                list.add(DividerListItem())
                list.add(subscribeFooterListItem)
                val listItem =
                    SpaceListItem(
                        SpaceListItem.Data(
                            backgroundColor = R.color.osnova_theme_skins_Background,
                            extraHeight = R.dimen.vertical_space
                        )
                    )
                list.add(listItem)
            } else if (isEntryBanned == null) {
                val contentType = entry.type
                val item: OsnovaListItem
                // Content type 6 is shown as a coub
                item = if (contentType == null || contentType != 6) {
                    val entryListItem = EntryListItem(
                        entry,
                        EntryTopView.EntryScreen.Timeline
                    )
                    entryListItem.setListener(entryListener)
                    entryListItem
                } else {
                    val coubListItem = CoubListItem(entry)
                    coubListItem.setListener(coubListener)
                    coubListItem
                }
                list.add(item)
            }
            return list
        }
    }

    /* Public api */

    fun isNewsVisible(): Boolean {
        val value = newsVisibilityLive.value
        return value != null && value == 0
    }

    // Takes effect on the next setEntries run; -1 falls back to the stored sorting position.
    fun setForcedSortingPosition(position: Int) {
        forcedSortingPosition = position
    }

    // Always refreshes silently and scrolls to top; force is set only when the settings differ, so
    // only then is a running refresh replaced. currentFeedKey changes at once for the load, while
    // entriesTagLive gets the key later through postValue.
    fun applySettingsUpdate(timelineSettings: TimelineSettings) {
        val isSettingsChanged = currentSettings != timelineSettings
        currentSettings = timelineSettings
        setCurrentFeedKey(RepoTags.feedKey(timelineSettings.isSubscriptionsFeed, currentSettings.sorting))
        refresh(true, true, isSettingsChanged)
    }

    // A running refresh is kept unless force is set; otherwise both loads are cancelled and a new
    // job starts on Main, where the LiveData value writes below are allowed. Steps: timeout id,
    // loading state unless silent, optional scroll event, widget page reset, first page loaded and
    // saved on IO, booster saved, banner positions copied, ratings loaded, then the entries count
    // and cursor stored.
    fun refresh(silent: Boolean, scrollTop: Boolean, force: Boolean = false) {
        val activeJob = refreshJob
        if (activeJob != null && activeJob.isActive && !force) {
            return
        }
        paginationJob?.cancel()
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                if (currentSettings.sorting == TimelineSorting.NEW.value && isAuth) {
                    // A failed fetch falls back to 0, which disables the marker; timeoutRequested
                    // is cleared so setEntries sends a new last entry.
                    timeoutEntryId = timeoutGetLastEntryUseCase(currentSettings.isSubscriptionsFeed)
                        .getOrDefault(0)
                    timeoutRequested = false
                }
                val timelineConfiguration = buildTimelineConfiguration(currentSettings.sorting)
                if (!silent) {
                    refreshState.postValue(NetworkState.loading())
                }
                if (scrollTop) {
                    setEvent(refreshEvents, scrollTop)
                }
                // Back to the first page, five rows per widget.
                vacanciesPageLive.value = 1
                eventsPageLive.value = 1
                val timeline: TimelineParser = withContext(Dispatchers.IO) {
                    entriesRepo.loadTimeline(currentFeedKey, currentSettings, null)
                }
                // Fetched only while the booster banner is on; a null result saves nothing.
                val booster = if (timelineConfiguration.bannerBoosterEnabled) {
                    boosterDailyUseCase(BoosterDailyUseCase.Params(configuration.projectId))
                        .data as Booster?
                } else {
                    null
                }
                withContext(Dispatchers.IO) {
                    entriesRepo.saveTimeline(currentFeedKey, timeline, true)
                    if (booster != null) {
                        // Posting the saved id switches viewsPromoLive to the new promo.
                        singleIdLive.postValue(singlesRepo.saveBooster(booster))
                    }
                }
                // The rate banner is shown in one of ten refreshes
                val isRateBannerShown = (1..10).random() == 1
                // itemPositions is updated in place and reassigned as the same object; setEntries
                // reads it on every run, so these values apply from its next run.
                val positions = itemPositions
                positions.vacanciesPosition = timeline.vacanciesPosition
                positions.eventsPosition = timeline.eventsPosition
                positions.newsPosition = timeline.newsPosition
                positions.onboardingPosition = timeline.onboardingPosition
                positions.boosterPosition = timeline.boosterPosition
                positions.subscribeBannerPosition = timeline.subscribeBannerPosition
                // -1 matches no entry index in setEntries, so no rate banner is placed this time.
                positions.rateBannerPosition = if (isRateBannerShown) timeline.rateBannerPosition else -1
                positions.ratingBlockPosition = timeline.ratingBlockPosition
                itemPositions = positions
                withContext(Dispatchers.IO) {
                    ratingRepo.load(ratingsKey)
                }
                // A changed count can change tagEntriesLive's row limit and re-query the feed.
                newsVisibilityLive.value = timeline.entriesCount
                lastSortingValue = timeline.lastSortingValue
                lastRefreshTime = System.currentTimeMillis()
                setEvent(dataLoadedEvent, true)
                refreshState.postValue(NetworkState.loaded())
            }.onFailure {
                // kotlinx.coroutines uses this same JVM CancellationException, so a refresh
                // cancelled by a newer one posts no error.
                if (it !is CancellationException) {
                    refreshState.postValue(NetworkState.error(it.localizedMessage))
                }
            }
        }
    }

    // Runs only after the last refresh succeeded, so nothing pages before the first success or
    // after a failure; a silent refresh leaves the state at success. A newer call cancels the
    // previous page load. The cursor is lastSortingValue, and saveTimeline gets false where
    // refresh passes true.
    fun paginationLoading() {
        if (refreshState.value?.status != NetworkState.Status.SUCCESS) {
            return
        }
        paginationJob?.cancel()
        paginationJob = viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                val timelineConfiguration = buildTimelineConfiguration(currentSettings.sorting)
                paginationState.postValue(NetworkState.loading())
                val timeline: TimelineParser = withContext(Dispatchers.IO) {
                    entriesRepo.loadTimeline(currentFeedKey, currentSettings, lastSortingValue)
                }
                withContext(Dispatchers.IO) {
                    if (timelineConfiguration.checkNewPapersEnabled || !timelineConfiguration.checkNewPapersEnabled) {
                        entriesRepo.saveTimeline(currentFeedKey, timeline, false)
                    }
                }
                newsVisibilityLive.value = timeline.entriesCount
                lastSortingValue = timeline.lastSortingValue
                setEvent(dataLoadedEvent, true)
                paginationState.postValue(NetworkState.loaded())
            }.onFailure {
                if (it !is CancellationException) {
                    paginationState.postValue(NetworkState.error(it.localizedMessage))
                }
            }
        }
    }

    // Calls back with the requested state on success, and with the opposite one on failure after
    // posting the server message or a generic one.
    fun subsiteSubscribeChange(
        subsiteId: Int,
        tag: String,
        subscribe: Boolean,
        callback: (Boolean) -> Unit
    ): Job = viewModelScope.launch {
        val result = subsiteSubscribeUseCase(SubsiteSubscribeUseCase.Params(subsiteId, tag, subscribe))
        if (result.isSuccess) {
            callback(subscribe)
        } else if (result.isFailure) {
            setEvent(messageEvent, result.getErrorMessage() ?: R.string.error_while_request)
            callback(!subscribe)
        }
    }

    // On success emits the content id through banResultEvents; on failure posts the server message
    // or a generic one.
    fun banInSubsite(subsiteId: Int, userId: Int, contentId: Int, reason: String, action: String): Job =
        viewModelScope.launch {
            val result = banInSubsiteUseCase(
                BanInSubsiteUseCase.Params(subsiteId, userId, contentId, reason, action)
            )
            if (result.isSuccess) {
                setEvent(banResultEvents, contentId)
            } else if (result.isFailure) {
                setEvent(messageEvent, result.getErrorMessage() ?: R.string.error_while_request)
            }
        }

    /* Functions */

    private fun buildTimelineConfiguration(sorting: String): TimeLineConfiguration {
        // The booster banner is on for anyone not logged in or without premium. NEW only turns on
        // the new-entries check; HOTNESS adds the flash row, onboarding, news, the subscribe
        // banner and, per configuration, vacancies, events and rating; DAY, WEEK and MONTH take
        // only vacancies and events from configuration; any other sorting leaves the remaining
        // flags false.
        val isNeedMock =
            !Auth.getInstance().isLoggedIn || !Auth.getInstance().isPremium
        val timelineConfiguration = TimeLineConfiguration(bannerBoosterEnabled = isNeedMock)
        if (sorting == TimelineSorting.NEW.value) {
            timelineConfiguration.checkNewPapersEnabled = true
        } else if (sorting == TimelineSorting.HOTNESS.value) {
            timelineConfiguration.flashHolderEntryEnabled = true
            timelineConfiguration.onboardingEnabled = true
            timelineConfiguration.checkNewPapersEnabled = true
            timelineConfiguration.vacanciesEnabled = configuration.isVacanciesEnabled
            timelineConfiguration.eventsEnabled = configuration.isEventsEnabled
            timelineConfiguration.bannerSubscriptionEnabled = true
            timelineConfiguration.ratingEnabled = configuration.isRatingEnabled && configuration.isRatingInFeedEnabled
            timelineConfiguration.newsEnabled = true
            // Read on every call, so a changed preference applies on the next rebuild.
            timelineConfiguration.newsHidden = SharedPreferencesHelper.getInstance().getBoolean(
                SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN,
                false
            )
        } else if (sorting == TimelineSorting.DAY.value || sorting == TimelineSorting.WEEK.value || sorting == TimelineSorting.MONTH.value) {
            timelineConfiguration.vacanciesEnabled = configuration.isVacanciesEnabled
            timelineConfiguration.eventsEnabled = configuration.isEventsEnabled
        }
        return timelineConfiguration
    }

    // currentFeedKey changes now; entriesTagLive receives the key later through postValue, and
    // only a different key re-queries the entries.
    private fun setCurrentFeedKey(newFeedKey: String) {
        currentFeedKey = newFeedKey
        entriesTagLive.postValue(newFeedKey)
    }

    // The default page is read at call time. The loaded page is saved, then the last stored news
    // id (0 if none) goes to newsPageLive, which switches newsLive to all news and becomes the
    // page of the next call. Failures are only logged.
    private fun loadingNews(page: Number? = newsPageLive.value) {
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                val news = withContext(Dispatchers.IO) { API.getInstance().loadNews(page) }
                withContext(Dispatchers.IO) { entriesRepo.saveNews(news, page) }
                val lastEntryId = withContext(Dispatchers.IO) { entriesRepo.lastNewsId() }
                newsPageLive.value = lastEntryId ?: 0
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    // Type 1 updates mutedAuthors and type 2 mutedSubsites; muting stores false and unmuting
    // removes the key, then the state is saved under blacklistKey, which blacklistLive observes.
    // An HTTP 400 failure gets the mute-self message, any other failure the generic one.
    private fun muteSubsite(type: Int, subsiteId: Int, mute: Boolean): Job =
        viewModelScope.launch {
            val result = subsiteMuteUseCase(SubsiteMuteUseCase.Params(subsiteId, mute))
            if (result is Either.Success) {
                if (mute) {
                    if (type == 1) {
                        blackListInfo.mutedAuthors[subsiteId] = false
                    } else if (type == 2) {
                        blackListInfo.mutedSubsites[subsiteId] = false
                    }
                    setEvent(messageEvent, R.string.blacklist_user_banned)
                } else {
                    if (type == 1) {
                        blackListInfo.mutedAuthors.remove(subsiteId)
                    } else if (type == 2) {
                        blackListInfo.mutedSubsites.remove(subsiteId)
                    }
                }
                blacklistInfoRepo.save(blackListInfo, blacklistKey)
            } else if (result is Either.Failure) {
                val th = result.error
                val code =
                    if (th is HttpException && th.code() == 400) {
                        R.string.error_while_mute_self
                    } else {
                        R.string.error_while_request
                    }
                setEvent(messageEvent, code)
            }
        }

    private fun bannerOnboardingSave(): Job =
        viewModelScope.launch(Dispatchers.Main) {
            Auth.getInstance().saveOnboardingBannerClosed()
        }

    // toastEvents gets a string resource when the repost landed in the current user's blog, and
    // the subsite name otherwise.
    private fun createRepost(d: Int, e: Int): Job =
        viewModelScope.launch {
            val result = repostUseCase(RepostUseCase.Params(d, e, RepostUseCase.Params.Action.CREATE))
            if (result.isSuccess) {
                val repost = result.data as Repost?
                if (repost != null) {
                    val login = Auth.getInstance().subsite?.login
                    setEvent(
                        toastEvents,
                        if (repost.isRepostCreatedInBlog(login)) R.string.repost_blog_created else repost.subsiteName
                    )
                }
            } else if (result.isFailure) {
                setEvent(messageEvent, result.getErrorMessage() ?: R.string.error_while_request)
            }
        }

    // On failure an error message is built: an HTTP error body is parsed into OsnovaResultError
    // with Gson, an IOException gets code -1 and a fixed text, and anything still unresolved takes
    // the throwable's message. A parse failure is only logged and falls through to that last case.
    private fun removeRepost(d: Int, e: Int): Job =
        viewModelScope.launch {
            val result = repostUseCase(RepostUseCase.Params(d, e, RepostUseCase.Params.Action.REMOVE))
            if (result is Either.Success) {
                val repost = result.value
                val login = Auth.getInstance().subsite?.login
                setEvent(
                    repostRemovedEvents,
                    if (repost.isRepostRemovedFromBlog(login)) R.string.repost_blog_removed else repost.subsiteName
                )
            } else if (result is Either.Failure) {
                val th = result.error
                var errorResult: OsnovaResultError? = null
                var errorType = "Unknown"
                if (th is HttpException) {
                    try {
                        val response = th.response()
                        val errorBodyConverter = GsonConverterFactory.create()
                            .responseBodyConverter(
                                OsnovaResultError::class.java, arrayOf<Annotation>(),
                                API.getInstance().retrofit
                            ) as Converter<ResponseBody, *>
                        val errorBody = response?.errorBody()
                        if (errorBody != null) {
                            errorResult = errorBodyConverter.convert(errorBody) as OsnovaResultError
                        }
                        // errorType only feeds the log line.
                        errorType =
                            "HttpException: " + response?.raw()?.request?.url
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (th is IOException) {
                    errorType = "IOException"
                    val resultError = OsnovaResultError()
                    val error = OsnovaError()
                    error.code = -1
                    error.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = error
                    errorResult = resultError
                    Timber.e(
                        th,
                        "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                // Also reached when an HTTP error has no body or parsing threw.
                if (errorResult == null) {
                    val resultError = OsnovaResultError()
                    val error = OsnovaError()
                    error.code = -1
                    error.info = OsnovaErrorInfo()
                    resultError.message = th.localizedMessage
                    resultError.error = error
                    errorResult = resultError
                    Timber.e(
                        th,
                        "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                // A parsed body without a message falls back to the generic resource.
                setEvent(messageEvent, errorResult.message ?: R.string.error_while_request)
            }
        }

    // z true removes the repost, false creates it.
    fun toggleRepost(i: Int, i1: Int, z: Boolean) {
        if (z) {
            removeRepost(i, i1)
        } else {
            createRepost(i, i1)
        }
    }

    // Marks the entry as reported in the blacklist state, so its panel shows the report row as
    // applied.
    fun reportEntry(d: Int, e: Int): Job = viewModelScope.launch {
        val result = entryReportUseCase(EntryReportUseCase.Params(d, e))
        if (result.isSuccess) {
            setEvent(messageEvent, R.string.message_spam_notify_success)
            blackListInfo.reports[d] = false
            blacklistInfoRepo.save(blackListInfo, blacklistKey)
        } else if (result.isFailure) {
            setEvent(messageEvent, result.getErrorMessage() ?: R.string.error_while_request)
        }
    }

    // The use case yields a target and a current state; with a target the repost is toggled,
    // otherwise the entry id goes out on positionFlow.
    fun repostClick(d: Int): Job = viewModelScope.launch {
        val result = repostSubsitesUseCase(d)
        if (result.isSuccess) {
            val pair = result.data as Pair<Int?, Boolean>?
            if (pair != null) {
                val i = pair.first
                val z = pair.second
                if (i != null) {
                    toggleRepost(d, i, z)
                } else {
                    positionFlow.emit(d)
                }
            }
        } else if (result.isFailure) {
            setEvent(messageEvent, result.getErrorMessage() ?: R.string.error_while_request)
        }
    }

    // On success rebuilds the entry rows from the last loaded entries and blacklist record;
    // nothing is rebuilt if no entries have arrived.
    fun unpublishEntry(d: Int, reason: String): Job =
        viewModelScope.launch {
            val result = entryUnpublishUseCase(
                EntryUnpublishUseCase.Params(d, reason, 0)
            )
            if (result.isSuccess) {
                setEvent(messageEvent, R.string.message_success_unpublish)
                tagEntriesLive.value?.let {
                    itemsManager.setEntries(it, blacklistLive.value?.lastOrNull())
                    itemsManager.postAdapterItems()
                }
            } else if (result.isFailure) {
                setEvent(messageEvent, result.getErrorMessage() ?: R.string.error_while_request)
            }
        }

    // The lookup runs on IO; the function runs on Main and only when an entry is found.
    fun findEntry(d: Int, entryTag: String, function: (EntryPOJO) -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main) {
            val entry: EntryPOJO? = withContext(Dispatchers.IO) { entriesRepo.findEntry(d, entryTag) }
            if (entry != null) {
                function(entry)
            }
        }

    // Failures are turned into a message the same way as in removeRepost.
    fun hashtagMute(hashtag: String): Job = viewModelScope.launch {
        val result = keywordsMuteUseCase(KeywordsMuteUseCase.Params(hashtag, true))
        if (result is Either.Success) {
            setEvent(messageEvent, R.string.message_hashtag_ignored)
        } else if (result is Either.Failure) {
            val th = result.error
            var errorResult: OsnovaResultError? = null
            var errorType = "Unknown"
            if (th is HttpException) {
                try {
                    val response = th.response()
                    val errorBodyConverter = GsonConverterFactory.create()
                        .responseBodyConverter(
                            OsnovaResultError::class.java, arrayOf<Annotation>(),
                            API.getInstance().retrofit
                        ) as Converter<ResponseBody, *>
                    val errorBody = response?.errorBody()
                    if (errorBody != null) {
                        errorResult = errorBodyConverter.convert(errorBody) as OsnovaResultError
                    }
                    errorType =
                        "HttpException: " + response?.raw()?.request?.url
                } catch (e: Exception) {
                    Timber.d(e)
                }
            } else if (th is IOException) {
                errorType = "IOException"
                val resultError = OsnovaResultError()
                val error = OsnovaError()
                error.code = -1
                error.info = OsnovaErrorInfo()
                resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                resultError.error = error
                errorResult = resultError
                Timber.e(
                    th,
                    "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                )
            }
            if (errorResult == null) {
                val resultError = OsnovaResultError()
                val error = OsnovaError()
                error.code = -1
                error.info = OsnovaErrorInfo()
                resultError.message = th.localizedMessage
                resultError.error = error
                errorResult = resultError
                Timber.e(
                    th,
                    "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}"
                )
            }
            setEvent(messageEvent, errorResult.message ?: R.string.error_while_request)
        }
    }

    // Muting stores false for the id, which makes buildBlacklistItems show the blacklist panel in
    // place of the entry; unmuting removes the id so the entry row returns. A still-pending save
    // for the same id is cancelled first, so the last toggle decides.
    fun muteContent(contentId: Int, mute: Boolean) {
        mutingJobs[contentId]?.cancel()
        mutingJobs.remove(contentId)
        val job = viewModelScope.launch(Dispatchers.Main) {
            if (mute) {
                blackListInfo.entries[contentId] = false
            } else {
                blackListInfo.entries.remove(contentId)
            }
            blacklistInfoRepo.save(blackListInfo, blacklistKey)
        }
        mutingJobs[contentId] = job
    }

    // Sends the entry id together with the feed type; the result is not read.
    fun updateTimeoutLastVisibleEntry(d: Int): Job =
        viewModelScope.launch {
            timeoutUpdateLastEntryUseCase(
                TimeoutUpdateLastEntryUseCase.Params(
                    d,
                    currentSettings.isSubscriptionsFeed
                )
            )
        }
}
