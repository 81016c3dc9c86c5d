/*
 * Base fragment that, while started, follows the current subsite from auth and calls a registered
 * callback when this fragment should reload for a different subsite. The last seen id is kept in
 * two places: the activity-scoped AuthRefreshModel, shared by every such fragment in the activity,
 * and a per-fragment field. onStart launches the collector, and onStop or onDetach cancels it, so
 * each start begins a fresh collection.
 */
package ru.galnelio.osnova.view.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.view.model.AuthRefreshModel

@AndroidEntryPoint(Fragment::class)
abstract class AuthRefreshFragment(@LayoutRes contentLayoutId: Int) : Hilt_AuthRefreshFragment(contentLayoutId) {
    // The cast lets kapt, which sees Hilt_AuthRefreshFragment only as an error type, resolve the delegate.
    private val viewModel: AuthRefreshModel by (this as Fragment).activityViewModels()
    private val currentSubsiteId get() = viewModel.state
    val subsiteId get() = currentSubsiteId
    /**
     * Holds -2 until this fragment sees its first subsite; it is compared with the shared value to
     * notice changes made while this fragment was stopped.
     */
    private var localSubsiteId = SUBSITE_ID_NOT_SET

    abstract val auth: Auth

    private var observeJob: Job? = null
    private var refreshCallback: ((DBSubsite?) -> Unit)? = null

    // Stores the id locally and in the shared view model
    private fun updateSubsiteId(value: Int) {
        localSubsiteId = value
        viewModel.state = value
    }

    /**
     * A first sighting stores the id without refreshing. For example, shared 5, local 5 and new 7
     * refreshes. Shared 7, local 5 and new 7 also refreshes, because another fragment already
     * moved the shared id.
     */
    private fun onSubsiteUpdated(newSubsiteId: Int, newSubsite: DBSubsite?): Boolean {
        if (currentSubsiteId == SUBSITE_ID_NOT_SET) {
            updateSubsiteId(newSubsiteId)
            return false
        }

        if (localSubsiteId == SUBSITE_ID_NOT_SET) {
            localSubsiteId = newSubsiteId
            return false
        }

        if (currentSubsiteId != newSubsiteId || localSubsiteId != currentSubsiteId) {
            updateSubsiteId(newSubsiteId)
            try {
                // Both ids are stored before the callback runs, and any exception it throws is
                // discarded.
                refreshCallback?.invoke(newSubsite)
            } catch (e: Exception) {}
            return true
        }

        return false
    }

    fun setRefreshCallback(refresh: (DBSubsite?) -> Unit) {
        this.refreshCallback = refresh
    }

    override fun onDetach() {
        super.onDetach()
        observeJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        observeJob?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // SingleRootFragment subclasses never observe the subsite. Matched by name: SingleRootFragment
        // (final) names every screen, so a type check here would tie this base to all of them.
        if (javaClass.name == SINGLE_ROOT_FRAGMENT) return
        observeJob = lifecycleScope.launchWhenStarted {
            runCatching {
                auth.subsiteFlow.distinctUntilChangedBy {
                    it?.id
                }.collectLatest { subsite ->
                    val id = subsite?.id ?: SUBSITE_ID_NONE
                    onSubsiteUpdated(id, subsite)
                }
            }
        }
    }

    companion object {
        private const val SUBSITE_ID_NOT_SET = -2
        private const val SUBSITE_ID_NONE = -1
        private const val SINGLE_ROOT_FRAGMENT = "ru.galnelio.osnova.mvvm.fragment.SingleRootFragment"
    }
}
