/*
 * Wraps a value so getContentIfNotHandled returns it once and returns null on every later call.
 */
package ru.galnelio.osnova.livedata

open class LiveDataEvent<out T>(private val content: T) {

    private var handled: Boolean = false

    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    companion object
}
