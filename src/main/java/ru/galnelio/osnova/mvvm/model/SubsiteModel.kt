package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import ru.galnelio.osnova.db.entities.DBSubsite

/**
 * postValue allows calls from any thread, and several posts before the main thread runs deliver
 * only the last pair.
 */
fun MutableLiveData<Pair<DBSubsite?, Boolean>>.setSubsiteValue(subsite: DBSubsite?, changed: Boolean = false) {
    postValue(subsite to changed)
}
