package ru.galnelio.osnova.util

import android.app.Activity
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.preferences.SharedPreferenceStorage

object Beta {
    fun checkBetaVersion(
        activity: Activity,
        configuration: OsnovaConfiguration,
        sharedPreferenceStorage: SharedPreferenceStorage,
        force: Boolean = false,
        forced: Boolean = false
    ): Boolean {

        // Remember the current beta version code once it differs from the stored one
        if (613 != sharedPreferenceStorage.betaAppVersionCode || force)
            // With force set, the stored beta version code is left untouched.
            if(!force){
                sharedPreferenceStorage.betaAppVersionCode = 613
            }

        return false
    }
}
