package ru.galnelio.osnova.ktx

import androidx.lifecycle.MutableLiveData
import ru.galnelio.osnova.livedata.LiveDataEvent

/**
 * Sets a new one-shot event holding value; call it on the main thread.
 */
fun <T> MutableLiveData<LiveDataEvent<T>>.setEvent(value: T) {
    this.value = LiveDataEvent(value)
}

@JvmName("setEventOf")
fun <T> setEvent(liveData: MutableLiveData<LiveDataEvent<T>>, value: T) = liveData.setEvent(value)

/** The same event set under the name other callers use. */
fun <T> MutableLiveData<LiveDataEvent<T>>.setEventValue(value: T) = setEvent(value)

@JvmName("setEventValueOf")
fun <T> setEventValue(liveData: MutableLiveData<LiveDataEvent<T>>, value: T) = liveData.setEvent(value)
