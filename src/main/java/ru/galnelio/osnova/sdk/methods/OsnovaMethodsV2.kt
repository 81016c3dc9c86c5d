/*
 * Defines the HTTP surface of a version-2 REST API as a Retrofit service interface, plus a factory
 * that turns an already configured Retrofit instance into a working implementation. Callers build
 * Retrofit (base URL, converter, HTTP client) elsewhere, pass it to createMethods, then call the
 * returned object's functions. Each call builds one request from the annotations and converts the
 * response body into the declared return type. Nearly every function is a suspend function and
 * must run inside a coroutine; refreshDeviceToken is the one exception and hands back a Call.
 */
package ru.galnelio.osnova.sdk.methods

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.galnelio.osnova.sdk.model.BookmarkItemResponse
import ru.galnelio.osnova.sdk.model.Comment
import ru.galnelio.osnova.sdk.model.DiscoverResult
import ru.galnelio.osnova.sdk.model.EntryV2
import ru.galnelio.osnova.sdk.model.OsnovaResult
import ru.galnelio.osnova.sdk.model.Rating
import ru.galnelio.osnova.sdk.model.Repost
import ru.galnelio.osnova.sdk.model.SearchV2Result
import ru.galnelio.osnova.sdk.model.Subsite
import ru.galnelio.osnova.sdk.model.SubsiteCredentials
import ru.galnelio.osnova.sdk.model.SubsiteResponse
import ru.galnelio.osnova.sdk.model.SubsiteV2
import ru.galnelio.osnova.sdk.model.Timeline
import ru.galnelio.osnova.sdk.model.results.AdultResult
import ru.galnelio.osnova.sdk.model.results.BlurNsfwResult
import ru.galnelio.osnova.sdk.model.results.EtcControlsResult
import ru.galnelio.osnova.sdk.model.results.EventResult
import ru.galnelio.osnova.sdk.model.results.FaveResult
import ru.galnelio.osnova.sdk.model.results.News
import ru.galnelio.osnova.sdk.model.results.RepostsResult
import ru.galnelio.osnova.sdk.model.results.ResultMessageResult

/**
 * Holds no state of its own; the companion factory is its only behaviour, and the interface is
 * nested here only for scoping.
 */
class OsnovaMethodsV2 {
    companion object {
        /**
         * Retrofit.create returns a dynamic proxy whose calls are turned into requests against the
         * Retrofit instance's base URL and converters. Each invocation of this factory yields a
         * new proxy, but proxies from the same Retrofit instance share its client and
         * configuration.
         */
        fun createMethods(retrofit: Retrofit): Methods {
            return retrofit.create(Methods::class.java)
        }
    }

    /**
     * Paths have no leading slash, so they resolve relative to the base URL's path. Number and
     * Boolean parameters are sent as their toString form, so passing 5.0 as lastId sends "5.0"
     * while 5 sends "5". A List query parameter such as excludeIds is expanded into one repeated
     * key per element, so listOf(1, 2) becomes excludeIds=1&excludeIds=2. Several overloads share
     * one path and differ only in which query keys they send.
     */
    interface Methods {
        // News
        @GET("news")
        suspend fun news(
                @Query("lastId") lastId: Number
        ): OsnovaResult<News>

        // News
        @GET("news/min")
        suspend fun newsMin(): OsnovaResult<List<EntryV2>>

        // Rating
        @GET("rating")
        suspend fun rating(): Rating

        // Onboarding
        @GET("onboarding")
        suspend fun onboarding(): OsnovaResult<List<SubsiteV2>>

        // Events
        @GET("events")
        suspend fun events(
                @Query("city_id") cityId: Long?,
                @Query("specialization_ids") specializationIds: String
        ): OsnovaResult<EventResult>

        // Events
        @GET("events")
        suspend fun eventsMore(
                @Query("lastId") lastId: Number,
                @Query("city_id") cityId: Number,
                @Query("specialization_ids") specializationIds: String
        ): OsnovaResult<EventResult>

        // Events
        @GET("events/widget")
        suspend fun eventsWidget(
                @Query("lastId") lastId: Number
        ): OsnovaResult<EventResult>

        // Discover
        @GET("discover")
        suspend fun discover(): DiscoverResult

        /**
         * Returns the raw JsonElement rather than a typed model, so the caller must inspect the
         * JSON itself to learn whether the unlink succeeded.
         */
        @FormUrlEncoded
        @POST("subsite/social/unlink")
        suspend fun subsiteSocialUnlink(@Field("id") id: String,
                                        @Field("type") type: String
        ): JsonElement

        /**
         * The type argument fills the {type} path segment. Kotlin fills the defaults before the
         * proxy is reached, so linking=0 and restore=0 are sent unless overridden. A null
         * givenName is left out of the form body entirely, because Retrofit skips null field
         * values.
         */
        @FormUrlEncoded
        @POST("auth/social/{type}")
        suspend fun authSocial(
                @Path("type") type: String,
                @Field("token") token: String,
                @Field("email") email: String,
                @Field("linking") linking: Int = 0,
                @Field("givenName") givenName: String? = null,
                @Field("restore") restore: Int = 0
        ): OsnovaResult<Subsite>

