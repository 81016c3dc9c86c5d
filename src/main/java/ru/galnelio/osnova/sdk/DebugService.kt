/*
 * Retrofit interface for GET or form-encoded POST calls to any full URL, returning raw JSON; @Url
 * replaces the base URL of the Retrofit passed to createMethods.
 */
package ru.galnelio.osnova.sdk

import com.google.gson.JsonElement
import retrofit2.Retrofit
import retrofit2.http.Headers
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

class DebugService {

    fun createMethods(retrofit: Retrofit): Methods = retrofit.create(Methods::class.java)

    interface Methods {
        @GET
        suspend fun get(@Url url: String): JsonElement?

        @Headers("Content-Type: application/x-www-form-urlencoded")
        @POST
        suspend fun post(@Url url: String): JsonElement?
    }
}
