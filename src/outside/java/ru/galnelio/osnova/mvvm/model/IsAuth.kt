/*
 * Exposes the Auth singleton's authorization state as a method and as a function.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.auth.Auth

object IsAuth : () -> Boolean {
    fun isAuthenticated() = Auth.getInstance().isAuthorized()

    override fun invoke(): Boolean = isAuthenticated()
}
