/*
 * Rewrites every outgoing request before it is sent. It sets fixed Accept, User-Agent and
 * Accept-Language headers. For URLs containing the configured base URL, it attaches the booster
 * uid kept by the device token manager. Finally it sets the device token and Authorization
 * headers. GET requests receive the uid as a query parameter, POST requests get it appended to
 * their form body, and other methods are left unchanged.
 */
package ru.galnelio.osnova.sdk.interceptors

import android.util.Base64

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.devicetoken.DeviceTokenManager

class RequestInterceptor(
    private val username: String?,
    private val password: String?,
    private val deviceInfoString: String,
    private val osnovaConfiguration: OsnovaConfiguration,
    private val deviceTokenManager: DeviceTokenManager
) : Interceptor {
    private val boosterUidKey = "boosterUid"
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Basic credentials are built only when both username and password are present, e.g. "u"
        // and "p" become the Base64 of "u:p" without line breaks.
        val credentials: String? = when {
            (username != null) && (password != null) -> {
                Base64.encodeToString(
                    "$username:$password".toByteArray(), Base64.NO_WRAP
                )
            }
            else -> null
        }
        val authHeader = if (credentials != null) "Basic $credentials" else null
        val request = chain.request().newBuilder()

        request.header("Accept", "application/json")
        request.header("User-Agent", deviceInfoString)
        request.header("Accept-Language", "ru")

        val url = chain.request().url.toString()
        if (url.contains(osnovaConfiguration.baseUrl)) {
            val boosterUid = deviceTokenManager.boosterUid
            if (boosterUid != null) {
                when (chain.request().method) {
                    "GET" -> {
                        val updatedUrl = chain.request().url.newBuilder()
                            .addQueryParameter(boosterUidKey, boosterUid)
                            .build()
                        request.url(updatedUrl)
                    }
                    "POST" -> {
                        // Append the booster uid to the form-encoded body
                        val boosterBody =
                            FormBody.Builder().add(boosterUidKey, boosterUid).build()
                        val boosterString = bodyToString(boosterBody)
                        // An existing body gets an ampersand separator, so "a=1" becomes
                        // "a=1&boosterUid=…", while an empty or unreadable body yields just the
                        // uid pair. The replacement body is always typed as URL-encoded form data.
                        val next =
                            bodyToString(chain.request().body).let { if (it.isNotEmpty()) "$it&" else "" }
                        val new = "$next$boosterString"
                        val mediaType =
                            "application/x-www-form-urlencoded;charset=UTF-8".toMediaTypeOrNull()
                        val body = RequestBody.create(mediaType, new)
                        request.post(body)
                    }
                }
            }
        }

        request.header("X-Device-Token", deviceTokenManager.deviceToken)
        // Without credentials the Authorization header is still sent, with an empty value.
        request.header("Authorization", authHeader ?: "")
        return chain.proceed(request.build())
    }

    /**
     * Serializes a body to UTF-8 text, returning an empty string for a null body or a write
     * failure.
     */
    private fun bodyToString(body: RequestBody?): String {
        return try {
            val buffer = Buffer()
            body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            ""
        }
    }
}
