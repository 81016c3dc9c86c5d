/*
 * Calls the model's entries repository toggleNsfwBlur with the stored id and false when invoked.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class OnHideAdultBlurAction(
    private val model: HomeChildModel,
    private val id: Int,
) {
    suspend operator fun invoke() = with(model) {
        entriesRepo.toggleNsfwBlur(id, false)
    }
}
