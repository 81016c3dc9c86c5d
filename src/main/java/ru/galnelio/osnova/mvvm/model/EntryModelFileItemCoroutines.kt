/*
 * Entry model tap handlers; a media tap emits its URL into mediaIdFlow for collectors.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend inline fun EntryModel.onLinkClick() {
}

internal suspend inline fun EntryModel.onLinkLongClick() {
}

internal suspend inline fun EntryModel.onMediaClick(url: String) {
    mediaIdFlow.emit(url)
}
