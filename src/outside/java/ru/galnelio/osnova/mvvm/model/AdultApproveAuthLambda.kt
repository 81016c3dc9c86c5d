/*
 * Calls auth(null, true) on the Auth instance and suspends until it returns.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.auth.Auth

internal class AdultApproveAuthLambda {
    suspend operator fun invoke() {
        Auth.get().auth(null, true)
    }
}
