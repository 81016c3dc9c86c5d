/*
 * Passes the model's in-app toasts to an InAppToastCollector built around this fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun BookmarksFragment.collectInAppToasts() {
    model.inAppToasts.collect(InAppToastCollector(this))
}
