/*
 * Each time the fragment's view lifecycle reaches the given state, starts sibling coroutines for
 * the favorites screen and cancels them when it falls below that state. One feeds paging data to
 * the adapter, two route auth requests and toast messages to the fragment, and the rest run the
 * fragment's numbered job methods.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.toast

class LifecycleRepeatBlock(private val fragment: Fragment, private val state: Lifecycle.State, private val profileFragment: ProfileFavoritesFragment) {
    /**
     * Suspends until the view lifecycle is destroyed, so call it from its own coroutine.
     */
    suspend fun run() = fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        // collectLatest cancels an unfinished submitData call once newer paging data arrives.
        launch { profileFragment.viewModel.pagingData().collectLatest(profileFragment.adapter::submitData) }
        launch { profileFragment.favoritesJob2() }
        launch { profileFragment.favoritesJob3() }
        launch { profileFragment.favoritesJob4() }
        launch { profileFragment.favoritesJob5() }
        launch { profileFragment.favoritesJob6() }
        launch { profileFragment.favoritesJob7() }
        launch { profileFragment.favoritesJob8() }
        launch { profileFragment.favoritesJob9() }
        launch { profileFragment.viewModel.authRequests().collect { profileFragment.openFragment(AuthFragment.newInstance(true)) } }
        launch { profileFragment.viewModel.toastMessages().collect { profileFragment.toast(it) } }
        launch { profileFragment.favoritesJob12() }
        launch { profileFragment.favoritesJob13() }
        launch { profileFragment.favoritesJob14() }
        launch { profileFragment.favoritesJob15() }
        launch { profileFragment.favoritesJob16() }
        launch { profileFragment.favoritesJob17() }
    }
}
