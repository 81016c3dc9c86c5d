/*
 * Invokes the supplied callback once, always passing true as its argument.
 */
package ru.galnelio.osnova.mvvm.model

internal fun notifyAdultCallback(callback: (Boolean) -> Unit) {
    callback(true)
}
