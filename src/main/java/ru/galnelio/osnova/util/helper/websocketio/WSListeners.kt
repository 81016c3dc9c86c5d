/*
 * Keeps one injected, insertion-ordered list of WSListener objects. getListeners returns the
 * mutable list itself, not a copy, so callers see later additions and removals.
 */
package ru.galnelio.osnova.util.helper.websocketio

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton to hold WS listeners list.
 */

@Singleton
class WSListeners @Inject constructor() {

    private val listeners = mutableListOf<WSListener>()

    fun getListeners() = listeners

    fun addListener(listener: WSListener) {
        listeners.add(listener)
    }

    /**
     * Removing null or an absent listener leaves the list unchanged.
     */
    fun removeListener(listener: WSListener?) {
        listeners.remove(listener)
    }

    interface WSListener {
        fun onEvent(event: WebSocketIO.LiveDataEvent)
    }
}
