/*
 * Keeps the device token fresh as both OkHttp network interceptor and authenticator. intercept
 * rewrites a response to 401 when the device token has expired but the refresh token has not,
 * keeping the real code in a header. OkHttp then calls authenticate, which refreshes the token if
 * needed and retries the request with the current X-Device-Token.
 */
package ru.galnelio.osnova.sdk

import dagger.Lazy
import javax.inject.Inject
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.ktx.isExpired
import timber.log.Timber

class TokenAuthenticator @Inject constructor() : Authenticator, Interceptor {
    /**
     * Lazy defers building API, whose constructor itself takes this authenticator.
     */
    @Inject
    lateinit var api: Lazy<API>

    @Inject
    lateinit var deviceToken: Lazy<DeviceTokenManager>

    private fun countPriorResponses(response: Response?): Int {
        var count = 0
        var priorResponse: Response? = response
        while (priorResponse?.priorResponse != null) {
            count++
            priorResponse = priorResponse?.priorResponse
        }
        return count
    }

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        // A first 401 has zero prior responses and a retry's 401 has one, so at most two retries
        // happen before giving up.
        if (countPriorResponses(response) > 1) return null

        val expireTime = deviceToken.get().deviceTokenExpires
        if (deviceToken.get().refreshTokenExpires.isExpired()) return null

        val newRequest = response.request
        if (expireTime.isExpired()) {
            // The refresh runs synchronously through the same client; its body is discarded and
            // the header below reads the token from deviceToken afterwards.
            kotlin.runCatching {
                api.get().methodsV2.refreshDeviceToken(deviceToken.get().refreshToken)
                    .execute().body().toString()
            }.onFailure {
                Timber.e("Can`t refresh x-device token: $it")
            }
        }
        return newRequest.newBuilder()
            .removeHeader("X-Device-Token")
            .addHeader("X-Device-Token", deviceToken.get().deviceToken)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val expireTime = deviceToken.get().deviceTokenExpires

        val originalRequest = chain.request()

        // Auth calls, including the refresh, are never rewritten, so refreshing cannot loop into
        // another 401.
        val isAuthRequest = originalRequest.url.toString().contains("auth/")
        val isDeviceTokenNotExpired = !deviceToken.get().refreshTokenExpires.isExpired() &&
            deviceToken.get().deviceToken.isNotEmpty()

        // An expired device token is reported as 401 so the authenticator refreshes it
        val response = if (!isAuthRequest && isDeviceTokenNotExpired && expireTime.isExpired()) {
            chain.proceed(originalRequest).run {
                newBuilder()
                    .removeHeader("app-original-status-code")
                    .addHeader("app-original-status-code", code.toString())
                    .code(401)
                    .build()
            }
        } else {
            chain.proceed(originalRequest)
        }

        return response
    }

    companion object
}
