/*
 * Emits the clicked mention to the model's mention flow, then hides the mention list.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.models.SubsiteMentionModel

internal class MentionClickFlow(private val model: EntryModel, private val mention: SubsiteMentionModel) {
	suspend operator fun invoke() {
		model.mentionFlow.emit(mention)
		model.hideMentions()
	}
}
