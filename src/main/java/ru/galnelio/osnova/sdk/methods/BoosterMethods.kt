/*
 * Declares a Retrofit service for booster endpoints, and createMethods turns the Methods interface
 * into a client that uses the given Retrofit's base URL and converters. The hits call posts the
 * place and site for an id. The relevant call fetches a BoosterResult for a site. The redirect
 * call sends its tracking values as query strings.
 */
package ru.galnelio.osnova.sdk.methods

import com.google.gson.JsonElement
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.galnelio.osnova.sdk.model.results.BoosterResult

class BoosterMethods {
    fun createMethods(retrofit: Retrofit): Methods =
        retrofit.create(Methods::class.java)

    interface Methods {
        // Retrofit requires @FormUrlEncoded on any method that uses @Field parameters.
        @FormUrlEncoded
        @POST("a/{id}/hits")
        suspend fun hits(
            @Path("id") id: Number,
            @Field("place") place: String,
            @Field("site") site: String
        ): JsonElement

        @GET("a/relevant")
        suspend fun relevant(
            @Query("site") site: String
        ): BoosterResult

        @GET("a/redirect")
        suspend fun redirect(
            @Query("id") id: Long,
            @Query("site") site: String,
            @Query("place") place: String,
            @Query("url") url: String,
            @Query("hash") hash: String
        ): JsonElement
    }
}
