/*
 * Delegates to the model's load, suspending the caller for as long as that call does.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun AbstractHomeChildFragment.loadHomeChild() {
    modelOf().load()
}
