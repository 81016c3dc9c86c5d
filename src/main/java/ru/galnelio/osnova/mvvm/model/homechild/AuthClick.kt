/*
 * Emits true on messageFlow, the signal adultApproveClick sends for unauthorized users.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.mvvm.model.HomeChildModel

suspend fun CoroutineScope.authClick(
    model: HomeChildModel
) = model.messageFlow.emit(true)
