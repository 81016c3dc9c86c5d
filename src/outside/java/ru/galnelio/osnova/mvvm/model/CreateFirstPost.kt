/*
 * Runs the first-post action: it emits the model's subsite to subsiteFlow when one is loaded, and
 * it always logs the tap analytics event.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CreateFirstPost(
    private val model: SubsiteEntriesModel
) : () -> Unit {
    override fun invoke() {
        createFirstPost()
    }

    fun createFirstPost() {
        model.viewModelScope.launch {
            model.subsite?.let { model.subsiteFlow.emit(it) } ?: return@launch
        }
        model.analyticsManager.logEvent("subsite_createfirstpost_tap")
    }
}
