package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.sdk.model.BlackListInfo
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RatingsRepo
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
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import kotlin.Lazy
import kotlin.Pair

/**
 * Outlives configuration changes such as rotation, so every field below keeps its value when the
 * hosting screen is recreated.
 */
class HomeChildModel : ViewModel() {
    /**
     * A data class, so two instances with the same entryId, coubId and tag are equal and hash
     * alike.
     */
    data class FullData(val entryId: Int, val coubId: Int, val tag: String)

    /**
     * Kept as plain initialized values because Kotlin forbids lateinit on primitive types such as
     * Int and Boolean; paging starts from 0 and not loading.
     */
    private var page = 0
    private var isLoading = false

    /**
     * Every lateinit field below throws UninitializedPropertyAccessException if read before it is
     * first assigned, so each must be set before any method touches it.
     */
    private lateinit var timelineSettings: TimelineSettings

    private lateinit var tags: List<String>

    private lateinit var blacklistInfoRepo: BlacklistInfoRepo

    private lateinit var ratingsRepo: RatingsRepo

    private lateinit var eventsRepo: EventsRepo

    private lateinit var vacanciesRepo: VacanciesRepo

    private lateinit var entriesRepo: EntriesRepo

    private lateinit var pagingRemoteKeyRepo: PagingRemoteKeyRepo

    private lateinit var entryReportUseCase: EntryReportUseCase

    private lateinit var entryVoteUseCase: EntryVoteUseCase

    private lateinit var entryUnpublishUseCase: EntryUnpublishUseCase

    private lateinit var boosterDailyUseCase: BoosterDailyUseCase

    private lateinit var boosterHitsUseCase: BoosterHitsUseCase

    private lateinit var boosterClickUseCase: BoosterClickUseCase

    private lateinit var emailSubscribeUseCase: EmailSubscribeUseCase

    private lateinit var quizLoadUseCase: QuizLoadUseCase

    private lateinit var quizVoteUseCase: QuizVoteUseCase

    private lateinit var repostUseCase: RepostUseCase

    private lateinit var repostSubsitesUseCase: RepostSubsitesUseCase

    private lateinit var faveUseCase: FaveUseCase

    private lateinit var banInSubsiteUseCase: BanInSubsiteUseCase

    private lateinit var subsiteSubscribeUseCase: SubsiteSubscribeUseCase

    private lateinit var subsiteMuteUseCase: SubsiteMuteUseCase

    private lateinit var timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase

    private lateinit var timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase

    private lateinit var keywordsMuteUseCase: KeywordsMuteUseCase

    private lateinit var entryEtcControlsUseCase: EntryEtcControlsUseCase

    private lateinit var sessionHelper: SessionHelper

    private lateinit var configuration: OsnovaConfiguration

