/*
 * Pages the voters of one item, chosen by contentId and contentType from the Bundle. A Pager reads
 * 20-row pages from votersRepo while VotersPagingMediator fetches through api into the repos. Each
 * row becomes a VoterListItem sharing one listener, whose vote taps emit the user id on votesFlow
 * and then log an analytics event.
 */
package ru.galnelio.osnova.mvvm.model.voters

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.VotersRepo
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.listitem.VoterListItem

@OptIn(ExperimentalPagingApi::class)
class VotersModel @AssistedInject constructor(
    @Assisted private val args: Bundle,
    private val votersRepo: VotersRepo,
    private val analyticsManager: AnalyticsManager,
    remoteKeyRepo: PagingRemoteKeyRepo,
    api: API
) : ViewModel() {
    @AssistedFactory
    interface Factory {
        fun create(args: Bundle): VotersModel
    }

    // region args
    private val contentId: Int by VotersModelContentIdProvider(args)
    /**
     * Both delegates read the Bundle key that equals the property name, so args must hold Int
     * values under "contentId" and "contentType".
     */
    private val contentType: Int by VotersModelContentTypeProvider(args)
    // endregion

    private val votersListener = object : VoterListItem.Listener {
        override fun onVote(userId: Int, rate: Int): Job {
            return viewModelScope.launch {
                // A negative rate logs the dislike event; zero or positive logs the like event, so
                // -1 gives dislike and 0 gives like.
                val name = if (rate < 0) "comments_voteslist_dislike_tap" else "comments_voteslist_like_tap"
                // With no subscribers this emit drops the id; otherwise it suspends until each
                // collector takes it, so the event below is logged after delivery.
                votesFlow.emit(userId)
                analyticsManager.logEvent(name)
            }
        }
    }

    // Content type 0 and 1 have their own voters tag, any other type has none
    private val contentTags: String
        get() = when (contentType) {
            0 -> RepoTags.entryVoters(contentId)
            1 -> RepoTags.commentVoters(contentId)
            else -> ""
        }

    val votesFlow = MutableSharedFlow<Int>()

    // region out
    private val countFlow = votersRepo.observeVotersCount(contentId)

    /**
     * contentTags is read once here, so a contentType other than 0 or 1 hands the mediator an
     * empty tag.
     */
    val items: Flow<PagingData<OsnovaListItem>> = Pager(
        config = PagingConfig(pageSize = 20),
        remoteMediator = VotersPagingMediator(contentTags, contentId, contentType, votersRepo, remoteKeyRepo, api),
        pagingSourceFactory = { votersRepo.getVotersPagingSource(contentId) }
    ).flow.cachedIn(viewModelScope).map { data ->
        data.map { comment -> VoterListItem(comment).apply { setListener(votersListener) } }
    }
    // endregion

    init {
        if (contentType == 1) {
            analyticsManager.logEvent("comments_voteslist_show")
        }
    }
}
