package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterDailyUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.email.EmailSubscribeUseCase
import ru.galnelio.osnova.usecase.entry.EntryReportUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase

/**
 * Each instance keeps one timelineSettings and tags pair for its whole lifetime, since both are
 * private vals.
 */
class HomeChildModel(
    private val timelineSettings: TimelineSettings,
    private val tags: List<String>,

    private val blacklistInfoRepo: BlacklistInfoRepo,
    private val ratingsRepo: RatingsRepo,
    private val eventsRepo: EventsRepo,
    private val vacanciesRepo: VacanciesRepo,

    private val entriesRepo: EntriesRepo,
    private val pagingRemoteKeyRepo: PagingRemoteKeyRepo,

    private val entryReportUseCase: EntryReportUseCase,
    private val entryVoteUseCase: EntryVoteUseCase,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val boosterDailyUseCase: BoosterDailyUseCase,
    private val boosterHitsUseCase: BoosterHitsUseCase,
    private val boosterClickUseCase: BoosterClickUseCase,
    private val emailSubscribeUseCase: EmailSubscribeUseCase,
    private val quizLoadUseCase: QuizLoadUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val repostUseCase: RepostUseCase,
    private val repostSubsitesUseCase: RepostSubsitesUseCase,
    private val timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase
) : ViewModel() {
    /**
     * Every flag defaults to false, so a default instance turns nothing on. Changing a var flag in
     * place also changes equals and hashCode, so a changed instance no longer matches an earlier
     * copy or its old key in a hash map. The three val flags can be set only at construction or
     * through copy.
     */
    data class TimeLineConfiguration(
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

    /**
     * Equality covers all three fields, so values with the same entryId but different tags are
     * distinct.
     */
    data class FullData(
        val entryId: Int,
        val coubId: Int,
        val tag: String
    )

    /**
     * Callers pass only the per-instance settings and tag list. The implementation must supply
     * every repository and use case.
     */
    interface Factory {
        fun create(timelineSettings: TimelineSettings, tags: List<String>): HomeChildModel
    }

    companion object
}
