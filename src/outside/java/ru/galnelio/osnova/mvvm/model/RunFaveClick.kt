/*
 * Adds an entry to favourites or removes it through the model's fave use case. On a Left result it
 * posts that value, or the generic request error string when it is null, to errorLive.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.isLeft
import ru.galnelio.osnova.leftOrNull
import ru.galnelio.osnova.ktx.update
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.elbevik.app.torravo.R

internal suspend fun runFaveClick(
  model: HomeChildEntriesModel,
  entryId: Int,
  isFave: Boolean
) {
  val param = FaveUseCase.Params(FaveType.ENTRY, entryId, isFave, "article")
  val result = model.faveUseCase.execute(param)
  if (result.isLeft()) {
    model.errorLive.update(result.leftOrNull() ?: R.string.error_while_request)
  }
}
