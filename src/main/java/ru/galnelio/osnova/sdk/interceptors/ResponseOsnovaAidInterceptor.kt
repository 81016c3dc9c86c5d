/*
 * Saves the first Set-Cookie header value containing "osnova-aid" into the device token manager,
 * storing the full header string as received so it can later be replayed as a Cookie; responses
 * pass through unchanged.
 */
package ru.galnelio.osnova.sdk.interceptors

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import ru.galnelio.osnova.devicetoken.DeviceTokenManager

class ResponseOsnovaAidInterceptor(private val deviceTokenManager: DeviceTokenManager) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val chainResponse = chain.proceed(chain.request())
        val headers = chainResponse.headers("Set-Cookie")
        headers.firstOrNull { it.contains("osnova-aid") }?.let {
            deviceTokenManager.setOsnovaAid(it)
        }
        return chainResponse
    }

    companion object {}
}
