/*
 * Invokes the given callback immediately, always passing true.
 */
package ru.galnelio.osnova.mvvm.model

fun notifyAdultApproved(callback: (isAdult: Boolean) -> Unit) {
    callback(true)
}
