/*
 * Subscribes an email address by sending it with a timestamp and a signature hashed from that
 * timestamp.
 */
package ru.galnelio.osnova.usecase.email

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.ktx.hash
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Success
import ru.galnelio.osnova.usecase.base.UseCase

open class EmailSubscribeUseCase @Inject constructor(
    private val api: API,
    dispatcher: CoroutineDispatcher
) : UseCase<String, Boolean>(dispatcher) {
    override suspend fun execute(input: String): Boolean {
        // The clock is read once so that the time sent and the time inside the hashed signature
        // match.
        val time = System.currentTimeMillis()
        return api.methods.emailSubscribe(
            input,
            time,
            "${time}YOUR_SIGNATURE_SALT".hash()
        ).result.let { it is Success && it.success }
    }
}