        /**
         * Posts to the same endpoint as authSocial but never sends a linking field. givenName and
         * restore are required here, so both are always present in the body.
         */
        @FormUrlEncoded
        @POST("auth/social/{type}")
        suspend fun authSocialNoLinking(
                @Path("type") type: String,
                @Field("token") token: String,
                @Field("email") email: String,
                @Field("givenName") givenName: String,
                @Field("restore") restore: Int
        ): OsnovaResult<Subsite>

        /**
         * Sends login and password as form fields in the request body. restore is sent as 0 unless
         * the caller passes another value.
         */
        @FormUrlEncoded
        @POST("auth/login")
        suspend fun authLogin(
                @Field("login") login: String,
                @Field("password") password: String,
                @Field("restore") restore: Int = 0
        ): OsnovaResult<Subsite>

        /**
         * Not a suspend function: it returns a Call that the caller must run with execute(), which
         * blocks the current thread, or with enqueue(). That lets it be used from code with no
         * coroutine scope. The body is converted to Any, so its shape is whatever the configured
         * converter produces.
         */
        @FormUrlEncoded
        @POST("auth/refresh-token")
        fun refreshDeviceToken(
                @Field("refreshToken") refreshToken: String
        ): Call<Any>

        /**
         * Has no FormUrlEncoded annotation, so login travels in the URL query string and the POST
         * has no form body. The Unit return discards the response body. A non-2xx status surfaces
         * as an exception thrown from the suspend call.
         */
        @POST("auth/recover/request")
        suspend fun restorePassword(
                @Query("login") login: String
        )

        /**
         * All three values, including the password, are sent as URL query parameters rather than
         * in a body. As with restorePassword, success is signalled only by the call returning
         * without throwing.
         */
        @POST("auth/register/request")
        suspend fun register(
                @Query("name") name: String,
                @Query("login") login: String,
                @Query("password") password: String
        )

        // Profile
        @FormUrlEncoded
        @POST("subsite/update")
        suspend fun subsiteUpdate(@Field("subsiteId") subsiteId: Number,
                                  @Field("description") description: String
        ): JsonElement

        /**
         * Hits the same subsite/update endpoint as subsiteUpdate but sends only is_blur_nsfw and
         * subsiteId. The Boolean is sent as the text true or false.
         */
        @FormUrlEncoded
        @POST("subsite/update")
        suspend fun subsiteUpdateBlurNsfw(@Field("is_blur_nsfw") isBlurNsfw: Boolean,
                                          @Field("subsiteId") subsiteId: Number
        ): OsnovaResult<BlurNsfwResult>

        /**
         * Returns untyped JSON, like subsiteUpdate, so the result has to be read field by field by
         * the caller.
         */
        @FormUrlEncoded
        @POST("subsite/name/change")
        suspend fun subsiteNameChange(@Field("subsiteId") subsiteId: Number,
                                      @Field("name") name: String
        ): JsonElement

        /**
         * The new address goes under the snake_case key new_email, while the id keeps the
         * camelCase key subsiteId.
         */
        @FormUrlEncoded
        @POST("subsite/email/change")
        suspend fun subsiteEmailChange(@Field("subsiteId") subsiteId: Number,
                                       @Field("new_email") newEmail: String
        ): OsnovaResult<ResultMessageResult>

        /**
         * The bracketed key is sent form-encoded, as values%5Blogin%5D, because field names are
         * encoded unless encoded=true is set. Only the login is posted.
         */
        @FormUrlEncoded
        @POST("auth/password/change")
        suspend fun authPasswordChange(
                @Field("values[login]") login: String
        ): OsnovaResult<ResultMessageResult>

        /**
         * Takes no subsite id; the request carries just the is_adult flag, sent as true or false.
         */
        @FormUrlEncoded
        @POST("subsite/setisadult")
        suspend fun subsiteSetIsAdult(@Field("is_adult") isAdult: Boolean): OsnovaResult<AdultResult>

        // News Timeline
        @GET("timeline")
        suspend fun timeline(
                @Query("allSite") allSite: Boolean,
                @Query("sorting") sorting: String,
                @Query("lastId") lastId: Number,
                @Query("lastSortingValue") lastSortingValue: Number
        ): OsnovaResult<Timeline>

        // News Timeline
        @GET("timeline")
        suspend fun timelineSubsite(
                @Query("allSite") allSite: Boolean,
                @Query("subsitesIds") subsitesIds: String,
                @Query("hashtag") hashtag: String,
                @Query("sorting") sorting: String,
                @Query("lastId") lastId: Number,
                @Query("lastSortingValue") lastSortingValue: Number
        ): OsnovaResult<Timeline>

        // New Feed
        @GET("feed")
        suspend fun feed(
                @Query("pageName") pageName: String,
                @Query("sorting") sorting: String,
                @Query("lastId") lastId: Number,
                @Query("lastSortingValue") lastSortingValue: Number,
                @Query("excludeIds") excludeIds: List<Int>
        ): OsnovaResult<Timeline>

