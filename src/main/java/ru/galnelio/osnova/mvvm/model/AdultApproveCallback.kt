/*
 * Calls the callback at once with true; nothing is checked.
 */
package ru.galnelio.osnova.mvvm.model

fun EntryModel.adultApproveCallback(callback: (result: Boolean) -> Unit) {
    callback(true)
}
