/*
 * Refreshes user info through auth, passing null and true as arguments.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun BookmarksModel.entryListenerOnAdultApproveClickFirst() {
    auth.refreshUserInfo(null, true)
}
