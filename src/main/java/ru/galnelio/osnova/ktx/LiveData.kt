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

/**
 * Posts a new one-shot event holding value; safe to call from any thread.
 */
fun <T> MutableLiveData<LiveDataEvent<T>>.postEvent(value: T) {
    postValue(LiveDataEvent(value))
}

@JvmName("postEventOf")
fun <T> postEvent(liveData: MutableLiveData<LiveDataEvent<T>>, value: T) = liveData.postEvent(value)

/** Posts the event from any thread; a null value sends nothing. */
fun <T : Any> MutableLiveData<LiveDataEvent<T>>.sendEvent(value: T?) {
    value?.let { postEvent(it) }
}

/** The same event set under the name other callers use; call it on the main thread. */
fun <T> MutableLiveData<LiveDataEvent<T>>.emitEvent(value: T) = setEvent(value)

/** Sets the event on the main thread; a null value sets nothing. */
fun <T : Any> MutableLiveData<LiveDataEvent<T>>.setLiveValue(value: T?) {
    value?.let { setEvent(it) }
}
