/*
 * Sets the subsite adult flag to true and returns the updated user's adult value.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun BookmarksModel.entryListenerOnAdultApproveClickIsAdult(): Boolean {
    val user = userUseCase.subsiteSetIsAdult(true)
    return user.adult
}
