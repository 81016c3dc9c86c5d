package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.BlackListInfo
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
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
import ru.galnelio.osnova.view.listitem.BaseListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.EntryNewsFooterListItem
import ru.galnelio.osnova.view.listitem.EntryNewsHeaderListItem
import ru.galnelio.osnova.view.listitem.EntryNewsItemListItem
import ru.galnelio.osnova.view.listitem.FeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.FeedBannerHeaderListItem
import ru.galnelio.osnova.view.listitem.RateAppListItem
import ru.galnelio.osnova.view.listitem.RatingItemListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.VacanciesItemListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem
import ru.elbevik.app.torravo.R

class HomeChildModel : ViewModel() {
    private val timelineSettings: TimelineSettings
    private val tags: List<String>

    private val configuration: OsnovaConfiguration
    private val sessionHelper: SessionHelper

    private val boosterHitsUseCase: BoosterHitsUseCase
    private val boosterClickUseCase: BoosterClickUseCase
    private val quizLoadUseCase: QuizLoadUseCase
    private val quizVoteUseCase: QuizVoteUseCase
    private val repostUseCase: RepostUseCase
    private val repostSubsitesUseCase: RepostSubsitesUseCase
    private val faveUseCase: FaveUseCase
    private val banInSubsiteUseCase: BanInSubsiteUseCase
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase
    private val subsiteMuteUseCase: SubsiteMuteUseCase
    private val timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase
    private val timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase

    private val blacklistInfoRepo: BlacklistInfoRepo
    private val ratingsRepo: RatingsRepo
    private val entriesRepo: EntriesRepo
    private val pagingRemoteKeyRepo: PagingRemoteKeyRepo

    private val blackListInfo: BlackListInfo
    private val authUserIdLazy: Lazy<*>
    private val jobs: HashMap<Int, Job>

    private var page: Int = 0

    private var isLoading: Boolean = false

    private var currentSettings: TimelineSettings

    private var currentTag: String? = null

    private var timelineConfiguration: TimeLineConfiguration

    private val entryLiveData: LiveData<EntryPojoMini>

    private val entriesLiveData: LiveData<List<EntryPojoMini>?>
    private val vacancies: LiveData<List<DBVacancy>?>
    private val events: LiveData<List<DBEvent>?>
    private val ratings: LiveData<List<RatingPOJO>?>
    private val unreadCount: LiveData<Int>
    private val eventCount: LiveData<Int>
    private val ratingCount: LiveData<Int>

    private val hasNewsLiveData: MutableLiveData<Boolean>
    private val hasVacancyLiveData: MutableLiveData<Boolean>
    private val eventsCount: MutableLiveData<Int>
    private val emptyState: MutableLiveData<Boolean>

    private val positionFlow: MutableSharedFlow<Int>
    private val fullDataFlow: MutableSharedFlow<FullData>

    private val onboardingListener = OnboardingObserver()
    private val newsHeaderListener = NewsHeaderObserver()
    private val newsFooterListener = NewsFooterObserver()
    private val newsListener = NewsListener()
    private val vacancyListener = VacancyObserver()
    private val vacanciesHeaderListener = VacanciesHeaderObserver()
    private val vacanciesFooterListener = VacanciesFooterObserver()
    private val eventsHeaderListener = EventsHeaderObserver()
    private val ratingFooterListener = RatingFooterObserver()
    private val ratingItemListener = RatingItemObserver()
    private val subscribeListener = SubscribeObserver()
    private val rateAppListener = RateAppObserver()

    // helpers

