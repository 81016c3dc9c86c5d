/*
 * Emits the index it was built with on the model's intFlow each time it is invoked.
 */
package ru.galnelio.osnova.mvvm.model

internal class HomeChildModelEventListenerOnEventClick(private val model: HomeChildModel, private val index: Int) {
    suspend operator fun invoke() {
        model.intFlow.emit(index)
    }
}
