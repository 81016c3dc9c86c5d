/*
 * Turns user actions on embedded blocks into work on the shared EntryModel. Plain clicks become
 * one-shot events on the model's event holders. Adult-content settings and entry visibility
 * changes are launched as coroutines on Dispatchers.IO in the model's viewModelScope, so they stop
 * when the model is cleared.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.view.widget.blocks.EmbedBlockView

class EmbedListener(private val model: EntryModel) : EmbedBlockView.Listener {
    override fun onMusicLinkClicked(url: String) {
        model.stringEvent.sendEvent(url)
    }

    override fun onAlwaysShowAdult(switched: Boolean, result: () -> Unit) {
        // The result callback is passed on unchanged, and updateBlurContentState decides when it
        // runs.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.updateBlurContentState(switched, result)
        }
    }

    override fun onSubsiteClick(id: Int) {
        model.resIdEvent.sendEvent(id)
    }

    override fun onApproveAge(function: (Boolean) -> Unit) {
        model.viewModelScope.launch(Dispatchers.IO) {
            model.approveAdultEmbed(function)
        }
    }

    override fun onAdultContentHidden(id: Int) {
        model.viewModelScope.launch(Dispatchers.IO) {
            model.entriesRepo.updateEntryVisibility(id, false)
        }
    }

    override fun onEntryClick(id: Int) {
        // Only the id is known here, so the key is built from it alone, with Action.NONE and no
        // other data.
        model.entryEvent.sendEvent(EntryObject(EntryKey(id, ""), null, EntryModel.Action.NONE, null))
    }
}
