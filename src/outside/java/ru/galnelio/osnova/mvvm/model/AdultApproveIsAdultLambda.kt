/*
 * Asks the server to set the adult flag and returns its reported isAdult, or null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API

internal class AdultApproveIsAdultLambda {
    suspend operator fun invoke(): Boolean? {
        return API.get().createMethods().setIsAdult(true).result?.isAdult
    }
}
