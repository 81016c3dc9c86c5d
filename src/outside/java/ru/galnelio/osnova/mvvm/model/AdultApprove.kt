/*
 * Records adult approval through the Auth singleton's updateAdult, passing null and true.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.auth.Auth

suspend fun setAdultApproved() {
    Auth.getInstance().updateAdult(null, true)
}
