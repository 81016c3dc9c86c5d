package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.ktx.insertHeader
import ru.galnelio.osnova.ktx.insertItems
import ru.galnelio.osnova.ktx.isEqualTo
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.sdk.model.BlackListInfo
import ru.galnelio.osnova.sdk.model.Booster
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
import ru.galnelio.osnova.util.helper.SessionHelper
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.listitem.BannerOnboardingListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerItemListItem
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
import ru.galnelio.osnova.view.listitem.VacanciesItemListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem

class HomeChildModel(
        timelineSettings: TimelineSettings,
        screens: List<String>,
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
        configuration: OsnovaConfiguration
) : ViewModel() {
    private val timelineSettings = timelineSettings

    private val tags = screens
    private val blacklistInfoRepo = blacklistInfoRepo
    private val ratingsRepo = ratingRepo
    private val eventsRepo = eventsRepo
    private val vacanciesRepo = vacanciesRepo
    private val entriesRepo = entriesRepo
    private val pagingRemoteKeyRepo = remoteKeyRepo

    private val entryReportUseCase = entryReportUseCase
    private val entryVoteUseCase = entryVoteUseCase
    private val entryUnpublishUseCase = entryUnpublishUseCase
    private val boosterDailyUseCase = boosterDailyUseCase
    private val boosterHitsUseCase = boosterEventUseCase
    private val boosterClickUseCase = boosterClickUseCase
    private val emailSubscribeUseCase = emailSubscribeUseCase
    private val quizLoadUseCase = quizLoadUseCase
    private val quizVoteUseCase = quizVoteUseCase
    private val repostUseCase = repostUseCase
    private val repostSubsitesUseCase = repostSubsitesUseCase
    private val faveUseCase = faveUseCase
    private val banInSubsiteUseCase = banInSubsiteUseCase
    private val subsiteSubscribeUseCase = subsiteSubscribeUseCase
    private val subsiteMuteUseCase = subsiteMuteUseCase
    private val timeoutGetLastEntryUseCase = timeoutGetLastEntryUseCase
    private val timeoutUpdateLastEntryUseCase = timeoutUpdateLastEntryUseCase
    private val keywordsMuteUseCase = keywordsMuteUseCase
    private val entryEtcControlsUseCase = entryEtcControlsUseCase

    private val sessionHelper = sessionHelper
    private val configuration = configuration

    // Флоу для проброса событий на Fragment и Activity
    private val entryFlow = MutableSharedFlow<EntryObject>()
    /**
     * None of these shared flows has replay or a buffer. An emit made while nothing collects is
     * dropped, and an emit that meets a busy collector suspends the launched coroutine until the
     * value is taken.
     */
    private val coubFlow = MutableSharedFlow<CoubObject>()
    private val idTitleFlow = MutableSharedFlow<Pair<Int, String>>()
    private val mediaClicks = MutableSharedFlow<MediaItem>()
    private val firstIntFlow = MutableSharedFlow<Int>()
    private val firstAnyFlow = MutableSharedFlow<Any>()
    private val countFlow = MutableSharedFlow<Int>()
    private val messageFlow = MutableSharedFlow<Any>()
    private val firstStringFlow = MutableSharedFlow<String>()
    private val indexEvents = MutableSharedFlow<Int>()
    private val boolFlow = MutableSharedFlow<Boolean>()
    private val actionEvents = MutableSharedFlow<Any>()
    private val eventIndexFlow = MutableSharedFlow<Int>()
    private val messageEvents = MutableSharedFlow<String>()
    private val statusTextFlow = MutableSharedFlow<String>()
    private val linkClickFlow = MutableSharedFlow<Pair<String, OsnovaTextView.LinkType>>()
    private val inAppNotificationFlow = MutableSharedFlow<OsnovaActivity.InAppNotificationBundle>()
    private val fifthIntFlow = MutableSharedFlow<Int>()
    private val footerEvents = MutableSharedFlow<Any>()
    private val clickEvents = MutableSharedFlow<Any>()
    private val banResultFlow2 = MutableSharedFlow<Int>()
    private val muteEvents = MutableSharedFlow<Boolean>()
    private val actionFlow = MutableSharedFlow<Any>()
    private val badgeEvents = MutableSharedFlow<Int>()
    private val fullDataFlow = MutableSharedFlow<FullData>()

    private val items = mutableListOf<OsnovaListItem>()

    private val blackListInfo = BlackListInfo()

    /**
     * The user id is read on first access and then kept for the life of the model. The onboarding
     * banner below reads Auth directly instead, so it picks up the current id on every rebuild.
     */
    private val authUserIdLazy = lazy { Auth.getInstance().userId }

    private val jobs = HashMap<Int, Job>()

    private var currentSettings: TimelineSettings = timelineSettings

    /**
     * The paging source factory reads this var on every invalidation, so reassigning it changes
     * which stored timeline the next source loads.
     */
    private var currentKey: String = RepoTags.timelineTag(timelineSettings.id, currentSettings.type)

    /**
     * This must stay above the LiveData fields that read it (the onboarding, news-hidden and
     * rate-app flags), because Kotlin runs property initializers in declaration order.
     */
    var timelineConfiguration: TimeLineConfiguration = buildTimelineConfiguration(currentSettings.type)
        private set

    /**
     * asLiveData collects the repo flow only while it is observed, and keeps collecting for five
     * seconds after the last observer leaves, so a short rotation does not restart it.
     */
    private val entryLiveData = entriesRepo.observeEntry(flashKey).asLiveData()
    private val entriesLiveData = entriesRepo.observeEntries(newsKey).asLiveData()
    private val vacancies = vacanciesRepo.observeVacancies(vacanciesKey).asLiveData()
    private val events = eventsRepo.observeEvents(eventsKey).asLiveData()
    private val ratings = ratingRepo.observeRatings(ratingsKey).asLiveData()
    private val vacancyCount = remoteKeyRepo.observeNextKey(vacanciesKey).asLiveData()
    private val eventCount = remoteKeyRepo.observeNextKey(eventsKey).asLiveData()
    private val ratingCount = remoteKeyRepo.observeNextKey(ratingsKey).asLiveData()
    private val onboardingLiveData = MutableLiveData(timelineConfiguration.isOnboardingEnabled)
    private val newsHiddenLiveData = MutableLiveData(timelineConfiguration.isNewsHidden)

    // Сколько вакансий и событий показывать, растёт по кнопке «ещё»
    private val vacanciesLimit = MutableLiveData(5)
    /**
     * Both limits start at 5 and grow by 5 on each "more" click: 5, 10, 15 and so on.
     */
    private val eventsLimit = MutableLiveData(5)
    private val rateAppLiveData = MutableLiveData(timelineConfiguration.isBannerRateAppEnabled)

    private val blackListInfoLiveData = blacklistInfoRepo.getInfo(blacklistKey)

    private val boosterLiveData = MutableLiveData<Booster>()

    private val entriesCountLiveData = entriesRepo.observeCount(currentKey).asLiveData()

    /**
     * Флоу для объединения состояния контента со статической частью
     */
    private val hasItemsFlow = MediatorLiveData<Boolean>().apply {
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

    /**
     * Each load fetches 15 items. cachedIn comes before combine, so loaded pages are kept in
     * viewModelScope and survive header re-emissions. The map and header chain is rebuilt on the
     * cached data every time either side emits. combine emits nothing until hasItemsFlow has
     * emitted once. The MutableLiveData sources that have initial values fire as soon as the
     * mediator is observed, so this does not hold back the first page.
     */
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
                            EntryListItem(entry, entryListener, coubListener)
                        }
                        // Вставка виджета новостей
                        .insertHeader(
                                buildWidgetItem(entriesLiveData.value, timelineConfiguration.isNewsHidden)
                                        .takeIf { timelineConfiguration.isNewsWidgetEnabled }
                        )
                        // Вставка флеша
                        .insertHeader(
                                buildFlashEntry(entryLiveData.value)
                                        .takeIf { timelineConfiguration.isFlashEnabled }
                        )
                        // Вставка баннера-приглашения к обучению
                        .insertHeader(
                                BannerOnboardingListItem(Auth.getInstance().userId).apply {
                                    setListener(onboardingListener)
                                }.takeIf {
                                    // The banner is shown only while onboarding is enabled and the
                                    // stored entry count for the timeline reads as zero.
                                    timelineConfiguration.isOnboardingEnabled && entriesCountLiveData.value.isEqualTo(0)
                                }
                        )
                        .insertItems { _, _ -> null }
                        .insertItems { _, _ -> null }
                        .insertItems { _, _ -> null }
                        .insertItems { _, _ -> null }
                        .insertItems { _, _ -> null }
                        .insertItems { _, _ -> null }
                        .insertItems { _, _ -> null }
            }

    /**
     * The itemsFlow lambdas above read this field and the listeners below. That works only because
     * those lambdas run when the flow is collected, after construction has finished.
     */
    private val entryListener = EntryListener(this)

    private val coubListener = CoubListener(this)

    /**
     * Type codes are shared between cancel and action. Types 2 and 3 start timeline job 1 or 2,
     * with true on action and false on cancel. Type 5 calls changeSubsiteSubscription with follow
     * false on action and true on cancel. Type 1 has only a cancel and type 4 only an action; any
     * other type is ignored.
     */
    private val blacklistCallback = object : BlacklistFeedBannerItemListItem.Listener, BlacklistFeedBannerFooterListItem.Listener {
        override fun onClickFooter(type: Int, id: Int) {
            viewModelScope.launch(Dispatchers.Main) {
                firstIntFlow.emit(id)
            }
        }

        override fun onClickCancel(type: Int, id: Int) {
            when(type) {
                1 -> muteContent(id, false)
                2 -> launchTimelineJob(1, id, false)
                3 -> launchTimelineJob(2, id, false)
                5 -> changeSubsiteSubscription(id, "", true) {
                    viewModelScope.launch { banResultFlow2.emit(id) }
                }
            }
        }

        override fun onClickAction(type: Int, id: Int) {
            when(type) {
                2 -> launchTimelineJob(1, id, true)
                3 -> launchTimelineJob(2, id, true)
                4 -> viewModelScope.launch { countFlow.emit(id) }
                5 -> changeSubsiteSubscription(id, "", false) {
                    viewModelScope.launch { badgeEvents.emit(id) }
                }
            }
        }
    }

    // Слушатель онбординга
    private val onboardingListener = object : BannerOnboardingListItem.Listener {
        override fun onOpen() {
            viewModelScope.launch {
                firstAnyFlow.emit(Unit)
            }
        }

        override fun onClose() {
            getPendingJob()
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
        override fun onShow() {
            // The preference is written first, then the configuration is refreshed, and the
            // LiveData takes its value from the refreshed configuration. newsHiddenLiveData is a
            // source of hasItemsFlow, so setting it rebuilds the headers.
            SharedPreferencesHelper.getInstance().setBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, false)

            updateTimeLineConfiguration()

            newsHiddenLiveData.value = timelineConfiguration.isNewsHidden
        }

        override fun onHide() {
            // This follows the same order as onShow, with the flag set to true.
            SharedPreferencesHelper.getInstance().setBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, true)

            updateTimeLineConfiguration()

            newsHiddenLiveData.value = timelineConfiguration.isNewsHidden
        }
    }

    private val newsFooterListener = object : EntryNewsFooterListItem.Listener {
        override fun onFooterClick() {
            launchEntryJob()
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
        override fun onVacancyClick(vacancyId: Any) {
            viewModelScope.launch {
                messageFlow.emit(vacancyId)
            }
        }
    }

    private val vacanciesHeaderListener = object : FeedBannerHeaderListItem.Listener {
        override fun onFeedBannerHeaderClick() {
            viewModelScope.launch {
                actionEvents.emit(Unit)
            }
        }

        override fun onFeedBannerHeaderButtonClicked() {
            viewModelScope.launch {
                footerEvents.emit(Unit)
            }
        }
    }

    private val vacanciesFooterListener = object : FeedBannerFooterListItem.Listener {
        override fun onClickFeedBannerFooter(tag: String) {
            // Only this tag is handled locally. The limit goes 5, 10, 15, and because it is a
            // hasItemsFlow source, the headers are rebuilt each time. A null limit stays null.
            // Every other tag is forwarded to firstStringFlow.
            if (tag == "vacancies_more") {
                vacanciesLimit.value = vacanciesLimit.value?.plus(5)
            } else {
                viewModelScope.launch {
                    firstStringFlow.emit(tag)
                }
            }
        }
    }

    // Ивенты
    private val eventsHeaderListener = object : FeedBannerHeaderListItem.Listener {
        override fun onFeedBannerHeaderClick() {
            viewModelScope.launch {
                clickEvents.emit(Unit)
            }
        }

        override fun onFeedBannerHeaderButtonClicked() {
            viewModelScope.launch {
                actionFlow.emit(Unit)
            }
        }
    }

    private val eventsFooterListener = object : FeedBannerFooterListItem.Listener {
        override fun onClickFeedBannerFooter(tag: String) {
            // This is the same rule as the vacancies footer, for "events_more" and eventsLimit;
            // other tags go to messageEvents.
            if (tag == "events_more") {
                eventsLimit.value = eventsLimit.value?.plus(5)
            } else {
                viewModelScope.launch {
                    messageEvents.emit(tag)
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
        override fun onClickFeedBannerFooter(tag: String) {
            viewModelScope.launch {
                statusTextFlow.emit(tag)
            }
        }
    }

    private val ratingItemListener = object : RatingItemListItem.Listener {
        override fun onAuthClick() {
            viewModelScope.launch {
                boolFlow.emit(true)
            }
        }

        override fun onSubsiteOpen(subsiteId: Int) {
            viewModelScope.launch {
                indexEvents.emit(subsiteId)
            }
        }

        override fun onSubsiteSubscribe(subsiteId: Int, follow: Boolean, callback: (Boolean) -> Unit) {
            changeSubsiteSubscription(subsiteId, "", follow, callback)
        }
    }

    private val viewsPromoListener = ViewsPromoListener(this)

    private val subscribeListener = SubscribeListener(this)

    private val rateAppListener = object : RateAppListItem.Listener {
        override fun onRateClick() {
            // Both clicks do the same thing: refresh the configuration and copy its rate-app flag
            // into rateAppLiveData.
            updateTimeLineConfiguration()

            rateAppLiveData.value = timelineConfiguration.isBannerRateAppEnabled
        }

        override fun onCloseClick() {
            updateTimeLineConfiguration()

            rateAppLiveData.value = timelineConfiguration.isBannerRateAppEnabled
        }
    }

    /**
     * This block is kept last. Init blocks run in declaration order along with property
     * initializers, so every listener and LiveData above already exists when loadBooster runs. The
     * booster is loaded only when its banner is enabled in the configuration built at
     * construction.
     */
    init {
        if (timelineConfiguration.isBannerBoosterEnabled) {
            loadBooster()
        }
    }
}
