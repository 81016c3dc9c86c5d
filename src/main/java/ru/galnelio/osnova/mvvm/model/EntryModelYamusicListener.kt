/*
 * Forwards music link clicks from the music block to the model by posting the link on stringEvent.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.view.widget.blocks.YaMusicBlockView

class EntryModelYamusicListener(
    private val model: EntryModel
) : YaMusicBlockView.Listener {
    override fun onMusicLinkClicked(s: String) {
        model.stringEvent.postEvent(s)
    }
}
