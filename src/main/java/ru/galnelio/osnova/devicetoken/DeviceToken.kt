/*
 * Stores and reads the device token, the refresh token and their two expiry strings in the SDK's
 * shared preferences through SharedPreferencesHelper. Each method takes the helper anew and
 * touches one key, except clearTokens, which removes all four. Every method is @Synchronized on
 * this single object, so a get, set or clear never interleaves with another call here. The tokens
 * themselves are never written to the log; only the expiry values are.
 */
package ru.galnelio.osnova.devicetoken

import ru.galnelio.osnova.preferences.enums.SharedPreferencesSdkEnum
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper

import timber.log.Timber

object DeviceToken {
    @Synchronized
    fun getDeviceToken(): String {
        val prefs = SharedPreferencesHelper.getInstance()
        val res = prefs.getString(SharedPreferencesSdkEnum.DEVICE_TOKEN)
        // Logs only that a stored value was read, never the token text.
        if (res != null) Timber.tag("DEVICETOKEN").d("get")
        return res?: ""
    }

    @Synchronized
    fun getDeviceTokenExpires(): String? {
        val prefs = SharedPreferencesHelper.getInstance()
        val res = prefs.getString(SharedPreferencesSdkEnum.DEVICE_TOKEN_EXPIRES)
        if (res != null) Timber.tag("DEVICETOKEN_EXPIRES").d("get: $res")
        return res
    }

    @Synchronized
    fun getRefreshToken(): String? {
        val prefs = SharedPreferencesHelper.getInstance()
        val res = prefs.getString(SharedPreferencesSdkEnum.REFRESH_TOKEN)
        if (res != null) Timber.tag("REFRESHTOKEN").i("get")
        return res
    }

    @Synchronized
    fun getRefreshTokenExpires(): String? {
        val prefs = SharedPreferencesHelper.getInstance()
        val res = prefs.getString(SharedPreferencesSdkEnum.REFRESH_TOKEN_EXPIRES)
        if (res != null) Timber.tag("DEVICETOKEN_EXPIRES").d("get: $res")
        return res
    }

    @Synchronized
    fun clearTokens(): Boolean {
        val prefs = SharedPreferencesHelper.getInstance()
        prefs.remove(SharedPreferencesSdkEnum.DEVICE_TOKEN)
        prefs.remove(SharedPreferencesSdkEnum.REFRESH_TOKEN)
        prefs.remove(SharedPreferencesSdkEnum.REFRESH_TOKEN_EXPIRES)
        prefs.remove(SharedPreferencesSdkEnum.DEVICE_TOKEN_EXPIRES)
        // The result does not report whether the removals succeeded; it is true on every call.
        return true
    }

    @Synchronized
    fun setDeviceToken(deviceToken: String): Boolean {
        val prefs = SharedPreferencesHelper.getInstance()
        prefs.putString(SharedPreferencesSdkEnum.DEVICE_TOKEN, deviceToken)
        Timber.tag("DEVICETOKEN").d("set")
        return true
    }

    @Synchronized
    fun setDeviceTokenExpires(date: String): Boolean {
        val prefs = SharedPreferencesHelper.getInstance()
        prefs.putString(SharedPreferencesSdkEnum.DEVICE_TOKEN_EXPIRES, date)
        Timber.tag("DEVICETOKEN_EXPIRES").d("set: $date")
        return true
    }

    @Synchronized
    fun setRefreshToken(refreshToken: String): Boolean {
        val prefs = SharedPreferencesHelper.getInstance()
        prefs.putString(SharedPreferencesSdkEnum.REFRESH_TOKEN, refreshToken)
        Timber.tag("REFRESHTOKEN").i("set")
        return true
    }

    @Synchronized
    fun setRefreshTokenExpires(date: String): Boolean {
        val prefs = SharedPreferencesHelper.getInstance()
        prefs.putString(SharedPreferencesSdkEnum.REFRESH_TOKEN_EXPIRES, date)
        Timber.tag("REFRESHTOKEN_EXPIRES").i("set: $date")
        return true
    }


}