    private fun buildNewsWidget(news: List<EntryPojoMini>?, compact: Boolean): WidgetListItem? {
        val list = mutableListOf<BaseListItem>()

        // The leading spacer is added only when flash is disabled or entryLiveData holds no value.
        // Otherwise the widget starts directly with the header.
        if (!timelineConfiguration.isFlashEnabled || entryLiveData.value == null) {
            list += SpaceListItem(
                SpaceListItem.Data(
                    backgroundRes = R.color.osnova_theme_skins_Background,
                    sizeRes = R.dimen.vertical_space
                )
            )
        }

        val header = EntryNewsHeaderListItem(compact)
        header.setListener(newsHeaderListener)

        val footer = EntryNewsFooterListItem()
        footer.setListener(newsFooterListener)

        // Compact mode keeps just the header and the trailing spacer, with no entry items and no
        // footer, even when news is present.
        if (!compact) {
            list += header
            news?.map {
                EntryNewsItemListItem(
                    it,
                    Auth.getInstance().getUserId()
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
                backgroundRes = R.color.osnova_theme_skins_Background,
                sizeRes = R.dimen.vertical_space
            )
        )

        // The widget is built only when news has at least one entry. For null or empty news the
        // items assembled above are dropped and null is returned, even in compact mode.
        return if (news.isNullOrEmpty()) {
            null
        } else {
            WidgetListItem(100, list)
        }
    }

    private fun paginateNews(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val key = pagingRemoteKeyRepo.getRemoteKey(ratingsKey)
            // A missing next key starts paging from page 0.
            val lastPage = key.nextKey ?: 0
            val result = API.getInstance().getMethodsV2().news(lastPage)
                .result?.news
            // A null response is passed on as an empty list together with lastPage, so the
            // pagination block still runs.
            entriesRepo.execute(paginationNewsBlock(result ?: listOf(), lastPage))
        }

    private fun buildRateAppBanner(show: Boolean): RateAppListItem? {
        // the banner state is reset when the stored version code differs from this build's (547)
        val appVersionUpdate = SharedPreferencesHelper.getInstance().let {
            it.getInt(
                SharedPreferencesEnumApp.RATEAPP_APP_VERSION_CODE,
                0
            ) != 547
        }

        // The finished flag counts only while the stored version code matches this build. After a
        // version change the banner can appear again.
        val isFinished =
            SharedPreferencesHelper.getInstance()
                .getBoolean(
                    SharedPreferencesEnumApp.RATEAPP_BANNER_IS_FINISHED,
                    false
                ) && !appVersionUpdate

        val hideDate = SharedPreferencesHelper.getInstance()
            .getLong(SharedPreferencesEnumApp.RATEAPP_BANNER_HIDE_DATE, 0L)
        // The day count is truncated. Hidden 42 days and 23 hours ago gives days = 42, so the
        // banner is still suppressed; from 43 days it may show. A hideDate of 0 means the banner
        // was never hidden, so it is not suppressed.
        val diff = System.currentTimeMillis() - hideDate
        val days =
            TimeUnit.MILLISECONDS.toDays(diff).toInt()
        val alreadyCloseWeeks = hideDate != 0L && days <= 42
        // Strictly more than 10 sessions are required. At exactly 10 the banner stays hidden.
        val enoughSessions = sessionHelper.getSessionsCount() > 10

        // All four conditions must hold; any one failing returns null.
        return if (
            show &&
            !isFinished &&
            !alreadyCloseWeeks &&
            enoughSessions
        ) {
            RateAppListItem(configuration)
                .apply {
                    setListener(rateAppListener)
                }
        } else {
            null
        }
    }

    /**
     * Null ratings are skipped. The footer is always appended, so an empty or all-null input still
     * yields a widget holding only the footer.
     */
    private fun buildRatingsWidget(ratings: List<RatingPOJO?>): WidgetListItem {
        val list = mutableListOf<BaseListItem>()

        // Groups follow the order in which each type first appears. A group's title is taken from
        // the first rating of that type.
        val groups = ratings
            .filterNotNull()
            .distinctBy { it.type }
            .map { it.type to it.title }

        groups.forEachIndexed { index, (type, title) ->
            // header
            list += FeedBannerHeaderListItem(
                FeedBannerHeaderListItem.Data(
                    title = title,
                    textColorRes = R.color.osnova_theme_skins_FeedBannerText,
                    backgroundRes = R.color.osnova_theme_skins_BackgroundHighlight,
                )
            )
            // items
            ratings
                .filterNotNull()
                .filter { it.type == type }
                .map {
                    RatingItemListItem(
                        RatingItemListItem.Data(
                            showDivider = false,
                            rating = it,
                            backgroundRes = R.color.osnova_theme_skins_BackgroundHighlight
                        )
                    ).apply {
                        setListener(ratingItemListener)
                    }
                }
                .also {
                    list += it
                }

            // Spacer and divider go only between groups, so the footer directly follows the last
            // group's items.
            if (index != groups.size - 1) {
                list += SpaceListItem(
                    SpaceListItem.Data(
                        backgroundRes = R.color.osnova_theme_skins_BackgroundHighlight
                    )
                )
                list += DividerListItem(
                    leftMarginRes = R.dimen.app_margin,
                    rightMarginRes = R.dimen.app_margin,
                    leftColorRes = R.color.osnova_theme_skins_BackgroundHighlight,
                    rightColorRes = R.color.osnova_theme_skins_RatingDivider
                )
            }
        }

        // footer
        list += FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
                type = "rating",
                titleRes = R.string.timeline_widget_show_all,
                iconRes = R.color.osnova_theme_skins_Icon,
                backgroundRes = R.color.osnova_theme_skins_BackgroundHighlight,
                showMore = false
            )
        ).apply {
            setListener(ratingFooterListener)
        }

