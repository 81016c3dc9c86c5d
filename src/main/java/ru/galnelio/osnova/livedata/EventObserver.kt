/*
 * Observer that passes each LiveDataEvent's content to the callback only on its first delivery.
 */
package ru.galnelio.osnova.livedata

import androidx.lifecycle.Observer

class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Unit
) : Observer<LiveDataEvent<out T>> {
    override fun onChanged(event: LiveDataEvent<out T>) {
        // A handled event yields null, so the callback is skipped.
        event.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
