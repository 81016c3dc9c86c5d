/*
 * Sets or clears an entry's favorite mark through the model's fave use case, with analytics type
 * "article". On success it returns quietly; a failure result is shown as an error toast, and a
 * cancellation raised while emitting is rethrown.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.usecase.FaveUseCase
import kotlin.coroutines.cancellation.CancellationException

internal class OnFaveClick(
    private val model: BookmarksModel,
    private val id: Int,
    private val favorite: Boolean,
) {
    suspend operator fun invoke() {
        val event = model.faveUseCase(FaveUseCase.Params(type = FaveType.ENTRY, id = id, favorite = favorite, analyticsType = "article"))

        try {
            when (event) {
                is Either.Success<*> -> return
                is Either.Failure -> model.toasts.emitErrorToast(event.exception)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Either.Failure(e)
        }
    }
}