        return WidgetListItem(103, list)
    }

    /**
     * Builds the vacancies widget from a header, up to limit vacancy items and a footer that
     * switches to a show-more variant when some vacancies are left out.
     */
    private fun buildVacanciesWidget(vacancies: List<DBVacancy>, limit: Int): WidgetListItem {
        val list = mutableListOf<BaseListItem>()

        list += FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
                titleRes = R.string.vacancies,
                actionRes = R.string.timeline_widget_create,
                textColorRes = R.color.osnova_theme_skins_WidgetVacanciesTitle,
                backgroundRes = R.color.osnova_theme_skins_WidgetVacanciesBackground,
            )
        ).apply {
            setListener(vacanciesHeaderListener)
        }

        // Shows min(size, limit) items. With 5 vacancies and limit 3, three are shown and
        // canShowMore is true. A limit of 0 or less shows none.
        for (i in 0.until(min(vacancies.size, limit))) {
            vacancies[i]?.also {
                list += VacanciesItemListItem(it).apply {
                    setListener(vacancyListener)
                }
            }
        }

        // When limit equals the list size nothing is hidden, so the footer uses the plain
        // vacancies type and title.
        val canShowMore = limit < vacancies.size

        list += FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
                type = if (canShowMore) "vacancies_more" else "vacancies",
                titleRes = if (canShowMore) R.string.timeline_widget_show_more
                else R.string.timeline_widget_vacancies_more,
                iconRes = R.color.osnova_theme_skins_Icon,
                backgroundRes = R.color.osnova_theme_skins_WidgetVacanciesBackground,
                showMore = canShowMore
            )
        ).apply {
            setListener(vacanciesFooterListener)
        }

        return WidgetListItem(101, list)
    }

    /**
     * These keys are getters, recomputed from currentSettings on each access, so they follow any
     * change to category or sorting.
     */
    private val newsKey get() = RepoTags.newsTag(currentSettings.category, currentSettings.sorting)
    private val vacanciesKey get() = RepoTags.vacanciesTag(currentSettings.category, currentSettings.sorting)
    private val ratingsKey get() = RepoTags.ratingsTag(currentSettings.category, currentSettings.sorting)
    private val eventsKey get() = RepoTags.eventsTag(currentSettings.category, currentSettings.sorting)
}
