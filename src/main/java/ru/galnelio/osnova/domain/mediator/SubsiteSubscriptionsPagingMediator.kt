/*
 * Keeps the locally stored subscriptions of the signed-in subsite in sync with the API, under the
 * given tag. Every load, whatever its type, fetches only page 1. It then replaces all rows under
 * the tag in one transaction, so Paging reads them from the database.
 */
package ru.galnelio.osnova.domain.mediator

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import javax.inject.Inject
import ru.galnelio.osnova.db.pojo.SubsiteDrawerPojo
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.storage.SubsitesRepo

@ExperimentalPagingApi
class SubsiteSubscriptionsPagingMediator @Inject constructor(
    private val tag: String,
    private val api: OsnovaMethodsV2.Methods,
    private val repo: SubsitesRepo,
    private val auth: Auth
) : RemoteMediator<Int, SubsiteDrawerPojo>() {
    override suspend fun load(loadType: LoadType, state: PagingState<Int, SubsiteDrawerPojo>): MediatorResult {
        return try {
            if (!auth.hasSubsite) repo.deleteSubsitesByTag(tag)

            val subsiteId = auth.subsite?.id
            val response = api.subsiteSubscriptions(subsiteId ?: 0, 1)
            val items = response.result?.items
            // Without a signed-in subsite the fetched items are dropped, so the transaction leaves
            // the tag empty.
            val subsites = if (auth.hasSubsite) items else null

            repo.runInTransaction {
                repo.deleteSubsitesByTag(tag)
                repo.addSubsites(subsites ?: emptyList(), tag)
            }

            // Success(true) reports that pagination has ended, so Paging never asks this mediator
            // for append or prepend pages.
            MediatorResult.Success(true)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
