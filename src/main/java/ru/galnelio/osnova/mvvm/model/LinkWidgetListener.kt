/*
 * Sends link block taps to EntryModel as one-shot events: long clicks go to messageEvent and plain
 * clicks go to errorEvents.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.view.widget.blocks.LinkBlockView

class LinkWidgetListener(private val model: EntryModel) : LinkBlockView.Listener {
    override fun onLinkLongClick(it: String) {
        model.messageEvent.sendEvent(it)
    }

    override fun onLinkClick(it: String) {
        model.errorEvents.sendEvent(it)
    }
}
