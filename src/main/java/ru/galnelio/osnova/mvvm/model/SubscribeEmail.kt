/*
 * Runs the email subscription use case and calls onFinish only on success.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.isSuccess

suspend fun HomeChildModel.subscribeEmail(email: String, onFinish: () -> Unit) {
    val result = emailSubscribeUseCase(email)
    if (result.isSuccess) {
        onFinish()
    }
}
