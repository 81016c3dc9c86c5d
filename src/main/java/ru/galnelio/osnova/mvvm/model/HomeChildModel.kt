/*
 * Holds one home timeline tab's state and turns it into a paged list. A Pager over the entries
 * repo, fed from the API by TimelinePagingMediator, is combined with hasItemsFlow, which fires
 * when any repo-backed or local LiveData changes. Each time it fires, the headers (news, flash,
 * onboarding) and the widgets inserted between rows (vacancies, events, rating) are rebuilt around
 * the cached rows. Every repo key follows currentSettings: applySettings swaps it, rebuilds
 * timelineConfiguration and pushes the new key into timelineKeyState, which re-subscribes the
 * keyed observers. List-item listeners run use cases in viewModelScope and answer through
 * MutableSharedFlows; the repost, report, ban, mute, unpublish and subscribe calls report failures
 * as a message on messageFlow.
 */
package ru.galnelio.osnova.mvvm.model

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.cachedIn
import androidx.paging.map
import com.google.gson.Gson
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.Lazy
import kotlin.Pair
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.getOrDefault
import ru.galnelio.osnova.ktx.insertHeader
import ru.galnelio.osnova.ktx.insertItems
import ru.galnelio.osnova.ktx.isEqualTo
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.mvvm.model.homechild.emitVacancyClick
import ru.galnelio.osnova.mvvm.model.homechild.muteContentJob
import ru.galnelio.osnova.mvvm.model.homechild.paginationNewsTransaction
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.modules.entries.TimelineParser2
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
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.RepoTags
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
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.util.helper.SessionHelper
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.listitem.BannerOnboardingListItem
import ru.galnelio.osnova.adapter.OsnovaListItem as BaseListItem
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
import ru.galnelio.osnova.view.listitem.RateAppListItem
import ru.galnelio.osnova.view.listitem.RatingItemListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.VacanciesItemListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import timber.log.Timber

/**
 * Built through Factory by Dagger assisted injection: timelineSettings and screens come from
 * Factory.create, and every other parameter comes from the graph. The plain constructor parameters
 * are copied into fields below. The internal copies are visible to other code in the module, such
 * as the listener and mapper classes that are constructed with this model.
 */
