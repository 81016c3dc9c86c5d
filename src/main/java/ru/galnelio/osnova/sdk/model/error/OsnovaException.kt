/*
 * Wraps a throwable as an SDK exception that carries a settable message and an optional
 * OsnovaError.
 */
package ru.galnelio.osnova.sdk.model.error

import ru.galnelio.osnova.sdk.model.OsnovaError

class OsnovaException(private val original: Throwable) : Exception() {
    var error: OsnovaError? = null

    /**
     * Replaces Throwable's message with a mutable property that starts as null.
     */
    override var message: String? = null

    /**
     * Always returns the wrapped throwable, since the superclass is built without a cause.
     */
    override val cause: Throwable
        get() = original
}
