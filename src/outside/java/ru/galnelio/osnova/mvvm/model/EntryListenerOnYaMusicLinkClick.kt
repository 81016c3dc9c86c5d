package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.updateValue

/**
 * Yandex music link click
 */
suspend fun SubsiteEntriesModel.entryListenerOnYaMusicLinkClick(
    link: String?
) {
    // A null link is ignored, and no event is posted.
    link?.let { reasonEvent.updateValue(it) }
}
