/*
 * Starts one coroutine per bookmarks stream in the receiver scope, so all the collectors run at
 * once and are cancelled together with that scope. Three streams are handled inline. Loader states
 * drive the adapter's loading flag, entry ids open an entry, and sign-in requests open the sign-in
 * screen. The other streams go to separate numbered collector functions.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.activity.AppLinksActivity

fun CoroutineScope.launchBookmarkCollectors(fragment: BookmarksFragment) {
    launch {
        // collectLatest cancels a block that has not finished when a newer state arrives, so the
        // newest isLoading value wins.
        BookmarksFragment.modelOf(fragment).loaderStates().collectLatest {
            BookmarksFragment.adapterOf(fragment).setLoading(it.isLoading)
        }
    }

    launch { collectBookmarksPart2(fragment) }

    launch { collectBookmarksPart3(fragment) }

    launch { collectBookmarksPart4(fragment) }

    launch { collectBookmarksPart5(fragment) }

    launch { collectBookmarksPart6(fragment) }

    launch { collectBookmarksPart7(fragment) }

    launch { collectBookmarksPart8(fragment) }

    launch { collectBookmarksPart9(fragment) }

    launch {
        BookmarksFragment.modelOf(fragment).openEntryIds().collect {
            AppLinksActivity.openEntry(fragment.requireContext(), it.toString())
        }
    }

    launch {
        BookmarksFragment.modelOf(fragment).signInRequests().collect {
            fragment.openSignIn(SignInSignUpFragment.createInstance())
        }
    }

    launch { collectBookmarksPart12(fragment) }

    launch { collectBookmarksPart13(fragment) }

    launch { collectBookmarksPart14(fragment) }

    launch { collectBookmarksPart15(fragment) }

    launch { collectBookmarksPart16(fragment) }

    launch { collectBookmarksPart17(fragment) }

    launch { collectBookmarksPart18(fragment) }

    launch { collectBookmarksPart19(fragment) }
}
