/*
 * Saves the model's current item positions through singlesRepo.
 */
package ru.galnelio.osnova.mvvm.model

internal class RefreshSinglesAction(
    private val model: HomeChildEntriesModel
) {
    suspend fun invoke() {
        model.singlesRepo.save(model.itemPositions)
    }
}
