/*
 * Emits a clicked widget link's URL on the model's urlFlow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.emitWidgetLinkClick(url: String) {
    urlFlow.emit(url)
}
