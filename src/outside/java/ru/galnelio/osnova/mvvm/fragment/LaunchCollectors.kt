/*
 * Starts one coroutine per fragment stream in the receiver scope, so each stream is collected
 * concurrently; the function returns at once, and every collector stops when the scope is
 * cancelled.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchCollectors(fragment: ProfileVotesFragment) {
    launch {
        // Because collectLatest is used, an older loader state is dropped as soon as a newer one
        // arrives, and loading more stays disabled while a load is running.
        fragment.viewModel.loaderStates.collectLatest {
            fragment.loaderAdapter.setCanLoadMore(!it.isLoading)
        }
    }

    launch { fragment.collect1() }
    launch { fragment.collect2() }
    launch { fragment.collect3() }
    launch { fragment.collect4() }
    launch { fragment.collect5() }
    launch { fragment.collect6() }
    launch { fragment.collect7() }
    launch { fragment.collect8() }
    launch {
        fragment.viewModel.signInEvents.collect {
            // Each sign-in event shows a fresh sign-in/sign-up fragment instance.
            fragment.showFragment(SignInSignUpFragment.newInstance())
        }
    }
    launch {
        fragment.viewModel.toastEvents.collect {
            fragment.showInAppToastData(it)
        }
    }
    launch { fragment.collect11() }
    launch { fragment.collect12() }
    launch { fragment.collect13() }
    launch { fragment.collect14() }
    launch { fragment.collect15() }
    launch { fragment.collect16() }
}