@OptIn(ExperimentalPagingApi::class, ExperimentalCoroutinesApi::class)
class HomeChildModel @AssistedInject constructor(
        @Assisted timelineSettings: TimelineSettings,
        @Assisted screens: List<String>,
        blacklistInfoRepo: BlacklistInfoRepo,
        ratingRepo: RatingsRepo,
        eventsRepo: EventsRepo,
        vacanciesRepo: VacanciesRepo,
        entriesRepo: EntriesRepo,
        remoteKeyRepo: PagingRemoteKeyRepo,
        entryReportUseCase: EntryReportUseCase,
        entryVoteUseCase: EntryVoteUseCase,
        entryUnpublishUseCase: EntryUnpublishUseCase,
        boosterDailyUseCase: BoosterDailyUseCase,
        boosterEventUseCase: BoosterHitsUseCase,
        boosterClickUseCase: BoosterClickUseCase,
        emailSubscribeUseCase: EmailSubscribeUseCase,
        quizLoadUseCase: QuizLoadUseCase,
        quizVoteUseCase: QuizVoteUseCase,
        repostUseCase: RepostUseCase,
        repostSubsitesUseCase: RepostSubsitesUseCase,
        faveUseCase: FaveUseCase,
        banInSubsiteUseCase: BanInSubsiteUseCase,
        subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
        subsiteMuteUseCase: SubsiteMuteUseCase,
        timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase,
        timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase,
        keywordsMuteUseCase: KeywordsMuteUseCase,
        entryEtcControlsUseCase: EntryEtcControlsUseCase,
        sessionHelper: SessionHelper,
        configuration: OsnovaConfiguration,
        internal val auth: Auth,
        internal val api: API,
        private val gson: Gson,
        private val sharedPreferenceStorage: SharedPreferenceStorage,
        private val analyticsManager: AnalyticsManager
) : ViewModel() {
    // Keeps the constructor settings for the model's whole life. applySettings replaces
    // currentSettings but not this value. The mediator's timeout use cases read isNotMy from here,
    // so they keep the tab's original isNotMy after a settings change.
    val timelineSettings = timelineSettings

    internal val tags = screens
    internal val blacklistInfoRepo = blacklistInfoRepo
    internal val ratingsRepo = ratingRepo
    internal val eventsRepo = eventsRepo
    internal val vacanciesRepo = vacanciesRepo
    internal val entriesRepo = entriesRepo
    internal val pagingRemoteKeyRepo = remoteKeyRepo

    private val entryReportUseCase = entryReportUseCase
    internal val entryVoteUseCase = entryVoteUseCase
    private val entryUnpublishUseCase = entryUnpublishUseCase
    private val boosterDailyUseCase = boosterDailyUseCase
    internal val boosterHitsUseCase = boosterEventUseCase
    internal val boosterClickUseCase = boosterClickUseCase
    internal val emailSubscribeUseCase = emailSubscribeUseCase
    internal val quizLoadUseCase = quizLoadUseCase
    internal val quizVoteUseCase = quizVoteUseCase
    private val repostUseCase = repostUseCase
    private val repostSubsitesUseCase = repostSubsitesUseCase
    internal val faveUseCase = faveUseCase
    private val banInSubsiteUseCase = banInSubsiteUseCase
    private val subsiteSubscribeUseCase = subsiteSubscribeUseCase
    private val subsiteMuteUseCase = subsiteMuteUseCase
    private val timeoutGetLastEntryUseCase = timeoutGetLastEntryUseCase
    private val timeoutUpdateLastEntryUseCase = timeoutUpdateLastEntryUseCase
    private val keywordsMuteUseCase = keywordsMuteUseCase
    internal val entryEtcControlsUseCase = entryEtcControlsUseCase

    private val sessionHelper = sessionHelper
    internal val configuration = configuration

    // Флоу для проброса событий на Fragment и Activity
    internal val entryFlow = MutableSharedFlow<EntryObject>()
    // Like every MutableSharedFlow in this block, coubFlow has no replay and no buffer. An emit
    // while nobody collects is dropped, and with collectors it suspends until each one has taken
    // the value. emit is a suspend call, so the listeners below wrap it in viewModelScope.launch.
    internal val coubFlow = MutableSharedFlow<CoubObject>()
    private val idTitleFlow = MutableSharedFlow<Pair<Int, String>>()
    private val mediaClicks = MutableSharedFlow<MediaItem>()
    private val firstIntFlow = MutableSharedFlow<Int>()
    internal val firstAnyFlow = MutableSharedFlow<Any>()
    internal val countFlow = MutableSharedFlow<Int>()
    internal val messageFlow = MutableSharedFlow<Any>()
    private val firstStringFlow = MutableSharedFlow<String>()
    private val indexEvents = MutableSharedFlow<Int>()
    private val signInFlow = MutableSharedFlow<Boolean>()
    private val actionEvents = MutableSharedFlow<Any>()
    internal val eventIndexFlow = MutableSharedFlow<Int>()
    private val messageEvents = MutableSharedFlow<String>()
    internal val statusTextFlow = MutableSharedFlow<String>()
    private val linkClickFlow = MutableSharedFlow<Pair<String, OsnovaTextView.LinkType>>()
    internal val inAppNotificationFlow = MutableSharedFlow<OsnovaActivity.InAppNotificationBundle>()
    private val fifthIntFlow = MutableSharedFlow<Int>()
    private val footerEvents = MutableSharedFlow<Any>()
    private val clickEvents = MutableSharedFlow<Any>()
    private val banResultFlow = MutableSharedFlow<Int>()
    private val muteEvents = MutableSharedFlow<Boolean>()
    internal val actionFlow = MutableSharedFlow<Any>()
    private val badgeEvents = MutableSharedFlow<Int>()
    internal val fullDataFlow = MutableSharedFlow<FullData>()

    private val items = mutableListOf<OsnovaListItem>()

    // In-memory blacklist state shared by muteSubsite, entryReport and buildBlacklistWidget. A map
    // value of false marks an action that has been carried out, and muteSubsite removes the entry
    // again on undo. After each change the whole object is written to blacklistInfoRepo under
    // blacklistKey, which blackListInfoLiveData observes.
    internal val blackListInfo = BlackListInfo()

    // Evaluated on the first read of authUserId and then cached, so a later sign-in or sign-out
    // does not change the id seen here.
    private val authUserIdLazy = lazy { auth.currentUserId() }

    private val jobs = HashMap<Int, Job>()

    // The settings that every key getter and the mediator read. Only applySettings replaces it,
    // and it does so before recomputing the configuration and currentKey.
    private var currentSettings: TimelineSettings = timelineSettings

    // Storage tag of the tab's timeline entries. The paging source factory uses it, and every load
    // uses it through TimelinePagingMediator.tag. It is set at construction and changed only by
    // applySettings.
    internal var currentKey: String = RepoTags.entriesTimelineAllSite(timelineSettings.isNotMy, currentSettings.selectedValue)
        private set

    // Computed during construction, so auth, configuration and sessionHelper, which
    // buildTimelineConfiguration reads, must stay declared above this line. The LiveData fields
    // below copy their first values from it, so it must also stay above them.
    var timelineConfiguration: TimeLineConfiguration = buildTimelineConfiguration(currentSettings.selectedValue)
        private set

    // Drives every keyed observer below. As a StateFlow it ignores a value equal to the current
    // one, so applySettings with settings that give the same key does not re-subscribe them.
    private val timelineKeyState = MutableStateFlow(currentKey)

    // flatMapLatest cancels the previous repo flow whenever timelineKeyState changes and calls the
    // key getter again, here flashKey. That getter follows currentSettings, not the emitted value.
    // asLiveData collects only while the LiveData has an active observer, and hasItemsFlow
    // provides one while itemsFlow is being collected.
    private val entryLiveData = timelineKeyState.flatMapLatest { entriesRepo.flowEntryByTag(flashKey) }.asLiveData()
    private val entriesLiveData = timelineKeyState.flatMapLatest { entriesRepo.flowEntriesByTag(newsKey) }.asLiveData()
    internal val vacancies = timelineKeyState.flatMapLatest { vacanciesRepo.observeVacanciesByTag(vacanciesKey) }.asLiveData()
    internal val events = timelineKeyState.flatMapLatest { eventsRepo.observeEvents(eventsKey) }.asLiveData()
    internal val ratings = timelineKeyState.flatMapLatest { ratingRepo.observeRatingFlow(ratingsKey) }.asLiveData()
    // These observe the remote key count flow stored under each widget key. TimelinePagingMediator
    // writes those keys with their offset set to the widget's row position, counted across pages.
    internal val vacancyCount = timelineKeyState.flatMapLatest { remoteKeyRepo.getRemoteKeyCountFlow(vacanciesKey) }.asLiveData()
    internal val eventCount = timelineKeyState.flatMapLatest { remoteKeyRepo.getRemoteKeyCountFlow(eventsKey) }.asLiveData()
    internal val ratingCount = timelineKeyState.flatMapLatest { remoteKeyRepo.getRemoteKeyCountFlow(ratingsKey) }.asLiveData()
    // Starts from the first configuration's onboarding flag. saveBannerOnboarding sets it again
    // after the server call, and each set is a hasItemsFlow source change that rebuilds the
    // headers.
    private val onboardingLiveData = MutableLiveData(timelineConfiguration.isOnboardingEnabled)
    private val newsHiddenLiveData = MutableLiveData(timelineConfiguration.isNewsHidden)

    // Сколько вакансий и событий показывать, растёт по кнопке «ещё»
    internal val vacanciesLimit = MutableLiveData(5)
    internal val eventsLimit = MutableLiveData(5)
    // rateAppListener updates it after rebuilding the configuration. It is not one of
    // hasItemsFlow's sources, so a change here does not by itself rebuild the list.
    private val rateAppLiveData = MutableLiveData(timelineConfiguration.isBannerRateAppEnabled)

    private val blackListInfoLiveData = timelineKeyState.flatMapLatest { blacklistInfoRepo.observeByTag(blacklistKey) }.asLiveData()

    // loadBooster fills it on success. Because it is a hasItemsFlow source, setting it rebuilds
    // the list.
    internal val boosterLiveData = MutableLiveData<Booster>()

    // The tab's own timeline, as first opened: the onboarding banner heads the tab while that one stays empty.
    private val entriesCountLiveData = entriesRepo.flowEntriesByTag(currentKey).map { it.size }.asLiveData()

    /**
     * Флоу для объединения состояния контента со статической частью
     */
    private val hasItemsFlow = MediatorLiveData<Boolean>().apply {
        // Each source writes the same true, so the value carries no information and only the
        // emission counts. LiveData dispatches every setValue, even an unchanged one. As a result,
        // each change of any source reaches asFlow, and combine in itemsFlow rebuilds the headers
        // and inserted widgets around the latest cached PagingData.
        addSource(entryLiveData) { value = true }
        addSource(entriesLiveData) { value = true }
        addSource(vacancies) { value = true }
        addSource(events) { value = true }
        addSource(ratings) { value = true }
        addSource(vacancyCount) { value = true }
        addSource(eventCount) { value = true }
        addSource(ratingCount) { value = true }
        addSource(onboardingLiveData) { value = true }
        addSource(newsHiddenLiveData) { value = true }
        addSource(vacanciesLimit) { value = true }
        addSource(eventsLimit) { value = true }
        addSource(blackListInfoLiveData) { value = true }
        addSource(boosterLiveData) { value = true }
        addSource(entriesCountLiveData) { value = true }
    }.asFlow()

    // Rows come from the entries repo's paging source for currentKey, read each time the factory
    // makes a new source, while TimelinePagingMediator fills the repo from the API. PagingConfig
    // asks for 15 rows per page. cachedIn sits before combine, so a hasItemsFlow emission re-maps
    // the cached PagingData instead of reloading. Entries of type 6 become CoubListItem with
    // coubListener and all others become EntryListItem with entryListener. Then the headers are
    // inserted, and each insertItems generator may add a row between two neighbours.
    private val itemsFlow = Pager(
            config = PagingConfig(pageSize = 15),
            remoteMediator = TimelinePagingMediator(),
            pagingSourceFactory = { entriesRepo.getPagingSource(currentKey) }
    )
            .flow
            .cachedIn(viewModelScope)
            .combine(hasItemsFlow) { pagingData: PagingData<EntryPojoMini>, _: Boolean ->
                pagingData
                        // Преобразование записей в элементы списка
                        .map<EntryPojoMini, OsnovaListItem> { entry ->
                            if (entry.type == 6) CoubListItem(entry).apply { listener = coubListener } else
                            EntryListItem(entry, EntryTopView.EntryScreen.Timeline, gson = gson, listener = entryListener, auth = auth)
                        }
                        // Вставка виджета новостей
                        .insertHeader(
                                buildNewsWidget(entriesLiveData.value, timelineConfiguration.isNewsHidden)
                                        .takeIf { timelineConfiguration.isNewsEnabled }
                        )
                        // Вставка флеша
                        .insertHeader(
                                buildFlashItem(entryLiveData.value)
                                        .takeIf { timelineConfiguration.isFlashEnabled }
                        )
                        // Вставка баннера-приглашения к обучению
                        .insertHeader(
                                BannerOnboardingListItem(auth.currentUserId() != null).apply {
                                    // The flag passed in is whether auth currently reports a user
                                    // id.
                                    setListener(onboardingListener)
                                }.takeIf {
                                    // takeIf yields null when the check fails. Both the onboarding
                                    // flag and the entry count are read when combine runs.
                                    // entriesCountLiveData is a hasItemsFlow source, so the banner
                                    // is reconsidered whenever that count changes.
                                    timelineConfiguration.isOnboardingEnabled && entriesCountLiveData.value.isEqualTo(0)
                                }
                        )
                        .insertItems { a, b -> a?.let { viewsPromoItemMapper(it, b) } }
                        .insertItems { before, after -> timeoutItemMapper(before, after) }
                        .insertItems { before, after -> if (before == null || after == null) null else vacancyItemProvider(before, after) }
                        .insertItems { before, after -> if (before == null || after == null) null else eventsItemProvider(before, after) }
                        .insertItems { before, after -> if (before == null || after == null) null else ratingItemProvider(before, after) }
                        .insertItems { _, _ -> null }
                        .insertItems { _, _ -> null }
            }

    // A single listener instance, built with this model, is shared by every EntryListItem row, and
    // buildBlacklistWidget passes it as well. coubListener is shared the same way by the Coub
    // rows.
    internal val entryListener = HomeChildModelEntryListener(this)

    internal val coubListener = HomeChildModelCoubListener(this)

    // The generators of the promo, the timeout marker and the vacancies, events and rating widgets that itemsFlow inserts between rows
    private val viewsPromoItemMapper = ViewsPromoItemMapper(this)
    private val timeoutItemMapper = TimeoutItemMapper(this)
    private val vacancyItemProvider = VacancyItemProvider(this)
    private val eventsItemProvider = EventsItemProvider(this)
    private val ratingItemProvider = RatingItemProvider(this)

    /**
     * Type codes are shared between cancel and action. Types 2 and 3 start timeline job 1 or 2,
     * with true on action and false on cancel. Type 5 calls subsiteSubscribeChange with follow
     * false on action and true on cancel. Type 1 has only a cancel and type 4 only an action; any
     * other type is ignored.
     */
    private val blacklistCallback = object : BlacklistFeedBannerItemListItem.Listener, BlacklistFeedBannerFooterListItem.Listener {
        // Runs on Dispatchers.Main and ignores type. Only the id reaches firstIntFlow, which
        // getResultCodeFlow exposes.
        override fun onClick(type: Int, id: Int) {
            viewModelScope.launch(Dispatchers.Main) {
                firstIntFlow.emit(id)
            }
        }

        override fun onResult(type: Int, id: Int) {
            when(type) {
                1 -> muteContent(id, false)
                2 -> muteSubsite(1, id, false)
                3 -> muteSubsite(2, id, false)
                // The lambda ignores its Boolean. subsiteSubscribeChange calls it after a success
                // and, with the flag inverted, after a failure, so banResultFlow gets id in both
                // cases.
                5 -> subsiteSubscribeChange(id, "", true) {
                    viewModelScope.launch { banResultFlow.emit(id) }
                }
            }
        }

        override fun onAction(type: Int, id: Int) {
            when(type) {
                2 -> muteSubsite(1, id, true)
                3 -> muteSubsite(2, id, true)
                4 -> viewModelScope.launch { countFlow.emit(id) }
                // As in onResult, badgeEvents, exposed as scrollTargets, receives id whether the
                // subscription change succeeded or failed.
                5 -> subsiteSubscribeChange(id, "", false) {
                    viewModelScope.launch { badgeEvents.emit(id) }
                }
            }
        }
    }

    // Слушатель онбординга
    private val onboardingListener = object : BannerOnboardingListItem.Listener {
        override fun onPrimaryClick() {
            viewModelScope.launch {
                // The Unit only signals the tap; collectors of firstAnyFlow get no other data.
                firstAnyFlow.emit(Unit)
            }
        }

        override fun onHideClick() {
            // Sends the onboarding choices to the server and then refreshes onboardingLiveData
            // from the rebuilt configuration.
            saveBannerOnboarding()
        }
    }

    private val flashListener = object : EntryFlashListItem.Listener {
        override fun onEntryClick(entry: EntryObject) {
            viewModelScope.launch {
                entryFlow.emit(entry)
            }
        }
    }

    private val newsHeaderListener = object : EntryNewsHeaderListItem.Listener {
        override fun onExpand() {
            // The preference is written first because buildTimelineConfiguration reads
            // ENTRIES_NEWS_HIDDEN. Setting newsHiddenLiveData last triggers hasItemsFlow, so the
            // news widget is rebuilt with the new compact flag.
            SharedPreferencesHelper.getInstance().putBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, false)

            updateTimeLineConfiguration()

            newsHiddenLiveData.value = timelineConfiguration.isNewsHidden
        }

        override fun onCollapse() {
            // This follows the same order as onExpand, with the flag set to true.
            SharedPreferencesHelper.getInstance().putBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, true)

            updateTimeLineConfiguration()

            newsHiddenLiveData.value = timelineConfiguration.isNewsHidden
        }
    }

    private val newsFooterListener = object : EntryNewsFooterListItem.Listener {
        override fun onShowMore() {
            // Delegates to paginateNews, which requests the next news page from the API and stores
            // it.
            paginateNews()
        }
    }

    private val newsListener = object : EntryNewsItemListItem.Listener {
        override fun onEntryClick(entry: EntryObject) {
            viewModelScope.launch {
                entryFlow.emit(entry)
            }
        }
    }

    // Вакансии
    private val vacancyListener = object : VacanciesItemListItem.Listener {
        override fun onSelected(vacancyId: Any?) {
            viewModelScope.launch {
                // A null vacancyId is dropped without emitting anything.
                vacancyId?.let { emitVacancyClick(this@HomeChildModel, it) }
            }
        }
    }

    private val vacanciesHeaderListener = object : FeedBannerHeaderListItem.Listener {
        override fun onItemClick() {
            viewModelScope.launch {
                emitVacanciesHeaderClick()
            }
        }

        override fun onButtonClick() {
            viewModelScope.launch {
                footerEvents.emit(Unit)
            }
        }
    }

    private val vacanciesFooterListener = object : FeedBannerFooterListItem.Listener {
        override fun onTagClick(tag: String) {
            // Only this tag is handled locally. The limit goes 5, 10, 15, and because it is a
            // hasItemsFlow source, the headers are rebuilt each time. A null limit stays null.
            // Every other tag is forwarded to sectionFlow.
            if (tag == "vacancies_more") {
                vacanciesLimit.value = vacanciesLimit.value?.plus(5)
            } else {
                viewModelScope.launch {
                    emitVacanciesFooterClick(tag)
                }
            }
        }
    }

    // Ивенты
    private val eventsHeaderListener = object : FeedBannerHeaderListItem.Listener {
        override fun onItemClick() {
            viewModelScope.launch {
                // Creates a FeedBannerHeaderClickAction for this model and invokes it at once
                // inside the coroutine.
                FeedBannerHeaderClickAction(this@HomeChildModel)()
            }
        }

        override fun onButtonClick() {
            viewModelScope.launch {
                actionFlow.emit(Unit)
            }
        }
    }

    private val eventsFooterListener = object : FeedBannerFooterListItem.Listener {
        override fun onTagClick(tag: String) {
            // This is the same rule as the vacancies footer, for "events_more" and eventsLimit;
            // other tags go to sectionFlow.
            if (tag == "events_more") {
                eventsLimit.value = eventsLimit.value?.plus(5)
            } else {
                viewModelScope.launch {
                    sectionFlow.emit(tag)
                }
            }
        }
    }

    private val eventListener = object : EventsItemListItem.Listener {
        override fun onEventClick(eventId: Int) {
            viewModelScope.launch {
                eventIndexFlow.emit(eventId)
            }
        }
    }

    // Рейтинг
    private val ratingFooterListener = object : FeedBannerFooterListItem.Listener {
        override fun onTagClick(tag: String) {
            viewModelScope.launch {
                emitRatingFooterClick(tag)
            }
        }
    }

    private val ratingItemListener = object : RatingItemListItem.Listener {
        // onAuthChanged sends true on signInFlow, which is exposed as signInFlows, and
        // onSubsiteClicked sends the subsite id on indexEvents, which is exposed as
        // scrollPositions.
        override fun onAuthChanged() {
            viewModelScope.launch {
                signInFlow.emit(true)
            }
        }

        override fun onSubsiteClicked(subsiteId: Int) {
            viewModelScope.launch {
                indexEvents.emit(subsiteId)
            }
        }

        override fun changeSubscription(subsiteId: Int, follow: Boolean, callback: (Boolean) -> Unit) {
            // Subscribes or unsubscribes with an empty tag. The rating row's callback gets the
            // resulting state: follow on success, its inverse on failure.
            subsiteSubscribeChange(subsiteId, "", follow, callback)
        }
    }

    internal val viewsPromoListener = ViewsPromoListener(this)

    internal val subscribeListener = HomeChildModelSubscribeListener(this)

    private val rateAppListener = object : RateAppListItem.Listener {
        // Passes the event name straight to the analytics manager.
        override fun trackEvent(eventName: String) = analyticsManager.logEvent(eventName)

        override fun onFinished() {
            // onFinished and onLater do the same two steps: rebuild the configuration, then
            // publish its rate-app flag.
            updateTimeLineConfiguration()

            rateAppLiveData.value = timelineConfiguration.isBannerRateAppEnabled
        }

        override fun onLater() {
            updateTimeLineConfiguration()

            rateAppLiveData.value = timelineConfiguration.isBannerRateAppEnabled
        }
    }


    // Set by TimelinePagingMediator on a REFRESH while timeouts are enabled, from
    // timeoutGetLastEntryUseCase with 0 given to getOrDefault as the default.
    internal var page = 0
    // Cleared on that same REFRESH, and set when the mediator reports a page's last entry to
    // timeoutUpdateLastEntryUseCase.
    private var isLoading = false
    private lateinit var repostFlow: MutableSharedFlow<Int>
    internal lateinit var unreadCount: LiveData<Int>

    private lateinit var hasNewsLiveData: MutableLiveData<Boolean>
    val hasVacancyLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    // Остальное
    val eventsCount = MutableLiveData(0)
    private lateinit var badgeCount: MutableLiveData<Int>
    internal val emptyState = MutableLiveData(false)
    private lateinit var balanceLiveData: LiveData<Int>
    private var currentTimelineSettings: TimelineSettings = timelineSettings
    private val authUserId: Int
        get() = authUserIdLazy.value ?: 0

    // Built from currentTimelineSettings, which only its initializer sets, so this key keeps the
    // initial settings after applySettings.
    private val storageKey: String
        get() = RepoTags.entriesTimelineAllSite(currentTimelineSettings.isNotMy, currentTimelineSettings.selectedValue)
    private var currentTag: String? = null
    internal val positionFlow = MutableSharedFlow<Int>()

    // Each key getter is evaluated from currentSettings on every read. Reading one inside
    // flatMapLatest or inside the mediator therefore picks up the settings from the last
    // applySettings.
    internal val newsKey get() = RepoTags.entriesNewsAllSite(currentSettings.isNotMy, currentSettings.selectedValue)
    private val vacanciesKey get() = RepoTags.vacanciesWidgetAllSite(currentSettings.isNotMy, currentSettings.selectedValue)
    private val ratingsKey get() = RepoTags.ratingWidgetAllSite(currentSettings.isNotMy, currentSettings.selectedValue)
    private val flashKey get() = RepoTags.entriesFlashholderAllSite(currentSettings.isNotMy, currentSettings.selectedValue)
    internal val blacklistKey get() = RepoTags.blacklistInfoAllSite(currentSettings.isNotMy, currentSettings.selectedValue)
    private val eventsKey get() = RepoTags.eventsWidgetAllSite(currentSettings.isNotMy, currentSettings.selectedValue)
    internal lateinit var intFlow: MutableSharedFlow<Int>

    val replyCounts = MutableSharedFlow<Int>()
    internal val pairFlow = MutableSharedFlow<Pair<Int, String>>()
    private val authPromptFlow = MutableSharedFlow<Any>()
    private val integerFlow = MutableSharedFlow<Int>()
    internal val sectionFlow = MutableSharedFlow<String>()
    // Holds at most one mute job per object id; muteContent cancels and replaces the entry when
    // the same id comes again.
    private val muteContentJobs = hashMapOf<Int, Job>()
    private var settings: TimelineSettings = timelineSettings
    // Starts false, and nothing in this class changes it, so the mediator's check against true
    // always passes while timeouts are enabled.
    private val swipeRefreshJustNow = MutableLiveData<Boolean>(false)
    // The same flow instance as itemsFlow. getPagingFlow hands it out, and each collector runs its
    // own combine over the shared cachedIn upstream.
    private val pagingFlow: Flow<PagingData<OsnovaListItem>> = itemsFlow

    // Each getter returns the backing MutableSharedFlow itself, so callers can both collect and
    // emit. Several names differ from their fields: for example, scrollTargets is badgeEvents and
    // listEvents is clickEvents.
    val linkClicks get() = linkClickFlow
    val mediaFlow get() = mediaClicks
    val signInFlows get() = signInFlow
    val navigationEvents get() = actionFlow
    val scrollTargets get() = badgeEvents
    val scrollPositions get() = indexEvents
    val footerEventsFlow get() = footerEvents
    val listEvents get() = clickEvents

    init {
        // Runs after all the property initializers above, so timelineConfiguration is already
        // built. The booster is requested only when the first configuration enables it; a later
        // rebuild does not request it again.
        if (timelineConfiguration.isBannerBoosterEnabled) {
            loadBooster()
        }
    }

    // Value type of fullDataFlow. As a data class, two instances with the same entryId, coubId and
    // tag are equal.
    data class FullData(
        val entryId: Int,
        val coubId: Int,
        val tag: String
    )

    companion object

    private fun buildTimelineConfiguration(tag: String): TimeLineConfiguration {
        // A one-in-ten draw made on every rebuild, so each updateTimeLineConfiguration call can
        // flip isOnboardingViewsEnabled.
        val onboarding = (1..10).random() == 1
        // True for a signed-out user or one without a subsite. It sets isOnboardingEnabled for
        // every sorting unless the HOTNESS branch below overrides it.
        val unauthorized = !auth.isAuthorized() || !auth.hasSubsite
        val featured = tag == TimelineSorting.HOTNESS.value

        // The booster banner is on for signed-out users and for signed-in users for whom isPlus()
        // is false.
        val config: TimeLineConfiguration = TimeLineConfiguration(
            isFeaturedEnabled = featured,
            isOnboardingEnabled = unauthorized,
            isOnboardingViewsEnabled = onboarding,
            isBannerBoosterEnabled = !auth.isAuthorized() || !auth.isPlus()
        )

        val isAuthorized = auth.isAuthorized()
        val isSubscribe = auth.subsite?.isSubsitesTuned == true
        val isNewsHidden = SharedPreferencesHelper.getInstance()
            .getBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, false)
        // The flag is negated here, so the banner check below enables the banner only when
        // SUBSCRIBE_BANNER_IS_FINISHED is false.
        val isNewBannerSubscribe = !SharedPreferencesHelper.getInstance()
            .getBoolean(SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED, false)

        // Only HOTNESS and NEW add flags; any other sorting keeps the defaults plus the four
        // values set in the constructor call. Under HOTNESS, onboarding is recomputed: a signed-in
        // user whose subsite has isSubsitesTuned true gets no banner, whatever hasSubsite says.
        when (tag) {
            TimelineSorting.HOTNESS.value -> {
                config.isOnboardingEnabled = !isAuthorized || !isSubscribe
                config.isFlashEnabled = true
                config.isNewsHidden = isNewsHidden
                config.isVacanciesEnabled = configuration.isVacanciesEnabled()
                config.isEventsEnabled = configuration.isEventsEnabled()
                // The rating widget needs both the rating feature and the rating widget flag from
                // configuration.
                config.isRatingEnabled = configuration.isRatingEnabled() && configuration.isRatingWidgetEnabled()
            }
            TimelineSorting.NEW.value -> {
                // The subscription banner needs more than two sessions and a banner not yet
                // finished. With three sessions and SUBSCRIBE_BANNER_IS_FINISHED unset it is on;
                // with two sessions it is off.
                config.isBannerSubscriptionEnabled = sessionHelper.getSessionCount() > 2 && isNewBannerSubscribe
                // Timeouts depend on authorization alone. NEW also always enables new-entry
                // checks, which lets newEntriesCount pass counts through.
                config.isTimeoutEnabled = isAuthorized
                config.isCheckNewEntriesEnabled = true
            }
        }

        return config
    }

    // Returns the same key that applySettings stores in currentKey for the current settings.
    private fun buildRepoTag(): String {
        return RepoTags.entriesTimelineAllSite(
            currentSettings.isNotMy,
            currentSettings.selectedValue
        )
    }

    // Requests the daily booster for the configured project id. A success is posted to
    // boosterLiveData on viewModelScope's main dispatcher and rebuilds the list; a failure is
    // ignored.
    private fun loadBooster(): Job = viewModelScope.launch {
        boosterDailyUseCase(
            BoosterDailyUseCase.Params(
                getConfiguration().getProjectId()
            )
        ).let {
            try {
                when (it) {
                    is Either.Success -> {
                        boosterLiveData.value = it.value
                    }
                    is Either.Failure -> {
                    }
                }
            } catch (e: Exception) {
                Either.Failure(e)
            }
        }
    }

    // Each of these three helpers sets true and ignores its source, as the hasItemsFlow source
    // lambdas do.
    private fun setTrueOnEntry(targetLiveData: MediatorLiveData<Boolean>, source: EntryPojoMini?) {
        targetLiveData.value = true
    }

    private fun setTrueOnList(targetLiveData: MediatorLiveData<Boolean>, source: List<*>?) {
        targetLiveData.value = true
    }

    private fun setTrueOnInteger(targetLiveData: MediatorLiveData<Boolean>, source: Int?) {
        targetLiveData.value = true
    }

    // Runs on the main dispatcher and moves only the two API calls to IO. Any exception, including
    // one from either call, ends the block and is logged. When that happens, the subsite flag and
    // onboardingLiveData are left untouched.
    private fun saveBannerOnboarding() =
            viewModelScope.launch(Dispatchers.Main) {
                runCatching {
                    // Without a list of subsites nothing is saved and the configuration stays as is
                    val listSubsite = withContext(Dispatchers.IO) { api.methodsV2.onboarding().result } ?: return@runCatching
                    val settings = HashMap<String, String>()

                    // Each onboarding subsite becomes one form field. For example, a subsite with
                    // id 12 that is subscribed or recommended gives settings[12] = 1; otherwise
                    // the value is 0.
                    listSubsite.forEach {
                        val key = "settings[${it.id}]"
                        val value =
                                if (it.isSubscribed == true || it.isRecommended) "1" else "0"

                        settings[key] = value
                    }

                    withContext(Dispatchers.IO) { api.methods.userMeTuneCatalog(settings) }

                    // Marks the local subsite as tuned and saves it, so the HOTNESS configuration
                    // rebuilt below no longer enables onboarding for a signed-in user.
                    auth.subsite?.let {
                        it.isSubsitesTuned = true
                        auth.saveSubsite(it)
                    }

                    // Runs after the settings are saved and before onboardingLiveData is set, which
                    // reads the resulting configuration.
                    updateTimeLineConfiguration()
                    onboardingLiveData.value = getTimeLineConfiguration().isOnboardingEnabled
                }.exceptionOrNull()?.let {
                    Timber.e(it)
                }
            }

    // Builds the widget that takes an entry's place in the list. Each action row gets its state
    // from the blackListInfo maps: false means the action is done and gives state 2, while null or
    // true gives state 1. An entry marked false gets the full panel, an entry with no mark gets a
    // plain EntryListItem, and an entry marked true gets an empty widget.
    private fun buildBlacklistWidget(entry: EntryPojoMini, blackListInfo: BlackListInfo?): WidgetListItem {
        val blackListItems = mutableListOf<OsnovaListItem>()
        val authorId = entry.author?.id ?: 0
        val subsiteId = entry.subsite?.id ?: 0
        val authorName = entry.author?.name.toString()
        val subsiteName = entry.subsite?.name.toString()

        // The argument only gates the lookups; the values are read from blackList
        val entryIgnored = if (blackListInfo != null) this.blackListInfo.entries[entry.id] else null
        val authorIgnored = if (blackListInfo != null) this.blackListInfo.mutedAuthors[authorId] else null
        val subsiteIgnored = if (blackListInfo != null) this.blackListInfo.mutedSubsites[subsiteId] else null
        val subsiteSubscribed = if (blackListInfo != null) this.blackListInfo.subscribedSubsites[subsiteId] else null
        val reported = if (blackListInfo != null) this.blackListInfo.reports[entry.id] else null

        // Example: mutedAuthors[authorId] == false gives authorAction 2, while a missing key or
        // true gives 1.
        val authorAction = if (authorIgnored == false) 2 else 1
        val subsiteAction = if (subsiteIgnored == false) 2 else 1
        val subsiteUnsubscribeAction = if (subsiteSubscribed == false) 2 else 1
        val reportAction = if (reported == false) 2 else 1
        // The entry row gets a cancel button only while none of the four actions is in state 2;
        // otherwise its result button text is 0.
        val cancelButtonTextRes = if (authorAction != 2 &&
            subsiteAction != 2 &&
            subsiteUnsubscribeAction != 2 &&
            reportAction != 2
        ) R.string.blacklist_cancel else 0

        if (entryIgnored == false) {
            val isUserAuthor = entry.author?.type == 1
            // True only for a user author (type 1) posting in the subsite that has the author's
            // own id, for example author 7 in subsite 7.
            val isSandbox = isUserAuthor && (authorId == subsiteId)
            val isSubsiteSubscribed = entry.subsite?.isSubscribed == true

            blackListItems.add(
                BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        1,
                        entry.id,
                        2,
                        resultTextRes = R.string.blacklist_entry_added,
                        resultButtonTextRes = cancelButtonTextRes
                    )
                ).apply { setListener(blacklistCallback) }
            )

            blackListItems.add(DividerListItem())

            // Row type codes match blacklistCallback's handlers: 1 for the entry row, 2 author, 3
            // subsite, 4 report, 5 unsubscribe, and 6 for the footer, which neither handler acts
            // on.
            if (isUserAuthor) {
                blackListItems.add(
                    BlacklistFeedBannerItemListItem(
                        BlacklistFeedBannerItemListItem.Data(
                            2,
                            authorId,
                            authorAction,
                            R.drawable.osnova_theme_ic_blacklist_block,
                            authorName,
                            R.string.blacklist_author_ignore_add,
                            R.string.blacklist_author_ignore_added,
                            R.string.blacklist_cancel
                        )
                    ).apply { setListener(blacklistCallback) }
                )
            }

            // isSandbox already implies isUserAuthor, so this is true exactly when isSandbox is
            // false. A divider with a start margin is added only when the author row did not leave
            // a divider last.
            if (!isUserAuthor || !isSandbox) {
                if (blackListItems.last() !is DividerListItem) {
                    blackListItems.add(DividerListItem(marginStartRes = R.dimen.app_margin))
                }

                blackListItems.add(
                    BlacklistFeedBannerItemListItem(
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
                    ).apply { setListener(blacklistCallback) }
                )
            }

            // The unsubscribe row appears while the subsite is subscribed, or once the unsubscribe
            // is done (state 2). In a sandbox it uses the author's name and the author strings.
            if (isSubsiteSubscribed || subsiteUnsubscribeAction == 2) {
                blackListItems.add(DividerListItem(marginStartRes = R.dimen.app_margin))

                blackListItems.add(
                    BlacklistFeedBannerItemListItem(
                        BlacklistFeedBannerItemListItem.Data(
                            5,
                            subsiteId,
                            subsiteUnsubscribeAction,
                            R.drawable.osnova_theme_ic_blacklist_unsubsribe,
                            if (isSandbox) authorName else subsiteName,
                            if (isSandbox) R.string.blacklist_author_unsubscribe_add else R.string.blacklist_subsite_unsubscribe_add,
                            if (isSandbox) R.string.blacklist_author_unsubscribe_added else R.string.blacklist_subsite_unsubscribe_added,
                            R.string.blacklist_cancel
                        )
                    ).apply { setListener(blacklistCallback) }
                )
            }

            blackListItems.add(DividerListItem(marginStartRes = R.dimen.app_margin))

            blackListItems.add(
                BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        4,
                        entry.id,
                        reportAction,
                        R.drawable.osnova_theme_ic_blacklist_report,
                        actionTextRes = R.string.blacklist_entry_report,
                        resultTextRes = R.string.blacklist_entry_reported
                    )
                ).apply { setListener(blacklistCallback) }
            )

            blackListItems.add(DividerListItem())

            blackListItems.add(
                BlacklistFeedBannerFooterListItem(
                    6,
                    entry.id
                ).apply { setListener(blacklistCallback) }
            )

            blackListItems.add(
                SpaceListItem(
                    SpaceListItem.Data(
                        colorRes = R.color.osnova_theme_skins_Background,
                        heightRes = R.dimen.vertical_space
                    )
                )
            )
        } else if (entryIgnored == null) {
            blackListItems.add(
                EntryListItem(entry, EntryTopView.EntryScreen.Timeline, gson = gson, listener = entryListener, auth = auth)
            )
        }

        // The widget id is the entry id. For an entry marked true, the item list stays empty.
        return WidgetListItem(entry.id, blackListItems)
    }

    // Creates a repost of entryId in subsiteId. On success listEvents (clickEvents) receives
    // either the repost_blog_created resource, when isRepostCreatedInBlog matches the current
    // subsite name, or the subsite name itself. Receivers therefore get either an Int or a String.
    private fun createRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val params = RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.CREATE)
        when (val result = repostUseCase(params)) {
            is Either.Success -> {
                val repost: Repost = result.value
                val blogName = auth.subsite?.name
                listEvents.emit(
                    if (repost.isRepostCreatedInBlog(blogName)) {
                        R.string.repost_blog_created
                    } else {
                        repost.subsiteName
                    }
                )
            }
            is Either.Failure -> {
                val error = result.exception
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                // The repost, report, ban, hashtag, unpublish and subscribe calls share this error
                // mapping. An HttpException body is parsed as OsnovaResultError, and an
                // IOException gets a fixed message. Anything else, or a body that failed to parse,
                // falls back to the exception's localizedMessage with code -1.
                if (error is HttpException) {
                    try {
                        val response = error.response()
                        // responseBodyConverter takes a Retrofit instance, and
                        // Retrofit.Builder.build requires a base URL, so one is built only to
                        // obtain the converter. The converter uses GsonConverterFactory's own
                        // Gson, not the injected gson.
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(), Retrofit.Builder().baseUrl("https://test.com").build())
                                as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // type is used only in the log line. A parse failure is logged at debug
                        // level and leaves resultError null for the fallback below.
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = error.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                // A null message, which happens when localizedMessage is null, is replaced by the
                // error_while_request resource id, so messageFlow carries a String or an Int.
                messageFlow.emit(resultError.message ?: R.string.error_while_request)
            }
        }
    }

    // Same as createRepost but with the REMOVE action. Success reports repost_blog_removed or the
    // subsite name on listEvents; failure goes through the same error mapping.
    private fun removeRepost(entryId: Int, subsiteId: Int): Job {
        return viewModelScope.launch {
            val result = repostUseCase(
                RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.REMOVE)
            )
            when (result) {
                is Either.Success -> {
                    val repost = result.value
                    val author = auth.subsite?.name
                    val messageId = if (repost.isRepostRemovedFromBlog(author)) {
                        R.string.repost_blog_removed
                    } else {
                        repost.subsiteName
                    }
                    listEvents.emit(messageId)
                }

                is Either.Failure -> {
                    val throwable = result.exception
                    // Turns the failure into a server error model; falls back to a generic one
                    var errorType = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (throwable is HttpException) {
                        try {
                            val response = throwable.response()
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(
                                    OsnovaResultError::class.java,
                                    arrayOf<Annotation>(),
                                    Retrofit.Builder().baseUrl("https://test.com").build()
                                ) as Converter<ResponseBody, *>
                            val errorBody = response?.errorBody()
                            resultError = if (errorBody != null) {
                                converter.convert(errorBody) as OsnovaResultError
                            } else {
                                null
                            }
                            errorType = "HttpException: " + response?.raw()?.request?.url
                        } catch (exception: Exception) {
                            Timber.d(exception)
                        }
                    } else if (throwable is IOException) {
                        errorType = "IOException"
                        resultError = OsnovaResultError().apply {
                            message = "Ошибка при получении данных"
                            error = OsnovaError().apply {
                                code = -1
                                info = OsnovaErrorInfo()
                            }
                        }
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: IOException, code: " + resultError.error?.code + ", message: " + resultError.message
                        )
                    }
                    if (resultError == null) {
                        resultError = OsnovaResultError().apply {
                            message = throwable.localizedMessage
                            error = OsnovaError().apply {
                                code = -1
                                info = OsnovaErrorInfo()
                            }
                        }
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: " + errorType + ", code: " + resultError.error?.code + ", message: " + resultError.message
                        )
                    }
                    messageFlow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        }
    }

    // Builds the events widget: a header, at most [limit] events and a footer
    internal fun buildEventsWidget(events: List<DBEvent?>, limit: Int): WidgetListItem {
        val items = ArrayList<OsnovaListItem>()
        val header = FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
                R.string.events,
                buttonTextRes = R.string.timeline_widget_create,
                textColorRes = R.color.osnova_theme_skins_ButtonPrimaryPositive,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetEventsBackground
            )
        )
        header.setListener(eventsHeaderListener)
        items.add(header)
        // Null events are skipped without raising the count, so fewer than limit rows can appear.
        // Example: 8 events with limit 5 give 5 rows and the events_more tag. After the footer
        // raises the limit to 10, all 8 show and the tag becomes events.
        for (index in 0 until min(events.size, limit)) {
            events[index]?.let { event ->
                items.add(EventsItemListItem(event).apply { listener = eventListener })
            }
        }
        val footer = FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
                if (limit < events.size) "events_more" else "events",
                R.string.timeline_widget_show_more,
                R.color.osnova_theme_skins_TextPrimaryDefault,
                R.color.osnova_theme_skins_WidgetEventsBackground,
                limit < events.size
            )
        )
        footer.setListener(eventsFooterListener)
        items.add(footer)
        // 102 is the events widget id
        return WidgetListItem(102, items)
    }

    // Returns null unless flash is enabled and the flash entry exists. The row receives the
    // current flashKey together with the entry's id, native flag and title.
    private fun buildFlashItem(mini: EntryPojoMini?): EntryFlashListItem? {
        return if (timelineConfiguration.isFlashEnabled && mini != null) {
            EntryFlashListItem(mini.id, flashKey, mini.inAppIsNative, mini.title).apply {
                setListener(flashListener)
            }
        } else {
            null
        }
    }

    // Mutes (action true) or unmutes the id in mutedAuthors for type 1 or mutedSubsites for type
    // 2. On success with any other type, the maps are left unchanged but the blacklist is still
    // stored.
    private fun muteSubsite(type: Int, id: Int, action: Boolean): Job {
        return viewModelScope.launch {
            when (val result = subsiteMuteUseCase(SubsiteMuteUseCase.Params(id, action))) {
                is Either.Success -> {
                    if (action) {
                        when (type) {
                            1 -> blackListInfo.mutedAuthors.put(id, false)
                            2 -> blackListInfo.mutedSubsites.put(id, false)
                        }
                        messageFlow.emit(R.string.blacklist_user_banned)
                    } else {
                        when (type) {
                            1 -> blackListInfo.mutedAuthors.remove(id)
                            2 -> blackListInfo.mutedSubsites.remove(id)
                        }
                    }
                    // Runs after every success, so the stored blacklist matches the in-memory
                    // maps.
                    blacklistInfoRepo.insertBlacklistInfo(blackListInfo, blacklistKey)
                }

                is Either.Failure -> {
                    val throwable = result.exception
                    // An HTTP 400 is reported as error_while_mute_self and any other failure as
                    // error_while_request. This path does not parse the error body.
                    messageFlow.emit(
                        if (throwable is HttpException && throwable.code() == 400) {
                            R.string.error_while_mute_self
                        } else {
                            R.string.error_while_request
                        }
                    )
                }
            }
        }
    }

    // helpers
    private fun buildNewsWidget(news: List<EntryPojoMini>?, compact: Boolean): WidgetListItem? {
        val list = mutableListOf<BaseListItem>()

        // Adds the leading space exactly when buildFlashItem would return null for the current
        // flash entry.
        if (!timelineConfiguration.isFlashEnabled || entryLiveData.value == null) {
            list += SpaceListItem(
                SpaceListItem.Data(
                    colorRes = R.color.osnova_theme_skins_Background,
                    heightRes = R.dimen.vertical_space
                )
            )
        }

        val header = EntryNewsHeaderListItem(compact)
        header.listener = newsHeaderListener

        val footer = EntryNewsFooterListItem()
        footer.listener = newsFooterListener

        // compact is the news-hidden flag. Hidden shows only the header; expanded shows the
        // header, one row per news entry and the show-more footer.
        if (!compact) {
            list += header
            news?.map {
                EntryNewsItemListItem(
                    it,
                    auth.currentUserId() != null
                ).apply {
                    setListener(newsListener)
                }
            }?.also {
                list.addAll(it)
            }
            list += footer
        } else {
            list += header
        }

        list += SpaceListItem(
            SpaceListItem.Data(
                colorRes = R.color.osnova_theme_skins_Background,
                heightRes = R.dimen.vertical_space
            )
        )

        // The list is built even when there is no news, but null or empty news returns null, so no
        // news widget is inserted. The widget id is 100.
        return if (news.isNullOrEmpty()) {
            null
        } else {
            WidgetListItem(100, list)
        }
    }

    private fun paginateNews(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO. The offset comes from the news remote key's nextOffset, which is 0
            // before any page. The response list, or an empty list when the result is null, is
            // stored through paginationNewsTransaction inside one repo transaction.
            val key = pagingRemoteKeyRepo.getRemoteKey(newsKey)
            val lastPage = key?.nextOffset ?: 0
            val result = api.methodsV2.news(lastPage)
                .result?.news
            entriesRepo.runInTransaction { paginationNewsTransaction(result ?: listOf(), lastPage) }
        }

    // Returns the rate-app row only when all four checks pass. Example: with 12 sessions, the
    // banner not finished and a last hide 50 days ago, the row is returned. A hide 10 days ago, or
    // only 10 sessions, gives null.
    private fun buildRateAppBanner(show: Boolean): RateAppListItem? {
        // the banner state is reset when the stored version code differs from this build's (547)
        val appVersionUpdate = SharedPreferencesHelper.getInstance().let {
            it.getInt(
                SharedPreferencesEnumApp.RATEAPP_APP_VERSION_CODE,
                0
            ) != 547
        }

        // The finished flag counts only while the stored version code matches, so after a version
        // change the banner can appear again.
        val isFinished =
            SharedPreferencesHelper.getInstance()
                .getBoolean(
                    SharedPreferencesEnumApp.RATEAPP_BANNER_IS_FINISHED,
                    false
                ) && !appVersionUpdate

        val hideDate = SharedPreferencesHelper.getInstance()
            .getLong(SharedPreferencesEnumApp.RATEAPP_BANNER_HIDE_DATE, 0L)
        val diff = System.currentTimeMillis() - hideDate
        val days =
            TimeUnit.MILLISECONDS.toDays(diff).toInt()
        // A hide date of 0 means the banner was never hidden. Otherwise it stays closed while 42
        // days or fewer have passed since that date, counted in whole days.
        val alreadyCloseWeeks = hideDate != 0L && days <= 42
        val enoughSessions = sessionHelper.getSessionCount() > 10

        return if (
            show &&
            !isFinished &&
            !alreadyCloseWeeks &&
            enoughSessions
        ) {
            RateAppListItem(configuration, sharedPreferenceStorage = sharedPreferenceStorage)
                .apply {
                    setListener(rateAppListener)
                }
        } else {
            null
        }
    }

    // Groups ratings by categoryId in order of first appearance; each group is a header plus its
    // ratings. A space and a divider go between groups but not after the last one. Example:
    // categories A, B, A give two groups, and the first holds both A ratings. Null ratings are
    // dropped, and with none only the footer remains. The widget id is 103.
    internal fun buildRatingsWidget(ratings: List<RatingPOJO?>): WidgetListItem {
        val list = mutableListOf<BaseListItem>()

        val groups = ratings
            .filterNotNull()
            .distinctBy { it.categoryId }
            .map { it.categoryId to it.categoryName }

        groups.forEachIndexed { index, (type, title) ->
            // header
            list += FeedBannerHeaderListItem(
                FeedBannerHeaderListItem.Data(
                    title = title,
                    textColorRes = R.color.osnova_theme_skins_FeedBannerText,
                    backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight,
                )
            )
            // items
            ratings
                .filterNotNull()
                .filter { it.categoryId == type }
                .map {
                    RatingItemListItem(
                        RatingItemListItem.Data(
                            ratingPOJO = it,
                            backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight
                        ),
                        ratingItemListener,
                        auth
                    )
                }
                .also {
                    list += it
                }

            if (index != groups.size - 1) {
                list += SpaceListItem(
                    SpaceListItem.Data(
                        colorRes = R.color.osnova_theme_skins_BackgroundHighlight
                    )
                )
                list += DividerListItem(
                    marginStartRes = R.dimen.app_margin,
                    marginEndRes = R.dimen.app_margin,
                    parentColorRes = R.color.osnova_theme_skins_BackgroundHighlight,
                    dividerColorRes = R.color.osnova_theme_skins_RatingDivider
                )
            }
        }

        // footer
        list += FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
                tag = "rating",
                titleRes = R.string.timeline_widget_show_all,
                textColorRes = R.color.osnova_theme_skins_Icon,
                backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight,
                isChevronDown = false
            )
        ).apply {
            setListener(ratingFooterListener)
        }

        return WidgetListItem(103, list)
    }

    // Same layout as buildEventsWidget: a header, at most limit vacancies, then a footer. While
    // rows remain hidden, the footer tag is vacancies_more with a down chevron; otherwise it is
    // vacancies with the timeline_widget_vacancies_more text. The widget id is 101.
    internal fun buildVacanciesWidget(vacancies: List<DBVacancy>, limit: Int): WidgetListItem {
        val list = mutableListOf<BaseListItem>()

        list += FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
                titleRes = R.string.vacancies,
                buttonTextRes = R.string.timeline_widget_create,
                textColorRes = R.color.osnova_theme_skins_WidgetVacanciesTitle,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetVacanciesBackground,
            )
        ).apply {
            setListener(vacanciesHeaderListener)
        }

        for (i in 0.until(min(vacancies.size, limit))) {
            vacancies[i]?.also {
                list += VacanciesItemListItem(it).apply {
                    setListener(vacancyListener)
                }
            }
        }

        val canShowMore = limit < vacancies.size

        list += FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
                tag = if (canShowMore) "vacancies_more" else "vacancies",
                titleRes = if (canShowMore) R.string.timeline_widget_show_more
                else R.string.timeline_widget_vacancies_more,
                textColorRes = R.color.osnova_theme_skins_Icon,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetVacanciesBackground,
                isChevronDown = canShowMore
            )
        ).apply {
            setListener(vacanciesFooterListener)
        }

        return WidgetListItem(101, list)
    }

    // These getters return the backing flows. getResultCodeFlow is fed by
    // blacklistCallback.onClick, and getPositionFlow returns countFlow, which blacklist type 4
    // feeds. getBanResultFlow receives banInSubsite successes and blacklist type 5 results.
    fun getMuteStateFlow(): MutableSharedFlow<Boolean> = muteEvents

    fun getResultCodeFlow(): MutableSharedFlow<Int> = firstIntFlow

    fun getPositionFlow(): MutableSharedFlow<Int> = countFlow

    fun getTimeLineConfiguration(): TimeLineConfiguration = timelineConfiguration

    fun getMessageFlow(): MutableSharedFlow<Any> = messageFlow

    fun getBanResultFlow(): MutableSharedFlow<Int> = banResultFlow

    fun getEventFlow(): MutableSharedFlow<Any> = actionEvents

    fun getHashtagFlow(): MutableSharedFlow<String> = firstStringFlow

    // Adds the hashtag to the muted keywords (the true argument). Success emits
    // message_hashtag_ignored; failure emits the mapped error message.
    fun muteHashtag(hashtag: String): Job = viewModelScope.launch {
        when (val result = keywordsMuteUseCase(KeywordsMuteUseCase.Params(hashtag, true))) {
            is Either.Success -> getMessageFlow().emit(R.string.message_hashtag_ignored)
            is Either.Failure -> {
                val e = result.exception
                val flow = getMessageFlow()
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (e is HttpException) {
                    // Reads the server error body, if any
                    try {
                        val response = e.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf<Annotation>(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: " + response?.raw()?.request?.url
                    } catch (ex: Exception) {
                        Timber.d(ex)
                    }
                } else if (e is IOException) {
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // Falls back to a generic error when nothing could be read
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = e.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                flow.emit(resultError.message ?: R.string.error_while_request)
            }
        }
    }

    // On success emits subsiteId on banResultFlow, the same flow blacklistCallback uses; failure
    // goes through the shared error mapping.
    fun banInSubsite(
        userId: Int,
        entryId: Int,
        subsiteId: Int,
        reason: String,
        action: String
    ): Job = viewModelScope.launch {
        when (val result = banInSubsiteUseCase.invoke(
            BanInSubsiteUseCase.Params(userId, entryId, subsiteId, reason, action)
        )) {
            is Either.Success -> getBanResultFlow().emit(subsiteId)
            is Either.Failure -> {
                val e = result.exception
                val flow = getMessageFlow()
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (e is HttpException) {
                    // Reads the server error body, if any
                    try {
                        val response = e.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf<Annotation>(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        type = "HttpException: " + response?.raw()?.request?.url
                    } catch (ex: Exception) {
                        Timber.d(ex)
                    }
                } else if (e is IOException) {
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // Falls back to a generic error when nothing could be read
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = e.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(e, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                flow.emit(resultError.message ?: R.string.error_while_request)
            }
        }
    }

    // Order matters here. currentSettings is set first because the configuration build, the new
    // currentKey and every key getter read it. The state flow comes next and re-subscribes the
    // keyed observers. action runs last, once everything is consistent. The Pager is not rebuilt
    // here, so the new key reaches the list only when the paging source factory is called again.
    fun applySettings(it: TimelineSettings, action: () -> Unit) {
        currentSettings = it
        timelineConfiguration = buildTimelineConfiguration(it.selectedValue)
        currentKey = RepoTags.entriesTimelineAllSite(currentSettings.isNotMy, currentSettings.selectedValue)
        timelineKeyState.value = currentKey
        action.invoke()
    }

    // Reports an entry or comment. On success the message is sent first; then reports[entryId] is
    // set to false and the blacklist is stored, so buildBlacklistWidget shows the report row in
    // state 2.
    fun entryReport(entryId: Int, commentId: Int) = viewModelScope.launch {
        entryReportUseCase(EntryReportUseCase.Params(entryId, commentId))
            .also { either ->
            when (either) {
                is Either.Success -> {
                    messageFlow.emit(R.string.message_spam_notify_success)
                    blackListInfo.reports[entryId] = false
                    blacklistInfoRepo.insertBlacklistInfo(blackListInfo, blacklistKey)
                }
                is Either.Failure -> {
                    val e = either.exception
                    var errorType = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (e is HttpException) {
                        // Try to parse the server's error body
                        try {
                            val response = e.response()
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(),
                                    Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>
                            val body = response?.errorBody()
                            resultError = if (body != null) converter.convert(body) as OsnovaResultError else null
                            errorType = "HttpException: " + response?.raw()?.request?.url
                        } catch (ex: Exception) {
                            Timber.d(ex)
                        }
                    } else if (e is IOException) {
                        errorType = "IOException"
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = e.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    messageFlow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        }

    }

    // isLiked true removes the repost and false creates it. hit is passed as the entry id and
    // position as the subsite id.
    fun updateRating(hit: Int, position: Int, isLiked: Boolean){
        if (isLiked){
            removeRepost(hit, position)
        } else {
            createRepost(hit,position)
        }
    }

    // When the use case returns a subsite id in first, the repost is toggled there at once, with
    // second choosing removal or creation. When first is null, entryId is emitted on replyCounts.
    fun entryRepostClick(entryId : Int) = viewModelScope.launch {
        repostSubsitesUseCase(entryId).also { either ->
            when (either){
                is Either.Success -> {
                    if(either.value.first != null)  updateRating(entryId,either.value.first!!,either.value.second!!)
                    else replyCounts.emit(entryId)
                }
                is Either.Failure -> {
                    val e = either.exception
                    var errorType = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (e is HttpException) {
                        // Try to parse the server's error body
                        try {
                            val response = e.response()
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(),
                                    Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>
                            val body = response?.errorBody()
                            resultError = if (body != null) converter.convert(body) as OsnovaResultError else null
                            errorType = "HttpException: " + response?.raw()?.request?.url
                        } catch (ex: Exception) {
                            Timber.d(ex)
                        }
                    } else if (e is IOException) {
                        errorType = "IOException"
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = e.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(e, "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    messageFlow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        }
    }

    fun entryUnpublish(entryId: Int, reason: String) = viewModelScope.launch {
        // Unpublishes with the given reason and 0 as the third parameter; success shows
        // message_success_unpublish.
        when (val result = entryUnpublishUseCase(EntryUnpublishUseCase.Params(entryId, reason, 0))) {
            is Either.Success -> getMessageFlow().emit(R.string.message_success_unpublish)
            is Either.Failure -> {
                val error = result.exception
                val flow = getMessageFlow()
                var type = "Unknown"
                var errorResult: OsnovaResultError? = null
                if (error is HttpException) {
                    // Read the API error from the response body, if there is one
                    try {
                        val response = error.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>
                        val body = response?.errorBody()
                        errorResult = if (body != null) converter.convert(body) as OsnovaResultError else null
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    errorResult.message = "Ошибка при получении данных"
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                if (errorResult == null) {
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    errorResult.message = error.localizedMessage
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                flow.emit(errorResult.message ?: R.string.error_while_request)
            }
        }
    }

    // Loads on Dispatchers.Default but calls function back on the IO coroutine, not on the main
    // thread. A missing entry calls nothing.
    fun findEntry(entryId: Int, entryTag: String, function: (EntryPOJO) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val entry = withContext(Dispatchers.Default) {
            entriesRepo.loadEntryPojo(entryId, entryTag)
        }
        if (entry != null) {
            function.invoke(entry)
        }
    }

    fun getAuthPromptFlow() = authPromptFlow

    // Cancels any running mute job for the same object before starting a new one on IO. Repeated
    // taps on one object therefore leave only the latest request active, while jobs for different
    // ids run side by side.
    fun muteContent(objectId: Int, hasMuted: Boolean) {
        val prevJob = muteContentJobs[objectId]
        prevJob?.cancel()
        muteContentJobs.remove(objectId)

        val job = viewModelScope.launch(Dispatchers.IO) {
            muteContentJob(hasMuted, objectId)
        }
        muteContentJobs[objectId] = job
    }

    fun getConfiguration() = this.configuration

    fun getCoubFlow() = coubFlow

    fun getEntryFlow() = entryFlow

    fun getPairFlow() = pairFlow

    fun getIntegerFlow() = integerFlow

    // Rebuilds from currentSettings and the current preferences and auth state, which re-rolls the
    // random onboarding-views flag. Callers then copy a flag into one of the LiveData fields to
    // publish the change.
    fun updateTimeLineConfiguration() {
        timelineConfiguration = buildTimelineConfiguration(currentSettings.selectedValue)
    }

    // The callback runs on viewModelScope's main dispatcher with the state now in effect:
    // subscribe after success, or its inverse after failure once the error message has been
    // emitted.
    fun subsiteSubscribeChange(id: Int, tag: String, subscribe: Boolean, callback: (Boolean) -> Unit) = viewModelScope.launch {
        when (val result = subsiteSubscribeUseCase(SubsiteSubscribeUseCase.Params(id, tag, subscribe))) {
            is Either.Success -> callback.invoke(subscribe)
            is Either.Failure -> {
                val error = result.exception
                val flow = getMessageFlow()
                var type = "Unknown"
                var errorResult: OsnovaResultError? = null
                if (error is HttpException) {
                    // Read the API error from the response body, if there is one
                    try {
                        val response = error.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>
                        val body = response?.errorBody()
                        errorResult = if (body != null) converter.convert(body) as OsnovaResultError else null
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    errorResult.message = "Ошибка при получении данных"
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                if (errorResult == null) {
                    errorResult = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    errorResult.message = error.localizedMessage
                    errorResult.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                }
                flow.emit(errorResult.message ?: R.string.error_while_request)
                callback.invoke(subscribe.not())
            }
        }
    }

    fun getStatusTextFlow() = statusTextFlow

    fun getFullDataFlow() = fullDataFlow

    fun getInAppNotificationFlow() = inAppNotificationFlow

    fun getPagingFlow(): Flow<PagingData<OsnovaListItem>> = pagingFlow

    /**
     * New entries counted for this feed since the last reset (the My feed counts only followed
     * subsites); only feeds that check for new entries report them, others stay at 0.
     */
    val newEntriesCount: Flow<Int>
        get() = entriesRepo.observeNewEntriesCount(!currentSettings.isNotMy, true)
            .map { if (timelineConfiguration.isCheckNewEntriesEnabled) it else 0 }

    // Clears the counter that newEntriesCount reads, using the same feed arguments.
    suspend fun resetNewEntriesCount() {
        entriesRepo.resetNewEntriesCount(!currentSettings.isNotMy, true)
    }

    fun getSectionFlow() = sectionFlow

    // An inner class, so each load reads the model's current key, settings and configuration.
    // REFRESH starts with no key, PREPEND ends at once, and APPEND continues from the saved remote
    // key. Every page is written to the repo, which the paging source then reads.
    @OptIn(ExperimentalPagingApi::class)
    @SuppressLint("RestrictedApi")
    private inner class TimelinePagingMediator : RemoteMediator<Int, EntryPojoMini>() {
        /**
         * Read on each access, so loads after applySettings use the new currentKey.
         */
        private val tag get() = currentKey

        override suspend fun load(
            loadType: LoadType,
            state: PagingState<Int, EntryPojoMini>
        ): MediatorResult {
            try {
                val loadKey = when (loadType) {
                    LoadType.REFRESH -> {
                        null
                    }
                    LoadType.PREPEND -> {
                        return MediatorResult.Success(
                            endOfPaginationReached = true
                        )
                    }
                    LoadType.APPEND -> {
                        // This local currentKey shadows the model property; the remote key is
                        // fetched under tag. A key with neither an offset nor a sorting value
                        // means there is no further page.
                        val currentKey = pagingRemoteKeyRepo.getRemoteKey(tag)
                        val pageOffset = currentKey?.offset
                        val lastEntryId = currentKey?.lastSortingValue
                        if (pageOffset == null && lastEntryId == null) {
                            return MediatorResult.Success(
                                endOfPaginationReached = true
                            )
                        }
                        currentKey
                    }
                }
                // Only a REFRESH with timeouts on asks timeoutGetLastEntryUseCase for page,
                // passing the constructor's isNotMy.
                if (loadType == LoadType.REFRESH && timelineConfiguration.isTimeoutEnabled) {
                    val result = timeoutGetLastEntryUseCase(timelineSettings.isNotMy).getOrDefault(0)
                    // TODO: нужно как-то возвращать ошибку
                    page = result
                    isLoading = false
                }
                // offset holds parser.lastId of the previous page, as saved below. Example: a page
                // with lastId 500 and lastSortingValue 12.5 makes the next APPEND request offset
                // 500 and sorting value 12.5.
                val pageOffset = loadKey?.offset ?: 0
                val lastEntryId = loadKey?.lastSortingValue ?: 0.0
                // No saved position means the first page is being loaded
                val isFirstPage = pageOffset == 0 && lastEntryId == 0.0
                val type = currentSettings.selectedValue
                // A REFRESH key is null, so a REFRESH always counts as the first page; an APPEND
                // whose saved key is 0 and 0.0 would count too. The request uses currentSettings,
                // not the constructor settings.
                val response = api.methodsV2.timeline(
                    currentSettings.isNotMy,
                    type,
                    pageOffset,
                    lastEntryId)

                // Parsed with the injected gson. The entries, flash entries, widget data, indices
                // and next key all come from this parser.
                val parser = TimelineParser2(gson, response.result)
                // Runs for every load type while timeouts are on. It reports the id of the last
                // parsed entry, using the constructor's isNotMy.
                if (timelineConfiguration.isTimeoutEnabled && swipeRefreshJustNow.value != true) {
                    isLoading = true
                    val singleEntryId = parser.entries.last().id
                    timeoutUpdateLastEntryUseCase(TimeoutUpdateLastEntryUseCase.Params(singleEntryId, timelineSettings.isNotMy))
                }

                // The key transaction runs before the entries transaction. A REFRESH drops the
                // tag's old keys first, and then the key for the next APPEND is stored.
                entriesRepo.runInTransaction {
                    if (loadType == LoadType.REFRESH) {
                        pagingRemoteKeyRepo.deleteRemoteKeys(tag)
                    }
                    // The next APPEND continues from this page's last id and sorting value.
                    pagingRemoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(tag, offset = parser.lastId, lastSortingValue = parser.lastSortingValue))
                }
                // On a first page the tag's entries are cleared before counting, so stored is 0
                // there. Example: page one with vacanciesIndex 3 saves offset 3, and a later page
                // with 15 entries stored and index 4 saves 19. Vacancies and events are replaced
                // rather than merged, so only the latest page's lists are kept.
                entriesRepo.runInTransaction {
                    if (isFirstPage) entriesRepo.clearEntries(tag)
                    // The vacancies, events and rating blocks follow the entry at their parsed index, counted on from the pages
                    // stored before this one; the count is saved as the key's offset, which vacancyCount/eventCount/ratingCount read.
                    val stored = entriesRepo.countEntries(tag) ?: 0
                    entriesRepo.insertAllV2(parser.entries, tag)
                    if (isFirstPage) {
                        // The flash tag is rewritten only on a first page.
                        entriesRepo.clearEntries(flashKey)
                        entriesRepo.insertAllV2(parser.flashEntries, flashKey)
                    }
                    parser.vacanciesIndex?.let {
                        vacanciesRepo.deleteVacanciesByTag(vacanciesKey)
                        vacanciesRepo.saveVacanciesV2(parser.vacancies, vacanciesKey)
                        pagingRemoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(vacanciesKey, offset = stored + it))
                    }
                    parser.eventsIndex?.let {
                        eventsRepo.deleteEvents(eventsKey)
                        eventsRepo.saveEvents(parser.events, eventsKey)
                        pagingRemoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(eventsKey, offset = stored + it))
                    }
                    // The rating is stored only when the parser has one, but the rating key's
                    // offset is saved whenever an index is present.
                    parser.ratingIndex?.let {
                        parser.rating?.let { rating -> ratingsRepo.set(rating, ratingsKey) }
                        pagingRemoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(ratingsKey, offset = stored + it))
                    }
                }

                // An empty first page is reported as an error instead of an empty list
                if (isFirstPage && parser.items.isNullOrEmpty()) {
                    // By this point the keys and entries are already committed; the load still
                    // ends as MediatorResult.Error with an EmptyPageError.
                    throw EmptyPageError()
                }
                // A later page with no items ends pagination; a non-empty page lets APPEND
                // continue.
                return MediatorResult.Success(endOfPaginationReached = parser.items.isNullOrEmpty())
            } catch (e: EmptyPageError) {
                return MediatorResult.Error(EmptyPageError())
            } catch (e: Exception) {
                // Any other failure, such as a network or parse error, becomes
                // MediatorResult.Error carrying the original exception.
                return MediatorResult.Error(e)
            }
        }
    }

    /**
     * Every flag defaults to false, so a default instance turns nothing on. Changing a var flag in
     * place also changes equals and hashCode, so a changed instance no longer matches an earlier
     * copy or its old key in a hash map. The val flags can be set only at construction or
     * through copy.
     */
    data class TimeLineConfiguration(
        val isFeaturedEnabled: Boolean = false,
        val isOnboardingViewsEnabled: Boolean = false,
        var isOnboardingEnabled: Boolean = false,
        var isFlashEnabled: Boolean = false,
        val isNewsEnabled: Boolean = false,
        var isNewsHidden: Boolean = false,
        val isBannerBoosterEnabled: Boolean = false,
        var isVacanciesEnabled: Boolean = false,
        var isEventsEnabled: Boolean = false,
        var isRatingEnabled: Boolean = false,
        val isBannerRateAppEnabled: Boolean = false,
        var isBannerSubscriptionEnabled: Boolean = false,
        var isTimeoutEnabled: Boolean = false,
        var isCheckNewEntriesEnabled: Boolean = false
    )

    // Dagger generates this factory. create's arguments fill the two @Assisted parameters, with
    // tags passed as screens.
    @AssistedFactory
    interface Factory {
        fun create(timelineSettings: TimelineSettings, tags: List<String>): HomeChildModel
    }
}
