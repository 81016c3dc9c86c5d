/*
 * Inspects each response after it returns. For base-URL requests whose URL contains "relevant", it
 * records the booster uid from a successful body. It then stores any non-empty token and expiry
 * headers in the device token manager, reports 401 responses to the callback, and may replace the
 * status code from a header.
 */
package ru.galnelio.osnova.sdk.interceptors

import com.google.gson.Gson

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.sdk.model.results.BoosterResult

class ResponseInterceptor(
    private val callback: Callback,
    private val osnovaConfiguration: OsnovaConfiguration,
    private val gson: Gson,
    private val deviceTokenManager: DeviceTokenManager
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val chainRequest = chain.request()
        var chainResponse = chain.proceed(chainRequest)

        if (chainRequest.url.toString().contains(osnovaConfiguration.baseUrl)) {
            @Suppress("EmptyCatchBlock")
            if (chainRequest.url.toString().contains("relevant")) {
                if (chainResponse.isSuccessful) {
                    // Remember the booster uid from the first successful response
                    val body = chainResponse.peekBody(Long.MAX_VALUE)
                    try {
                        val booster = gson.fromJson(body.string(), BoosterResult::class.java)?.data
                        booster?.uid?.let {
                            // Only the first uid is kept: later responses do not overwrite a
                            // stored non-empty value, and unparseable bodies are silently skipped.
                            if (deviceTokenManager.boosterUid.isNullOrEmpty()) {
                                deviceTokenManager.setBoosterUid(it)
                            }
                        }
                    } catch (ignore: Exception) {
                    }
                }
            }
        }

        val deviceToken = chainResponse.header("X-Device-Token")
        val refreshToken = chainResponse.header("X-Refresh-Token")
        val deviceTokenExpires = chainResponse.header("x-device-token-expires")
        val refreshTokenExpires = chainResponse.header("x-refresh-token-expires")
        // Missing or empty headers leave the previously stored values untouched.
        deviceToken?.takeIf { it.isNotEmpty() }?.let {
            deviceTokenManager.setDeviceToken(it)
        }
        refreshToken?.takeIf { it.isNotEmpty() }?.let {
            deviceTokenManager.setRefreshToken(it)
        }
        deviceTokenExpires?.takeIf { it.isNotEmpty() }?.let {
            deviceTokenManager.setDeviceTokenExpires(it)
        }
        refreshTokenExpires?.takeIf { it.isNotEmpty() }?.let {
            deviceTokenManager.setRefreshTokenExpires(it)
        }
        // The 401 check uses the real status, before any rewrite below.
        if (chainResponse.code == 401) {
            callback.onUnauthorized()
        }
        // When present, this header overrides the visible status, e.g. a 200 response carrying 404
        // here reaches the caller as 404.
        val originalStatusCode = chainResponse.header("app-original-status-code")?.toInt()
        if (originalStatusCode != null) {
            chainResponse = chainResponse.newBuilder().code(originalStatusCode).build()
        }
        return chainResponse
    }

    interface Callback {
        fun onUnauthorized()
    }
}
