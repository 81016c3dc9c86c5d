/*
 * Asks the fave use case to mark or unmark an entry by id, passing the favorite flag and the fixed
 * "article" tag; a successful result emits nothing.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.errorMessage
import ru.galnelio.osnova.isFailure
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

internal class OnFaveClickAction(
    private val model: HomeChildModel,
    private val id: Int,
    private val favorite: Boolean,
) {
    suspend operator fun invoke() {
        model.faveUseCase.execute(FaveUseCase.Params(FaveType.ENTRY, id, favorite, "article")).let { result ->
            if (result.isFailure) {
                // On failure the toast shows the result's error message, or the generic
                // request-error string when that message is null.
                model.toastFlow.emit(
                    InAppToastView.Data(
                        result.errorMessage
                            ?: R.string.error_while_request
                    )
                )
            }
        }
    }
}
