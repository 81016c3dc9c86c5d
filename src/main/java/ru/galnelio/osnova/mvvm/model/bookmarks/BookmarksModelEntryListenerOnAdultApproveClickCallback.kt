/*
 * Invokes the given callback with true and reads no model state.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun entryListenerOnAdultApproveClickCallback(callback: (Boolean) -> Unit) {
    callback(true)
}
