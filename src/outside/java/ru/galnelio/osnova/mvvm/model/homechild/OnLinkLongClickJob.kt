/*
 * Emits a long-pressed link as a pair of url and link type on the model's linkFlow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.view.widget.OsnovaTextView

suspend fun HomeChildModel.onLinkLongClickJob(url: String, type: OsnovaTextView.LinkType) {
    linkFlow.emit(Pair(url, type))
}
