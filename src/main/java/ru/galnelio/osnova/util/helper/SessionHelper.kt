package ru.galnelio.osnova.util.helper

import javax.inject.Inject

import ru.galnelio.osnova.preferences.SharedPreferenceStorage

class SessionHelper @Inject constructor(
    private val sharedPreferenceStorage: SharedPreferenceStorage
) {
    fun getSessionCount(): Int {
        return sharedPreferenceStorage.sessionScreenCountApp
    }

    /**
     * Writes the value read through sessionScreenCountApp plus one, the same value
     * getSessionCount returns.
     */
    fun incrementSessionCount() {
        sharedPreferenceStorage.sessionScreenCountApp =
            sharedPreferenceStorage.sessionScreenCountApp + 1
    }
}
