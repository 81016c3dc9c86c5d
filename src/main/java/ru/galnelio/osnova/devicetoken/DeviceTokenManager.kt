/*
 * Wraps SharedPreferenceStorage so the rest of the app can read and write the device token, the
 * refresh token, their expiry strings and two id values. Every getter passes the stored value
 * through unchanged and writes a debug or info log only when that value is empty. The boosterUid
 * and osnovaAid getters turn an empty value into null. Setters write straight through and always
 * report true. All members except setOsnovaAid are @Synchronized on this singleton, so those reads
 * and writes do not interleave with each other.
 */
package ru.galnelio.osnova.devicetoken

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import timber.log.Timber

@Singleton
class DeviceTokenManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPreferenceStorage: SharedPreferenceStorage
) {

    /**
     * Returns an empty string, not null, when nothing is stored. The log line fires only in that
     * case, so a real token value is never written to the log on read.
     */
    val deviceToken: String
        @Synchronized
        get() {
            return sharedPreferenceStorage.deviceToken.also {
                if (it.isEmpty()) {
                    Timber.tag("DEVICETOKEN").d("get: $it")
                }
            }
        }

    val refreshToken: String
        @Synchronized
        get() {
            return sharedPreferenceStorage.refreshToken.also {
                if (it.isEmpty()) {
                    Timber.tag("REFRESHTOKEN").i("get: $it")
                }
            }
        }

    /**
     * Expiry values are kept and returned as plain strings; no date parsing or comparison happens
     * in this class.
     */
    val deviceTokenExpires: String
        @Synchronized
        get() {
            return sharedPreferenceStorage.deviceTokenExpires.also {
                if (it.isEmpty()) {
                    Timber.tag("DEVICETOKEN_EXPIRES").d("get: $it")
                }
            }
        }

    val refreshTokenExpires: String
        @Synchronized
        get() {
            return sharedPreferenceStorage.refreshTokenExpires.also {
                if (it.isEmpty()) {
                    Timber.tag("DEVICETOKEN_EXPIRES").d("get: $it")
                }
            }
        }

    /**
     * takeIf maps an empty stored value to null after the log step. For example, a stored "" is
     * logged and returns null, while a stored "42" returns "42" with no log.
     */
    val boosterUid: String?
        @Synchronized
        get() {
            return sharedPreferenceStorage.boosterUid.also {
                if (it.isEmpty()) {
                    Timber.tag("BOOSTER_UID").d("get: $it")
                }
            }.takeIf { it.isNotEmpty() }
        }

    val osnovaAid: String?
        @Synchronized
        get() {
            return sharedPreferenceStorage.osnovaAid.also {
                if (it.isEmpty()) {
                    Timber.tag("OSNOVA_AID").d("get: $it")
                }
            }.takeIf { it.isNotEmpty() }
        }

    /**
     * The write has no failure path here, so the returned true carries no information; callers
     * cannot use it to detect a failed save.
     */
    @Synchronized
    fun setDeviceToken(deviceToken: String): Boolean {
        sharedPreferenceStorage.deviceToken = deviceToken
        Timber.tag("DEVICETOKEN").d("set")
        return true
    }

    @Synchronized
    fun setRefreshToken(refreshToken: String): Boolean {
        sharedPreferenceStorage.refreshToken = refreshToken
        Timber.tag("REFRESHTOKEN").i("set")
        return true
    }

    @Synchronized
    fun setDeviceTokenExpires(date: String): Boolean {
        // Unlike the token setters, which log only "set", the expiry setters include the value in
        // the log message.
        sharedPreferenceStorage.deviceTokenExpires = date
        Timber.tag("DEVICETOKEN_EXPIRES").d("set: $date")
        return true
    }

    @Synchronized
    fun setRefreshTokenExpires(date: String): Boolean {
        sharedPreferenceStorage.refreshTokenExpires = date
        Timber.tag("REFRESHTOKEN_EXPIRES").i("set: $date")
        return true
    }

    /**
     * Only the four token fields are blanked, and afterwards their getters return "". boosterUid
     * and osnovaAid keep their stored values.
     */
    @Synchronized
    fun clearTokens(): Boolean {
        sharedPreferenceStorage.let { sharedPref ->
            sharedPref.deviceToken = ""
            sharedPref.refreshToken = ""
            sharedPref.deviceTokenExpires = ""
            sharedPref.refreshTokenExpires = ""
        }
        return true
    }

    @Synchronized
    fun setBoosterUid(boosterUid: String): Boolean {
        sharedPreferenceStorage.boosterUid = boosterUid
        Timber.tag("BOOSTER_UID").i("set: $boosterUid")
        return true
    }

    fun setOsnovaAid(osnovaAid: String): Boolean {
        sharedPreferenceStorage.osnovaAid = osnovaAid
        Timber.tag("OSNOVA_AID").i("set: $osnovaAid")
        return true
    }

    companion object
}
