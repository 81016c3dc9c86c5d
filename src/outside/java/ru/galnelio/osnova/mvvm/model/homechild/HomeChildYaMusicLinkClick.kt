package ru.galnelio.osnova.mvvm.model.homechild

internal suspend fun HomeChildModel.homeChildYaMusicLinkClick(link: String?) {
    // A null link emits nothing; any other link goes to hashtagFlow unchanged.
    if (link != null) hashtagFlow.emit(link)
}
