/*
 * Calls onFinish only after the subscribe use case succeeds.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.Either

suspend fun HomeChildModel.subscribeEmail(email: String, onFinish: () -> Unit) {
    val response = emailSubscribeUseCase.execute(email)
    try {
        when (response) {
            is Either.Success -> {
                // The successful result is expected to be a Boolean
                response.value as Boolean
                // A non-Boolean success value throws before this call and is caught below, so
                // onFinish is skipped.
                onFinish()
            }
            is Either.Failure -> Unit
        }
    } catch (e: Exception) {
        Either.Failure(e)
    }
}
