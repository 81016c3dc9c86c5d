package ru.galnelio.osnova.util.helper

import javax.inject.Inject

import ru.galnelio.osnova.preferences.SharedPreferenceStorage

class SessionHelper @Inject constructor(
    private val sharedPreferenceStorage: SharedPreferenceStorage
) {
    fun getSessionCount(): Int {
        return sharedPreferenceStorage.getSessionScreenCountApp2()
    }

    /**
     * Writes the value read through getSessionScreenCountApp2 plus one, the same value
     * getSessionCount returns.
     */
    fun incrementSessionCount() {
        sharedPreferenceStorage.setSessionScreenCountApp(
            sharedPreferenceStorage.getSessionScreenCountApp2() + 1
        )
    }
}
