/*
 * Emits the tag of a long-pressed widget link on tagFlow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitWidgetLinkLongClick(tag: String) {
    tagFlow.emit(tag)
}
