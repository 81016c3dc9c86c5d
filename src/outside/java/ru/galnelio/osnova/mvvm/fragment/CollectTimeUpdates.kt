/*
 * Forwards each timeUpdates value to onTimeUpdated through collectLatest.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest

suspend fun AbstractHomeChildFragment<*>.collectTimeUpdates() = model.timeUpdates.collectLatest { time ->
    onTimeUpdated(time)
}
