/*
 * Emits onto the model's entry flow a new EntryObject that copies the clicked entry's key, native
 * flag, action and comment id.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.modules.entries.EntryObject

internal class OnEntryClickJob(
	private val model: ProfileVotesModel,
	private val entryObject: EntryObject
) {
	suspend operator fun invoke() = model.entryFlow.emit(
		EntryObject(
			entryObject.entryKey,
			entryObject.isNative,
			entryObject.action,
			entryObject.commentId
		)
	)
}
