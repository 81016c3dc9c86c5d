/*
 * Returns the last stored entry id kept under the "NEWS" key.
 */
package ru.galnelio.osnova.mvvm.model

internal class LastEntryIdTask(
    private val model: HomeChildEntriesModel
) {
    suspend operator fun invoke(): Int {
        return model.entriesRepo.getLastEntryId("NEWS")
    }
}
