package ru.galnelio.osnova.ktx

import androidx.lifecycle.MutableLiveData
import ru.galnelio.osnova.livedata.LiveDataEvent

fun <T> MutableLiveData<LiveDataEvent<T>>.setEventValue(value: T) {
    this.value = LiveDataEvent(value)
}

@JvmName("setEventValueOf")
fun <T> setEventValue(liveData: MutableLiveData<LiveDataEvent<T>>, value: T) = liveData.setEventValue(value)
