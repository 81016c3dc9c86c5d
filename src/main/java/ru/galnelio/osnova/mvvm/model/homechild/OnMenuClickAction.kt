/*
 * Emits the id and text together as one pair on the model's pairFlow; id also stays publicly
 * readable.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class OnMenuClickAction(
    private val model: HomeChildModel,
    val id: Int,
    private val text: String,
) {
    suspend operator fun invoke() = with(model) {
        pairFlow.emit(id to text)
    }
}
