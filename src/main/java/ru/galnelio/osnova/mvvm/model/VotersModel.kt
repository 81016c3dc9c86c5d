/*
 * Supplies a paged list of voters for one piece of content, chosen by the contentId and type
 * values in the argument bundle. Every page comes from votersRepo's paging source. For type 0 a
 * RemoteMediator fills the repo from the network. For type 1 a use case is run once at creation.
 * Each voter is wrapped in a list item whose vote tap emits the subsite id on updates and logs an
 * analytics event.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import androidx.lifecycle.ViewModel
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
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.db.entities.DBVoter
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Voter
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VotersRepo
import ru.galnelio.osnova.usecase.voters.GetCommentVotersUseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.listitem.VoterListItem

@OptIn(ExperimentalPagingApi::class)
class VotersModel @AssistedInject constructor(
    @Assisted private val args: Bundle,
    private val votersRepo: VotersRepo,
    private val getCommentVotersUseCase: GetCommentVotersUseCase,
    private val analyticsManager: AnalyticsManager,
    remoteKeyRepo: PagingRemoteKeyRepo,
    api: API
): ViewModel() {
    /**
     * The cast throws if the key is missing or not an Int. count reads contentId during
     * construction, so this lazy value is resolved there.
     */
    private val contentId by lazy { args.get("contentId") as Int }
    private val type by lazy { args.get("type") as Int }

    val updates = MutableSharedFlow<Int>()
    private val count = votersRepo.observeVotersCount(contentId)

    /**
     * Keys the stored paging remote key. Only types 0 and 1 get a tag built from contentId.
     */
    private val tag: String
        get() = when (type) {
            0 -> RepoTags.entryVoters(contentId)
            1 -> RepoTags.commentVoters(contentId)
            else -> ""
        }

    private val voterListener = object : VoterListItem.Listener {
        // With no replay or buffer, emit suspends until current subscribers take the id and drops
        // it if there are none. Only after that is the analytics event logged.
        override fun onVote(subsiteId: Int, value: Int): Job = viewModelScope.launch {
            // A negative value counts as a dislike; zero or positive counts as a like.
            val gaName = if (value < 0) "comments_voteslist_dislike_tap" else "comments_voteslist_like_tap"
            updates.emit(subsiteId)
            analyticsManager.logEvent(gaName)
        }
    }

    val items: Flow<PagingData<OsnovaListItem>> = Pager(
            config = PagingConfig(pageSize = 20),
            // only voters of an entry are loaded from the network through the mediator
            remoteMediator = if (type == 0) VotersPagingMediator(tag, contentId, votersRepo, remoteKeyRepo, api) else null,
            pagingSourceFactory = { votersRepo.getVotersPagingSource(contentId) }
    ).flow
            .cachedIn(viewModelScope)
            .map { data -> data.map {
                // Caching happens before this mapping, so the list items are rebuilt per
                // collection, all sharing one listener.
                VoterListItem(it).apply { setListener(voterListener) }
            }}

    init {
        // Only comment voters (type 1) are fetched here; entry voters come through the mediator.
        if (type == 1) {
            // The use case's result is ignored; the list shows the new voters only once they reach
            // votersRepo.
            viewModelScope.launch(Dispatchers.IO) {
                getCommentVotersUseCase(contentId)
            }
            analyticsManager.logEvent("comments_voteslist_show")
        }
    }

    private class VotersPagingMediator(
        private val tag: String,
        private val contentId: Int,
        private val votersRepo: VotersRepo,
        private val remoteKeyRepo: PagingRemoteKeyRepo,
        private val api: API
    ) : RemoteMediator<Int, DBVoter>() {
        override suspend fun load(loadType: LoadType, state: PagingState<Int, DBVoter>): MediatorResult {
            try {
                val loadKey = when (loadType) {
                    LoadType.REFRESH -> null
                    // A missing key or a null lastId ends appending.
                    LoadType.APPEND -> remoteKeyRepo
                            .getRemoteKey(tag)
                            ?.lastId ?: return MediatorResult.Success(true)
                    LoadType.PREPEND -> return MediatorResult.Success(true)
                }

                // Only a null or zero key fetches. The API returns the whole map at once, so
                // appending always yields an empty map. For example, refresh stores lastId 5, then
                // append with 5 saves nothing and ends paging.
                val voters = when ((loadKey ?: 0) != 0) {
                    true -> emptyMap<String, Voter>()
                    else -> api.methods.entryVoters(contentId).result
                }

                // On refresh the old key and voters are cleared in the same transaction as the new
                // save.
                votersRepo.runInTransaction {
                    if (loadType == LoadType.REFRESH) {
                        remoteKeyRepo.deleteRemoteKeys(tag)
                        votersRepo.deleteVoters(contentId)
                    }

                    // A key that is not numeric throws here and becomes an Error through the
                    // general catch.
                    remoteKeyRepo.saveRemoteKey(DBPagingRemoteKey(tag, lastId = voters?.entries?.firstOrNull()?.key?.toInt()))
                    votersRepo.saveVoters(contentId, voters ?: emptyMap())
                }

                // An empty first page is reported after the clear has already been committed.
                if ((loadKey ?: 0) == 0 && voters.isNullOrEmpty()) {
                    throw EmptyPageError()
                }

                // An empty result marks the end of pagination.
                return MediatorResult.Success(voters.isNullOrEmpty())
            } catch (emptyPageError: EmptyPageError) {
                return MediatorResult.Error(EmptyPageError())
            } catch (e: Exception) {
                return MediatorResult.Error(e)
            }
        }
    }

    /**
     * Only the bundle is passed by the caller; the other constructor values are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(args: Bundle): VotersModel
    }
}
