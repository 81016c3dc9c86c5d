/*
 * Adds the stored osnova aid value as a Cookie header to each request when it is non-empty;
 * otherwise the request passes through unchanged.
 */
package ru.galnelio.osnova.sdk.interceptors

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import ru.galnelio.osnova.devicetoken.DeviceTokenManager

class RequestOsnovaAidInterceptor(private val deviceTokenManager: DeviceTokenManager) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()

        deviceTokenManager.osnovaAid?.takeIf { it.isNotEmpty() }?.let {
            request.addHeader("Cookie", it)
        }

        return chain.proceed(request.build())
    }

    companion object {}
}
