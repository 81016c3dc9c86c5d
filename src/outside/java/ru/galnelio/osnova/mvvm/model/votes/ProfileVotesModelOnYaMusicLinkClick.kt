/*
 * Forwards a non-null link to tagFlow, the same flow that onWidgetLinkClick uses.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.onYaMusicLinkClick(link: String?) {
    // A null link returns without emitting anything.
    link?.let {
        tagFlow.emit(it)
    }
}
