/*
 * Forwards a non-null link on the hashtag flow; a null link emits nothing.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.homeChildYaMusicLinkClick(link: String?) {
    if (link != null) hashtagFlow.emit(link)
}