    /**
     * Each shared flow is hot: a value emitted while no collector is active is dropped unless the
     * flow was built with replay or a buffer.
     */
    private lateinit var entryFlow: MutableSharedFlow<EntryObject>
    private lateinit var coubFlow: MutableSharedFlow<CoubObject>
    private lateinit var idTitleFlow: MutableSharedFlow<Pair<Int, String>>
    private lateinit var mediaClicks: MutableSharedFlow<MediaItem>
    private lateinit var firstIntFlow: MutableSharedFlow<Int>
    private lateinit var firstAnyFlow: MutableSharedFlow<Any>
    private lateinit var countFlow: MutableSharedFlow<Int>
    private lateinit var messageFlow: MutableSharedFlow<Any>
    private lateinit var firstStringFlow: MutableSharedFlow<String>
    private lateinit var indexEvents: MutableSharedFlow<Int>
    private lateinit var boolFlow: MutableSharedFlow<Boolean>
    private lateinit var actionEvents: MutableSharedFlow<Any>
    private lateinit var repostFlow: MutableSharedFlow<Int>
    private lateinit var messageEvents: MutableSharedFlow<String>
    private lateinit var statusTextFlow: MutableSharedFlow<String>
    private lateinit var linkClickFlow: MutableSharedFlow<Pair<String, OsnovaTextView.LinkType>>
    private lateinit var inAppNotificationFlow: MutableSharedFlow<OsnovaActivity.InAppNotificationBundle>
    private lateinit var fifthIntFlow: MutableSharedFlow<Int>
    private lateinit var footerEvents: MutableSharedFlow<Any>
    private lateinit var clickEvents: MutableSharedFlow<Any>
    private lateinit var banResultFlow2: MutableSharedFlow<Int>
    private lateinit var muteEvents: MutableSharedFlow<Boolean>
    private lateinit var actionFlow: MutableSharedFlow<Any>
    private lateinit var badgeEvents: MutableSharedFlow<Int>
    private lateinit var fullDataFlow: MutableSharedFlow<FullData>
    private lateinit var blackListInfo: BlackListInfo
    /**
     * The wrapped value is computed on first access and then cached, and a null result is cached
     * too, so a missing user id is not looked up again.
     */
    private lateinit var authUserIdLazy: Lazy<Int?>
    /**
     * Putting a new Job under a key that is already present replaces the stored reference, so only
     * the latest Job per key stays reachable through this map.
     */
    private lateinit var jobs: HashMap<Int, Job>
    private lateinit var currentSettings: TimelineSettings
    private lateinit var currentKey: String
    private lateinit var timelineConfiguration: TimeLineConfiguration
    /**
     * Declared as read-only LiveData, so observers may read these but cannot post values through
     * these references.
     */
    private lateinit var entryLiveData: LiveData<EntryPojoMini>
    private lateinit var entriesLiveData: LiveData<List<EntryPojoMini>>
    private lateinit var vacancies: LiveData<List<DBVacancy>>
    private lateinit var events: LiveData<List<DBEvent>>
    private lateinit var ratings: LiveData<List<RatingPOJO>>
    private lateinit var unreadCount: LiveData<Int>
    private lateinit var eventCount: LiveData<Int>
    private lateinit var ratingCount: LiveData<Int>
    /**
     * Mutable holders, unlike the LiveData fields above, so this class can publish new values
     * through them with setValue or postValue.
     */
    private lateinit var hasNewsLiveData: MutableLiveData<Boolean>
    private lateinit var hasVacancyLiveData: MutableLiveData<Boolean>
    private lateinit var eventsCount: MutableLiveData<Int>
    private lateinit var badgeCount: MutableLiveData<Int>
    private lateinit var emptyState: MutableLiveData<Boolean>
    private lateinit var blackListInfoLiveData: LiveData<DBBlackListInfo>
    private lateinit var boosterLiveData: MutableLiveData<Booster>
    private lateinit var balanceLiveData: LiveData<Int>
    private lateinit var hasItemsFlow: Flow<Boolean>
    /**
     * PagingData from this flow can be submitted to only one adapter collection at a time; a
     * second collector needs its own cached stream.
     */
    private lateinit var itemsFlow: Flow<PagingData<OsnovaListItem>>
    private lateinit var entryListener: EntryListener
    private lateinit var coubListener: CoubListener
    private lateinit var blacklistCallback: BlacklistCallback
    private lateinit var onboardingListener: OnboardingListener
    private lateinit var flashListener: FlashListener
    private lateinit var newsHeaderListener: NewsHeaderListener
    private lateinit var newsFooterListener: NewsFooterListener
    private lateinit var newsListener: NewsListener
    private lateinit var vacancyListener: VacancyListener
    private lateinit var vacanciesHeaderListener: VacanciesHeaderListener
    private lateinit var vacanciesFooterListener: VacanciesFooterListener
    private lateinit var eventsHeaderListener: EventsHeaderListener
    private lateinit var eventsFooterListener: EventsFooterListener
    private lateinit var eventListener: EventListener
    private lateinit var ratingFooterListener: RatingFooterListener
    private lateinit var ratingItemListener: RatingItemListener
    private lateinit var viewsPromoListener: ViewsPromoListener
    private lateinit var subscribeListener: SubscribeListener
    private lateinit var rateAppListener: RateAppListener

    companion object
}
