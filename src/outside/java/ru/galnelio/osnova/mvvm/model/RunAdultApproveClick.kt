/*
 * Handles the adult-approve tap. For an authorized user whose content access reports adult, it
 * sends the approval, sets the subsite flag and calls callback(true). When that flag is false or
 * null, nothing happens. An unauthorized user triggers adultApproveLive instead, and any failure
 * goes to reportEntriesError.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.ktx.update
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API

internal suspend fun runAdultApproveClick(
  model: HomeChildEntriesModel,
  callback: (Boolean) -> Unit
) {
  try {
    if (Auth.getInstance().isAuthorized()) {
      val isAdult = withContext(Dispatchers.IO) {
        API.getInstance().getMethodsV2().getContentAccess().isAdult?.content
      }

      if (isAdult == true) {
        withContext(Dispatchers.IO) {
          API.getInstance().getMethodsV2().approveAdult(true)
        }
        Auth.getInstance().getSubsite()?.setAdultApproved(true)
        callback(true)
      }
    } else {
      model.adultApproveLive.update(true)
    }
  } catch (e: Throwable) {
    reportEntriesError(model, e)
  }
}
