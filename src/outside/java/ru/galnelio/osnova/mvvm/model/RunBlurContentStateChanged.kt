/*
 * Sends the adult blur setting for the model's entry, using -1 when entryId is null, then calls
 * callback; on failure the callback is skipped and reportEntriesError runs.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API

internal suspend fun runBlurContentStateChanged(
  model: HomeChildEntriesModel,
  adultBlur: Boolean,
  callback: () -> Unit
) {
  try {
    API.getInstance().getMethodsV2()
      .setAdultContentBlur(adultBlur, model.entryId ?: -1)
    callback()
  } catch (e: Throwable) {
    reportEntriesError(model, e)
  }
}
