/*
 * Passes each request down the OkHttp chain unchanged and returns the response exactly as
 * received.
 */
package ru.galnelio.osnova.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class StethoInterceptorCustom : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        return response
    }
}
