/*
 * Keeps a small state machine for each load direction (refresh, prepend, append) that folds the
 * local source and remote mediator states of each CombinedLoadStates into one LoadState. update
 * must be fed every emission in order, since each result depends on the phase left by the previous
 * call; toLoadStates then reads the latest values.
 */
package ru.galnelio.osnova.util

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates

internal class LoadStatesMerger() {

    private var refreshState: LoadState = LoadState.NotLoading(false)
    private var prependState: LoadState = LoadState.NotLoading(false)
    private var appendState: LoadState = LoadState.NotLoading(false)

    /**
     * Phase of each direction's merge: idle, remote load started, source loading after it, or an
     * error on the remote or source side.
     */
    private var refreshMergedState: MergedState = MergedState.NOT_LOADING
    private var prependMergedState: MergedState = MergedState.NOT_LOADING
    private var appendMergedState: MergedState = MergedState.NOT_LOADING

    /**
     * Returns the LoadState to expose and the next phase. For example, from NOT_LOADING a mediator
     * Loading yields Loading and REMOTE_STARTED; once the source refresh turns Loading the phase
     * moves to SOURCE_LOADING, and when the source refresh then becomes NotLoading the mediator's
     * endOfPaginationReached is exposed and the phase returns to NOT_LOADING.
     */
    private fun merge(
        sourceRefresh: LoadState,
        localState: LoadState,
        mediatorState: LoadState?,
        mergedState: MergedState
    ): Pair<LoadState, MergedState> {
        // Without a mediator the local state passes through unchanged and the phase resets.
        if (mediatorState == null) return localState to MergedState.NOT_LOADING
        return when (mergedState) {
            MergedState.NOT_LOADING -> when (mediatorState) {
                is LoadState.Loading -> LoadState.Loading to MergedState.REMOTE_STARTED
                is LoadState.Error -> mediatorState to MergedState.REMOTE_ERROR
                is LoadState.NotLoading -> LoadState.NotLoading(mediatorState.endOfPaginationReached) to MergedState.NOT_LOADING
            }
            MergedState.REMOTE_STARTED -> when (mediatorState) {
                is LoadState.Error -> mediatorState to MergedState.REMOTE_ERROR
                is LoadState.NotLoading, is LoadState.Loading -> when (sourceRefresh) {
                    is LoadState.Loading -> LoadState.Loading to MergedState.SOURCE_LOADING
                    else -> LoadState.Loading to MergedState.REMOTE_STARTED
                }
            }
            MergedState.REMOTE_ERROR -> when (mediatorState) {
                is LoadState.Error -> mediatorState to MergedState.REMOTE_ERROR
                is LoadState.NotLoading, is LoadState.Loading -> LoadState.Loading to MergedState.REMOTE_STARTED
            }
            MergedState.SOURCE_LOADING -> when (sourceRefresh) {
                is LoadState.Error -> sourceRefresh to MergedState.SOURCE_ERROR
                is LoadState.Loading -> when (mediatorState) {
                    is LoadState.Error -> mediatorState to MergedState.REMOTE_ERROR
                    is LoadState.NotLoading, is LoadState.Loading -> LoadState.Loading to MergedState.SOURCE_LOADING
                }
                is LoadState.NotLoading -> when (mediatorState) {
                    is LoadState.Error -> mediatorState to MergedState.REMOTE_ERROR
                    is LoadState.NotLoading, is LoadState.Loading -> LoadState.NotLoading(
                        mediatorState.endOfPaginationReached
                    ) to MergedState.NOT_LOADING
                }
            }
            // A source error is held until the source refresh leaves Error; then that source state
            // is exposed and the phase goes back to SOURCE_LOADING.
            MergedState.SOURCE_ERROR -> when (sourceRefresh) {
                is LoadState.Error -> sourceRefresh to MergedState.SOURCE_ERROR
                else -> sourceRefresh to MergedState.SOURCE_LOADING
            }
        }
    }

    fun toLoadStates() = LoadStates(refreshState, prependState, appendState)

    /**
     * Each direction is gated by the source refresh, so once a mediator load starts it shows
     * Loading until the source refresh has gone through Loading and back to NotLoading, unless an
     * error intervenes.
     */
    fun update(combinedLoadStates: CombinedLoadStates) {
        merge(
            combinedLoadStates.source.refresh,
            combinedLoadStates.source.refresh,
            combinedLoadStates.mediator?.refresh,
            refreshMergedState
        ).let {
            refreshState = it.first
            refreshMergedState = it.second
        }

        merge(
            combinedLoadStates.source.refresh,
            combinedLoadStates.source.prepend,
            combinedLoadStates.mediator?.prepend,
            prependMergedState
        ).let {
            prependState = it.first
            prependMergedState = it.second
        }

        merge(
            combinedLoadStates.source.refresh,
            combinedLoadStates.source.append,
            combinedLoadStates.mediator?.append,
            appendMergedState
        ).let {
            appendState = it.first
            appendMergedState = it.second
        }
    }
}
