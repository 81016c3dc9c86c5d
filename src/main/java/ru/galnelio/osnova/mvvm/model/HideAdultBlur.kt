/*
 * Switches off the NSFW blur of the entry with the given id.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend fun SearchHashtagModel.hideAdultBlur(id: Int) {
    entriesRepo.toggleNsfwBlur(id, false)
}
