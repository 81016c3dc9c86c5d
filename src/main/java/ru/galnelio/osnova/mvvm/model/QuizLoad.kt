/*
 * Loads a quiz for the current entry by its code. On success it replaces the entry's blocks with
 * the result, rebuilds the list items and posts them to the adapter.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase

fun EntryModel.quizLoad(code: String) {
    viewModelScope.launch {
        // This call sits outside the try, so only errors raised while applying the result are
        // caught. A Failure leaves the items as they are.
        val either = quizLoadUseCase(
            QuizLoadUseCase.Params(
                code,
                entryId,
                entryUrl
            )
        )
        try {
            when (either) {
                is Either.Success -> {
                    val quiz = either.value
                    entry?.blocks = quiz
                    itemsManager.rebuildItems()
                    adapterItems.postValue(
                        AdapterItems(itemsManager.getItems(), true)
                    )
                }
                is Either.Failure -> {
                }
            }
        } catch (e: Exception) {
            Either.Failure(e)
        }
    }
}
