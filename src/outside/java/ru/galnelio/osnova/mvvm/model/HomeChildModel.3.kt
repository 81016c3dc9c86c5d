package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.sdk.model.BlackListInfo
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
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
import ru.galnelio.osnova.usecase.timeout.TimeoutUpdateLastEntryUseCase
import ru.galnelio.osnova.util.helper.SessionHelper
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper
import ru.galnelio.osnova.view.widget.media.MediaItem
import timber.log.Timber

class HomeChildModel(

) : ViewModel() {

    private var page: Int = 0
    private var isLoading = false

    private lateinit var timelineSettings: TimelineSettings
    private lateinit var tags: List<String>
    private lateinit var blacklistInfoRepo: BlacklistInfoRepo
    private lateinit var vacanciesRepo: VacanciesRepo
    private lateinit var entriesRepo: EntriesRepo

    private lateinit var entryReportUseCase: EntryReportUseCase
    private lateinit var boosterDailyUseCase: BoosterDailyUseCase
    private lateinit var boosterHitsUseCase: BoosterHitsUseCase
    private lateinit var boosterClickUseCase: BoosterClickUseCase
    private lateinit var emailSubscribeUseCase: EmailSubscribeUseCase
    private lateinit var faveUseCase: FaveUseCase
    private lateinit var timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase
    private lateinit var keywordsMuteUseCase: KeywordsMuteUseCase
    private lateinit var entryEtcControlsUseCase: EntryEtcControlsUseCase

    private lateinit var sessionHelper: SessionHelper
    private lateinit var configuration: OsnovaConfiguration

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

    private lateinit var blackListInfo: BlackListInfo
    private lateinit var currentSettings: TimelineSettings
    private lateinit var currentKey: String

    private lateinit var events: LiveData<List<DBEvent>>
    private lateinit var hasNewsLiveData: MutableLiveData<Boolean>
    private lateinit var hasVacancyLiveData: MutableLiveData<Boolean>
    private lateinit var blackListInfoLiveData: LiveData<DBBlackListInfo>
    private lateinit var boosterLiveData: MutableLiveData<Booster>

    private lateinit var balanceLiveData: LiveData<Int>

    private lateinit var hasItemsFlow: Flow<Boolean>
    private lateinit var itemsFlow: Flow<PagingData<OsnovaListItem>>

    private lateinit var entryListener: EntryAdapter.EntryListener
    private lateinit var coubListener: CoubsAdapter.CoubListener
    private lateinit var blacklistCallback: BlacklistBinder.BlacklistCallback
    private lateinit var onboardingListener: OnboardingBinder.OnboardingListener
    private lateinit var flashListener: FlashBinder.FlashListener
    private lateinit var newsHeaderListener: NewsTitleBinder.NewsHeaderListener
    private lateinit var newsFooterListener: NewsBinder.NewsFooterListener
    private lateinit var newsListener: VacancyTitleBinder.NewsListener
    private lateinit var vacancyListener: VacanciesBinder.VacancyListener
    private lateinit var vacanciesFooterListener: VacanciesFooterBinder.VacancyListener
    private lateinit var viewsPromoListener: ViewsPromoBinder.ViewsPromoListener


    private fun buildTimelineConfiguration(tag: String): TimeLineConfiguration {
        // Onboarding views are shown on about one build in ten, because (1..10) is inclusive and
        // only a roll of 1 enables them.
        val onboarding = (1..10).random() == 1
        val unauthorized = !Auth.getInstance().isLoggedIn() || !Auth.getInstance().hasProfile()
        val featured = tag == TimelineSorting.HOTNESS.value

        val config: TimeLineConfiguration = TimeLineConfiguration(
            isFeaturedEnabled = featured,
            isOnboardingEnabled = unauthorized,
            isOnboardingViewsEnabled = onboarding
        )

        val isAuthorized = Auth.getInstance().isAuthorized()
        val isSubscribe = Auth.getInstance().isSubscribed()
        val isNewsHidden = SharedPreferencesHelper.getInstance()
            .getBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, false)
        // The flag is negated here, so the banner check below enables the banner only when
        // SUBSCRIBE_BANNER_IS_FINISHED is true.
        val isNewBannerSubscribe = !SharedPreferencesHelper.getInstance()
            .getBoolean(SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED, false)

        // Tags other than HOTNESS and NEW keep the constructor defaults set above.
        when (tag) {
            TimelineSorting.HOTNESS.value -> {
                // Overrides the constructor value for this tab: onboarding stays on for authorized
                // users who are not subscribed, not only for users without a login or profile.
                config.isOnboardingEnabled = !isAuthorized || !isSubscribe
                config.isFlashEnabled = true
                config.isNewsHidden = isNewsHidden
                // Reads the lateinit configuration, so it must be assigned before a HOTNESS tag is
                // built.
                config.isVacanciesEnabled = configuration.isVacanciesEnabled()
                config.isEventsEnabled = configuration.isEventsEnabled()
                // The rating widget appears only when both configuration switches are on.
                config.isRatingEnabled = configuration.isRatingEnabled() && configuration.isRatingWidgetEnabled()
            }
            TimelineSorting.NEW.value -> {
                // Needs a session count of at least 3, e.g. 3 > 2 passes and 2 > 2 does not.
                config.isBannerSubscriptionEnabled = sessionHelper.getSessionsCount() > 2 && !isNewBannerSubscribe
                config.isTimeoutEnabled = isAuthorized
                config.isCheckNewEntriesEnabled = true
            }
        }

        return config
    }

    /**
     * Throws UninitializedPropertyAccessException if currentSettings has not been assigned yet.
     */
    private fun buildRepoTag(): String {
        return RepoTags.getTimelineTag(
            currentSettings.subsiteId,
            currentSettings.subsiteType
        )
    }

    private fun loadBooster(): Job = viewModelScope.launch {
        boosterDailyUseCase.execute(
            BoosterDailyUseCase.Params(
                getConfiguration().getProjectId()
            )
        ).let {
            // A Failure result leaves boosterLiveData holding its previous value.
            try {
                when (it) {
                    is Either.Success -> {
                        // Setting value is allowed here because viewModelScope runs on the main
                        // dispatcher by default.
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

    /**
     * These helpers ignore the source value, including null, so any emission from the source sets
     * the target to true.
     */
    private fun setTrueOnEntry(targetLiveData: MediatorLiveData<Boolean>, source: EntryPojoMini?) {
        targetLiveData.value = true
    }

    private fun setTrueOnList(targetLiveData: MediatorLiveData<Boolean>, source: List<*>?) {
        targetLiveData.value = true
    }

    private fun setTrueOnInteger(targetLiveData: MediatorLiveData<Boolean>, source: Int?) {
        targetLiveData.value = true
    }

    private fun saveBannerOnboarding() =
            viewModelScope.launch(Dispatchers.Main) {
                // Any exception in these steps is logged below and not rethrown, so a failed save
                // never crashes the scope.
                runCatching {
                    // Without a list of subsites nothing is saved and the configuration stays as is
                    val listSubsite = withContext(Dispatchers.IO) { loadSubsites() } ?: return@runCatching
                    val settings = HashMap<String, String>()

                    listSubsite.forEach {
                        // For example, subsite 42 that is subscribed or recommended gives
                        // "settings[42]" = "1". A repeated id overwrites the earlier entry.
                        val key = "settings[${it.getId()}]"
                        // isSubscribed() is compared with true, so a null result counts as not
                        // subscribed.
                        val value =
                                if (it.isSubscribed() == true || it.isRecommended()) "1" else "0"

                        settings[key] = value
                    }

                    withContext(Dispatchers.IO) { saveSubsiteSettings(settings) }

                    // Without a current subsite the onboarding flag is not stored, but the
                    // configuration is still refreshed.
                    Auth.getInstance().getSubsite()?.let {
                        it.isOnboardingCompleted = true
                        Auth.getInstance().updateSubsite(it)
                    }

                    // Runs after the settings are saved and before hasNewsLiveData is set, which
                    // reads the resulting configuration.
                    updateTimeLineConfiguration()
                    hasNewsLiveData.value = getTimeLineConfiguration().isOnboardingEnabled
                }.exceptionOrNull()?.let {
                    Timber.e(it)
                }
            }

    companion object
}
