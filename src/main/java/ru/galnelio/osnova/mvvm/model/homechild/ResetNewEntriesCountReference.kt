/*
 * Suspending wrapper that forwards one call to the model's new-entries count reset.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class ResetNewEntriesCountReference(private val args: HomeChildModel) {
    suspend operator fun invoke() {
        args.resetNewEntriesCount()
    }
}
