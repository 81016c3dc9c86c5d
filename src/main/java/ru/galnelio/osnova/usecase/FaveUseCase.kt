/*
 * Toggles a favorite mark on the server for an item of the given FaveType, then mirrors the new
 * state into local repositories and logs analytics. execute runs in a fixed order: network call,
 * success check, local update chosen by type, then analytics. A missing or unsuccessful result
 * throws before anything local changes, so the repositories only change after the server confirms.
 * Types other than the three handled ones return right after the server call, with no local update
 * and no analytics.
 */
package ru.galnelio.osnova.usecase

import androidx.core.os.bundleOf
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.storage.VacanciesRepo
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class FaveUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    private val vacanciesRepo: VacanciesRepo,
    private val eventsRepo: EventsRepo,
    private val commentsRepo: CommentsRepo,
    private val subsitesRepo: SubsitesRepo,
    private val api: API,
    private val analyticsManager: AnalyticsManager,

    dispatcher: CoroutineDispatcher
) : UseCase<FaveUseCase.Params, Unit>(dispatcher) {
    override suspend fun execute(params: Params) {
        val response = if (params.favorite) {
            // The enum's ordinal is sent as the type code, so reordering FaveType constants
            // changes what the server receives.
            api.methodsV2.favorite(params.id, params.type.ordinal)
        } else {
            api.methodsV2.unfavorite(params.id, params.type.ordinal)
        }

        val result = response.result

        if (result == null || !result.success) {
            throw Exception("При запросе произошла ошибка")
        }

        when (params.type) {
            FaveType.ENTRY -> {
                // The same entry id is written to the entry, vacancy and event stores, keeping
                // every cached copy of that item in step.
                entriesRepo.updateEntryVisibility(params.id, params.favorite)
                vacanciesRepo.setVacancyFlag(params.id, params.favorite)
                eventsRepo.updateEventFlag(params.id, params.favorite)
            }

            FaveType.COMMENT -> {
                commentsRepo.setCommentVisibility(params.id, params.favorite)
            }

            FaveType.SUBSITE -> {
                subsitesRepo.setSubsiteFavorite(params.id, params.favorite)
            }

            else -> return
        }

        val name = when (params.favorite) {
            true -> "favorite_add"
            else -> "favorite_remove"
        }

        // The event name also serves as the bundle key: adding with analyticsType "feed" logs
        // favorite_add with the bundle {favorite_add: "feed"}.
        analyticsManager.logEvent(name, bundleOf(name to params.analyticsType))

        if (params.type == FaveType.COMMENT) analyticsManager.logEvent("comment_menu_favorite")
    }

    data class Params(val type: FaveType, val id: Int, val favorite: Boolean, val analyticsType: String)
}