        // Subscribers
        @GET("subsite/subscribers")
        suspend fun subsiteSubscribers(
                @Query("subsiteId") subsiteId: Number,
                @Query("lastId") lastId: Number,
                @Query("lastSortingValue") lastSortingValue: Number
        ): OsnovaResult<OsnovaResult.OsnovaItems<SubsiteV2>>

        // Subscriptions
        @GET("subsite/subscriptions")
        suspend fun subsiteSubscriptions(
                @Query("subsiteId") subsiteId: Number,
                @Query("lastId") lastId: Number,
                @Query("lastSortingValue") lastSortingValue: Number
        ): OsnovaResult<OsnovaResult.OsnovaItems<SubsiteV2>>

        // Subscriptions
        @GET("subsite/subscriptions")
        suspend fun subsiteSubscriptions(
                @Query("subsiteId") subsiteId: Number,
                @Query("page") page: Number
        ): OsnovaResult<OsnovaResult.OsnovaItems<SubsiteV2>>

        // Subsite
        @GET("subsite")
        suspend fun subsite(
                @Query("id") id: Number
        ): OsnovaResult<SubsiteResponse>

        // Current user's subsite
        @GET("subsite/me")
        suspend fun subsiteMe(): OsnovaResult<SubsiteV2>

        // Votes
        @GET("subsite/votes")
        suspend fun subsiteVotes(
                @Query("subsiteId") subsiteId: Number,
                @Query("vote") vote: String,
                @Query("type") type: String,
                @Query("lastId") lastId: Number,
                @Query("lastSortingValue") lastSortingValue: Number
        ): OsnovaResult<OsnovaResult.OsnovaItems<EntryV2>>

        /**
         * Fetches a single entry by id and wraps it in OsnovaResult, unlike the list-returning
         * feed endpoints above.
         */
        @GET("content")
        suspend fun content(
                @Query("id") id: Number
        ): OsnovaResult<EntryV2>

        /**
         * Loads the comments of one entry by contentId, with no paging keys. The overload below
         * instead takes a subsiteId, and its nullable lastId and lastSortingValue are dropped from
         * the URL when null, so passing nulls requests the first page.
         */
        @GET("comments")
        suspend fun comments(
                @Query("contentId") contentId: Int,
                @Query("sorting") sorting: String
        ): OsnovaResult<OsnovaResult.OsnovaItems<Comment>>

        // Comments
        @GET("comments")
        suspend fun comments(
                @Query("subsiteId") subsiteId: Int,
                @Query("sorting") sorting: String,
                @Query("lastId") lastId: Int?,
                @Query("lastSortingValue") lastSortingValue: Double?
        ): OsnovaResult<OsnovaResult.OsnovaItems<Comment>>

        /**
         * Takes no parameters, so the response depends only on what the request itself carries,
         * such as headers added by the configured client.
         */
        @GET("subsite/credentials")
        suspend fun subsiteCredentials(): OsnovaResult<SubsiteCredentials>

        // Search
        @GET("search")
        suspend fun search(
                @Query("query") query: String,
                @Query("type") type: String,
                @Query("lastId") lastId: Number
        ): SearchV2Result

        // Favorite
        @FormUrlEncoded
        @POST("favorite")
        suspend fun favorite(
                @Field("id") id: Number,
                @Field("type") type: Int
        ): OsnovaResult<FaveResult>

        // Unfavorite
        @FormUrlEncoded
        @POST("unfavorite")
        suspend fun unfavorite(
                @Field("id") id: Number,
                @Field("type") type: Int
        ): OsnovaResult<FaveResult>

        // Bookmarks
        @GET("bookmarks")
        suspend fun bookmarks(
                @Query("type") type: String,
                @Query("count") count: Int,
                @Query("offset") offset: Int,
        ): OsnovaResult<List<BookmarkItemResponse>>

        // Repost
        @FormUrlEncoded
        @POST("repost/create")
        suspend fun createRepost(@Field("content_id") contentId: Number,
                                 @Field("subsite_id") subsiteId: Number
        ): OsnovaResult<Repost>

        /**
         * Mirrors createRepost with the same two form fields, posted to the remove path, and
         * decodes the response into the same Repost model.
         */
        @FormUrlEncoded
        @POST("repost/remove")
        suspend fun removeRepost(@Field("content_id") contentId: Number,
                                 @Field("subsite_id") subsiteId: Number
        ): OsnovaResult<Repost>

        // Etc
        @GET("content/etcControls")
        suspend fun contentEtcControls(
                @Query("id") id: Number
        ): OsnovaResult<EtcControlsResult>

        // Etc
        @GET("comment/etcControls")
        suspend fun commentEtcControls(
                @Query("commentId") commentId: Number
        ): OsnovaResult<EtcControlsResult>

        // Repost
        @GET("repost/getsubsites")
        suspend fun repostSubsites(@Query("content_id") contentId: Number,
                                   @Query("q") q: String
        ): RepostsResult

        // Repost
        @GET("repost/getsubsites")
        suspend fun repostSubsites(@Query("content_id") contentId: Number): RepostsResult
    }
}
