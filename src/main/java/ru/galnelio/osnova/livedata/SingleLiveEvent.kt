/*
 * LiveData that gives each value set through setValue to each registered observer at most once,
 * instead of replaying the stored value. Each observer is wrapped in an ObserverWrapper: setValue
 * raises the wrapper's pending flag before dispatch, and onChanged clears it on delivery, so any
 * redelivery without a new setValue is dropped. The observers set lets duplicate registrations be
 * ignored and lets removal find a wrapper from the original observer. Under PreferFirstObserver, a
 * value set while nobody observes is held for the next observe call.
 */
package ru.galnelio.osnova.livedata

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

open class SingleLiveEvent<T>(
    private val config: LiveEventConfig = LiveEventConfig.Normal
) : MediatorLiveData<T>() {

    // Set when a value arrives before any observer is registered (PreferFirstObserver only)
    private var pending: Boolean = false
    /**
     * Identity of the wrapped observer is the key when checking for double registration.
     */
    private val observers = ArraySet<ObserverWrapper<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val existing = observers.find { it.observer === observer }
        if (existing != null) return

        val wrapper = ObserverWrapper(observer)
        // Hands the held value to this lifecycle observer; clearing the flag first means only one
        // observer receives it.
        if (pending) {
            pending = false
            wrapper.markPending()
        }
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val existing = observers.find { it.observer === observer }
        if (existing != null) return

        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself passes the wrapper when it removes a destroyed lifecycle observer;
        // outside callers pass the original observer, which the loop maps back to its wrapper.
        if (observer is ObserverWrapper && observers.remove(observer)) {
            super.removeObserver(observer)
        } else {
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.observer == observer) {
                    iterator.remove()
                    super.removeObserver(item)
                    break
                }
            }
        }
    }

    override fun setValue(value: T) {
        if (config == LiveEventConfig.PreferFirstObserver && observers.isEmpty())
            pending = true

        // This must run before super.setValue, which dispatches at once; otherwise the wrappers
        // would drop this value.
        observers.forEach { it.markPending() }
        super.setValue(value)
    }

    private class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {
        private var pending: Boolean = false

        /**
         * Drops deliveries not preceded by markPending, such as the stored value that LiveData
         * resends to an observer when it becomes active again.
         */
        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }

        fun markPending() {
            pending = true
        }
    }
}
