/*
 * Passes a non-null link to reasonEvent through setEventValue; a null link does nothing.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.setEventValue

/**
 * Yandex music link click
 */
suspend fun SubsiteEntriesModel.entryListenerOnYaMusicLinkClick(
    link: String?
) {
    link?.let { reasonEvent.setEventValue(it) }
}
