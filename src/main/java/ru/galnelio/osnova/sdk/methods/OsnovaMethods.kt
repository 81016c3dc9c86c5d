/*
 * Describes the app's HTTP endpoints as a Retrofit service interface and provides a factory that
 * turns it into a working implementation. Each method is a suspend function, and its annotations
 * alone define the request: the verb, a relative path, and where each argument goes (path, query
 * string, form body or multipart body). A caller gets a Methods instance from createMethods,
 * passing an already configured Retrofit, and then calls the methods from a coroutine. Retrofit
 * resolves every relative path against that instance's base URL and converts response bodies with
 * the converters it was built with. Nothing here holds state of its own.
 */
package ru.galnelio.osnova.sdk.methods

import com.google.gson.JsonArray
import com.google.gson.JsonElement

import okhttp3.MultipartBody

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.sdk.model.CommentPin
import ru.galnelio.osnova.sdk.model.CommentRemove
import ru.galnelio.osnova.sdk.model.CommentRemoveBranch
import ru.galnelio.osnova.sdk.model.CommentsSeen
import ru.galnelio.osnova.sdk.model.Count
import ru.galnelio.osnova.sdk.model.Counter
import ru.galnelio.osnova.sdk.model.Entry
import ru.galnelio.osnova.sdk.model.EntryLayout
import ru.galnelio.osnova.sdk.model.EntryV2
import ru.galnelio.osnova.sdk.model.Event
import ru.galnelio.osnova.sdk.model.Image
import ru.galnelio.osnova.sdk.model.Keyword
import ru.galnelio.osnova.sdk.model.Keywords
import ru.galnelio.osnova.sdk.model.LikesOld
import ru.galnelio.osnova.sdk.model.Locate
import ru.galnelio.osnova.sdk.model.MentionedSubsite
import ru.galnelio.osnova.sdk.model.Notification
import ru.galnelio.osnova.sdk.model.OsnovaResult
import ru.galnelio.osnova.sdk.model.Payment
import ru.galnelio.osnova.sdk.model.PlusSettingsItem
import ru.galnelio.osnova.sdk.model.Result
import ru.galnelio.osnova.sdk.model.SaveCover
import ru.galnelio.osnova.sdk.model.SubscribeThread
import ru.galnelio.osnova.sdk.model.Subsite
import ru.galnelio.osnova.sdk.model.SubsiteV2
import ru.galnelio.osnova.sdk.model.Success
import ru.galnelio.osnova.sdk.model.Vacancy
import ru.galnelio.osnova.sdk.model.Voter
import ru.galnelio.osnova.sdk.model.blocks.QuizBlock
import ru.galnelio.osnova.sdk.model.results.ChannelResult
import ru.galnelio.osnova.sdk.model.results.ChannelsResult
import ru.galnelio.osnova.sdk.model.results.CommentsResult
import ru.galnelio.osnova.sdk.model.results.EventResult
import ru.galnelio.osnova.sdk.model.results.JobResult
import ru.galnelio.osnova.sdk.model.results.MessageResult
import ru.galnelio.osnova.sdk.model.results.MessagesResult
import ru.galnelio.osnova.sdk.model.results.SearchResult
import ru.galnelio.osnova.sdk.model.results.StringResult

/**
 * The constructor is private and the companion needs no instance, so the class acts only as a
 * namespace for Methods and its factory. The suppression keeps the IDE from flagging endpoints
 * that nothing calls.
 */
@Suppress("unused")
class OsnovaMethods private constructor() {
    /**
     * Kotlin would otherwise emit wildcard Java signatures for generic parameters such as
     * List<String> and Map<String, Boolean>, for example List<? extends String>. Retrofit reads
     * those Java signatures when it picks converters, so this annotation keeps the exact types
     * visible to it.
     */
    @JvmSuppressWildcards
    interface Methods {
        /**
         * The social provider name is substituted into the path, while the token and email travel
         * as form fields. The result is wrapped in OsnovaResult like most endpoints here.
         */
        @FormUrlEncoded
        @POST("auth/social/{type}")
        suspend fun authSocial(
            @Path("type") social: String,
            @Field("token") token: String,
            @Field("email") email: String
        ): OsnovaResult<Subsite>

        /**
         * All three arguments become query parameters, so a call with "cats", "date" and 2
         * requests search?query=cats&order_by=date&page=2.
         */
        @GET("search")
        suspend fun search(@Query("query") query: String, @Query("order_by") orderBy: String, @Query("page") page: Int): OsnovaResult<List<Entry>>

        /**
         * Pagination is carried in the path rather than the query string: the id of the last item
         * already shown is appended as the final path segment.
         */
        @GET("tag/{text}/{last_id}")
        suspend fun tag(@Path("text") text: String, @Path("last_id") lastId: Int?): OsnovaResult<List<Entry>>

        @GET("user/me/updates/count")
        suspend fun notificationsCount(): OsnovaResult<Count>

        /**
         * The fixed is_read=1 stays in the URL, and Retrofit appends last_id after it, giving a
         * URL of the form user/me/updates?is_read=1&last_id=….
         */
        @GET("user/me/updates?is_read=1")
        suspend fun notifications(@Query("last_id") lastId: Number): OsnovaResult<List<Notification>>

        /**
         * This sends the same request as the other overload without last_id, so the server picks
         * the starting point.
         */
        @GET("user/me/updates?is_read=1")
        suspend fun notifications(): OsnovaResult<List<Notification>>

        @Multipart
        @POST("uploader/upload")
        suspend fun uploadFileJSON(@Part file: MultipartBody.Part): OsnovaResult<JsonArray>

        /**
         * The response is returned as an untyped Gson tree rather than a model, so the caller has
         * to interpret its shape.
         */
        @FormUrlEncoded
        @POST("entry/attachEmbed")
        suspend fun attachEmbedJSON(@Field("url") link: String): JsonElement

        /**
         * This POST has no body annotations, so the action and subsite id are conveyed only
         * through the path.
         */
        @POST("user/notifications/subsite/{action}/{subsite_id}")
        suspend fun subscribeToNewPosts(@Path("action") action: String, @Path("subsite_id") subsite: Number): OsnovaResult<SubscribeThread>

        @FormUrlEncoded
        @POST("uploader/extract")
        suspend fun uploaderExtractJSON(@Field("url") url: String): OsnovaResult<JsonArray>

        /**
         * This sends exactly the same request as uploaderExtractJSON.
         */
        @FormUrlEncoded
        @POST("uploader/extract")
        suspend fun uploaderExtractJson(@Field("url") url: String): OsnovaResult<JsonArray>

        /**
         * This overload sends a remote URL as a form field for the server to fetch. The multipart
         * overload below uploads file bytes instead, and the two also decode their results into
         * different types.
         */
        @FormUrlEncoded
        @POST("uploader/upload")
        suspend fun uploaderUpload(@Field("url") url: String): OsnovaResult<JsonArray>

        @Multipart
        @POST("uploader/upload")
        suspend fun uploaderUpload(@Part url: MultipartBody.Part): OsnovaResult<List<Attach>>

        /**
         * The segues parameter has a default, so Kotlin callers may omit it and the field is then
         * sent with an empty value. Number arguments are written with toString, so a sign of -1
         * becomes "-1".
         */
        @FormUrlEncoded
        @POST("like")
        suspend fun vote(@Field("id") id: Number, @Field("type") type: String, @Field("sign") sign: Number, @Field("segues") segues: String = ""): OsnovaResult<LikesOld>

        /**
         * The likers are decoded into a map keyed by strings rather than into a list, so iteration
         * order follows HashMap and not the response.
         */
        @GET("content/likers/{entryId}")
        suspend fun entryVoters(@Path("entryId") entryId: Number): OsnovaResult<HashMap<String, Voter>>

        @GET("comment/likers/{commentId}")
        suspend fun commentVoters(@Path("commentId") commentId: Number): OsnovaResult<HashMap<String, Voter>>

        @FormUrlEncoded
        @POST("comment/complaint")
        suspend fun commentReport(@Field("comment_id") commentId: Number, @Field("reason_id") reasonId: Int): OsnovaResult<Result>

        @FormUrlEncoded
        @POST("entry/complaint")
        suspend fun contentComplaint(@Field("content_id") contentId: Number, @Field("reason_id") reasonId: Int): OsnovaResult<Result>

        @GET("locate")
        suspend fun locate(@Query("url") url: String): OsnovaResult<Locate>

        @GET("search-for-mentions")
        suspend fun mentionsSearch(@Query("q") query: String): OsnovaResult<List<MentionedSubsite>>

        /**
         * Unlike most endpoints, this response is decoded straight into a list with no
         * OsnovaResult wrapper.
         */
        @GET("entry/subsites")
        suspend fun entrySubsites(): List<Subsite>

        @FormUrlEncoded
        @POST("content/pin")
        suspend fun contentPin(@Field("content_id") entryId: Number, @Field("subsite_id") subsiteId: Number): OsnovaResult<Result>

        /**
         * This mixes a path parameter and a form field: the entry id goes into the URL and the
         * reason text into the body.
         */
        @FormUrlEncoded
        @POST("content/unpublish/{id}")
        suspend fun contentUnpublish(@Path("id") entryId: Number, @Field("reason_text") reasonText: String): OsnovaResult<Result>

        @FormUrlEncoded
        @POST("content/mute")
        suspend fun muteContent(@Field("id") contentId: Number, @Field("action") action: String): OsnovaResult<Success>

        /**
         * The parameter is named contentId, but here it identifies the subsite being muted or
         * unmuted. It is sent as the id field.
         */
        @FormUrlEncoded
        @POST("subsite/mute")
        suspend fun muteSubsite(@Field("id") contentId: Number, @Field("action") action: String): OsnovaResult<Success>

        @FormUrlEncoded
        @POST("subsite/ban")
        suspend fun subsiteBan(
            @Field("banned_subsite_id") bannedSubsiteId: Number,
            @Field("banned_for_subsite_id") bannedForSubsiteId: Number,
            @Field("days") days: Number,
            @Field("reason_text") reasonText: String,
            @Field("action") action: String
        ): OsnovaResult<Result>

        /**
         * This overload also sends the vertical offset as cover_y. Retrofit chooses between the
         * overloads by the Kotlin signature, and the two decode different response types.
         */
        @FormUrlEncoded
        @POST("user/me/save_cover")
        suspend fun saveCover(@Field("cover") cover: String, @Field("cover_y") top: Number): OsnovaResult<OsnovaResult<Boolean>>

        @FormUrlEncoded
        @POST("user/me/save_cover")
        suspend fun saveCover(@Field("cover") bgImage: String): OsnovaResult<SaveCover>

        @FormUrlEncoded
        @POST("user/me/save_avatar")
        suspend fun saveAvatar(@Field("avatar") avatar: String): OsnovaResult<Image>

        @FormUrlEncoded
        @POST("comment/saveCommentsSeenCount")
        suspend fun saveSeenCommentsCount(@Field("content_id") entryId: Number, @Field("count") count: Number): OsnovaResult<CommentsSeen>

        @GET("m/{channelId}")
        suspend fun mIndex(@Path("channelId") id: String): OsnovaResult<ChannelsResult>

        /**
         * With a Unit result, the response body is not decoded into any model. A normal return
         * therefore signals only a successful status, and a non-2xx status surfaces as a thrown
         * exception.
         */
        @FormUrlEncoded
        @POST("m/uploader")
        suspend fun messengerUploader(@Field("url") url: String)

        @Multipart
        @POST("m/uploader")
        suspend fun messengerUploader(@Part url: MultipartBody.Part)

        /**
         * The value passed as messageId is sent under the field name idTmp. Every field here is
         * required, so this variant carries no reply target.
         */
        @FormUrlEncoded
        @POST("m/send")
        suspend fun messengerSendMessage(
            @Field("channelId") channelId: String,
            @Field("text") text: String,
            @Field("ts") ts: Long,
            @Field("idTmp") messageId: Long,
            @Field("media") media: String
        ): OsnovaResult<MessageResult>

        /**
         * This is identical to the overload above apart from the extra replyTo field, which is
         * placed right after the channel id.
         */
        @FormUrlEncoded
        @POST("m/send")
        suspend fun messengerSendMessage(
            @Field("channelId") channelId: String,
            @Field("replyTo") reply_to: String,
            @Field("text") text: String,
            @Field("ts") ts: Long,
            @Field("idTmp") messageId: Long,
            @Field("media") media: String
        ): OsnovaResult<MessageResult>

        /**
         * The ids of all messages to remove are passed together as a single string field.
         */
        @FormUrlEncoded
        @POST("m/removeMessages")
        suspend fun messengerRemoveMessages(@Field("channelId") channelId: String, @Field("messagesIds") messagesIds: String): JsonElement

        /**
         * For form fields, Retrofit leaves out a null value entirely, so a null reason sends only
         * channelId.
         */
        @FormUrlEncoded
        @POST("m/markChannelAsSpam")
        suspend fun messengerMarkChannelAsSpam(@Field("channelId") channelId: String, @Field("reason") reason: Int?): OsnovaResult<OsnovaResult<Boolean>>

        @FormUrlEncoded
        @POST("m/markMessageAsSpam")
        suspend fun messengerMarkMessageAsSpam(@Field("channelId") channelId: String, @Field("messagesId") messageId: String)

        @FormUrlEncoded
        @POST("m/more/leave")
        suspend fun messengerChannelLeave(@Field("channelId") channelId: String)

        @FormUrlEncoded
        @POST("m/more/mute")
        suspend fun channelMute(@Field("channelId") channelId: String): OsnovaResult<Result>

        @FormUrlEncoded
        @POST("m/more/unmute")
        suspend fun channelUnmute(@Field("channelId") channelId: String): OsnovaResult<Result>

        @FormUrlEncoded
        @POST("m/more/ignore")
        suspend fun channelIgnore(@Field("channelId") channelId: String): OsnovaResult<Result>

        @FormUrlEncoded
        @POST("m/more/unignore")
        suspend fun channelUnignore(@Field("channelId") channelId: String): OsnovaResult<Result>

        /**
         * This block of Unit-returning calls keys on a numeric subsite id rather than a channel
         * id, and each one returns no decoded body.
         */
        @FormUrlEncoded
        @POST("m/more/ban")
        suspend fun messengerMoreBan(@Field("subsiteId") subsiteId: Long)

        @FormUrlEncoded
        @POST("m/more/unban")
        suspend fun messengerMoreUnBan(@Field("subsiteId") subsiteId: Long)

        @FormUrlEncoded
        @POST("m/more/active")
        suspend fun messengerMoreActive(@Field("subsiteId") subsiteId: Long)

        @FormUrlEncoded
        @POST("m/more/inactive")
        suspend fun messengerMoreInactive(@Field("subsiteId") subsiteId: Long)

        @FormUrlEncoded
        @POST("m/markAsRead")
        suspend fun messengerMarkAsRead(@Field("channelId") channelId: String, @Field("beforeTime") beforeTime: Long): JsonElement

        @GET("m/channels")
        suspend fun messengerChannels(): OsnovaResult<ChannelsResult>

        @GET("m/channels")
        suspend fun messengerChannels(@Query("channelId") channelId: String): OsnovaResult<ChannelsResult>

        /**
         * Paging goes backwards in time: beforeTime is written with Double.toString, so 1234.5 is
         * sent as beforeTime=1234.5.
         */
        @GET("m/messages")
        suspend fun messengerMessages(@Query("channelId") channelId: String, @Query("beforeTime") beforeTime: Double): OsnovaResult<MessagesResult>

        @GET("m/counter")
        suspend fun messengerGetCounter(): OsnovaResult<Counter>

        @FormUrlEncoded
        @POST("m/typing")
        suspend fun messengerTyping(@Field("channelId") channelId: String): OsnovaResult<Success>

        @FormUrlEncoded
        @POST("m/acceptChannel")
        suspend fun messengerAcceptChannel(@Field("channelId") channelId: String): JsonElement

        @GET("m/channel")
        suspend fun messengerChannel(@Query("id") id: String): OsnovaResult<ChannelResult>

        /**
         * The notification id is sent in the path of a bodiless POST, and the reply is left as a
         * raw Gson tree.
         */
        @POST("user/me/updates/read/{id}")
        suspend fun notificationsReadId(@Path("id") id: String): JsonElement

        /**
         * Favorites are paged by count and offset. For example, count 20 with offset 40 asks for
         * the third page of twenty.
         */
        @GET("user/{id}/favorites/entries")
        suspend fun entriesFavorite(
            @Path("id") id: Int,
            @Query("count") count: Number,
            @Query("offset") offset: Number
        ): OsnovaResult<List<Entry>>

        /**
         * The "more" variants share their base path with the first-page calls and add the last
         * seen id as an extra path segment.
         */
        @GET("subsite/{subsiteId}/vacancies/more/{last_id}")
        suspend fun subsiteVacanciesMore(@Path("subsiteId") subsiteId: Number, @Path("last_id") lastId: Number): OsnovaResult<JobResult>

        @GET("subsite/{subsiteId}/vacancies")
        suspend fun subsiteVacancies(@Path("subsiteId") subsiteId: Number): OsnovaResult<JobResult>

        @GET("subsite/{subsiteId}/events/more/{last_id}")
        suspend fun subsiteEventsMore(@Path("subsiteId") subsiteId: Number, @Path("last_id") lastId: Number): OsnovaResult<EventResult>

        @GET("subsite/{subsiteId}/events")
        suspend fun subsiteEvents(@Path("subsiteId") subsiteId: Number): OsnovaResult<EventResult>

        /**
         * The filter values are sent the same way as in job; only the added last_id path segment
         * tells this call apart from the first-page request.
         */
        @GET("job/more/{last_id}")
        suspend fun jobMore(
            @Path("last_id") lastId: Number,
            @Query("city_id") cityId: Number,
            @Query("area") area: Number,
            @Query("schedule") schedule: Number,
            @Query("specialization_ids") specializationIds: String
        ): OsnovaResult<JobResult>

        @GET("job")
        suspend fun job(
            @Query("city_id") cityId: Number,
            @Query("area") area: Number,
            @Query("schedule") schedule: Number,
            @Query("specialization_ids") specializationIds: String
        ): OsnovaResult<JobResult>

        @GET("events/more/{last_id}")
        suspend fun eventsMore(
            @Path("last_id") lastId: Number,
            @Query("city_id") cityId: Number,
            @Query("specialization_ids") specializationIds: String
        ): OsnovaResult<EventResult>

        @GET("events")
        suspend fun events(@Query("city_id") cityId: Number, @Query("specialization_ids") specializationIds: String): OsnovaResult<EventResult>

        @GET("user/{id}/favorites/vacancies")
        suspend fun vacanciesFavorite(
            @Path("id") id: Int,
            @Query("count") count: Int,
            @Query("offset") offset: Int
        ): OsnovaResult<List<Vacancy>>

        @GET("user/{id}/favorites/events")
        suspend fun eventsFavorite(
            @Path("id") id: Int,
            @Query("count") count: Int,
            @Query("offset") offset: Int
        ): OsnovaResult<List<Event>>

        @GET("user/{id}/favorites/comments")
        suspend fun commentsFavorite(
            @Path("id") id: Int,
            @Query("count") count: Int,
            @Query("offset") offset: Int
        ): OsnovaResult<List<CommentOld>>

        /**
         * The attachments are passed as one pre-serialised string field, not as a list.
         */
        @FormUrlEncoded
        @POST("comment/edit")
        suspend fun commentEdit(
            @Field("comment_id") id: Number,
            @Field("entry_id") contentId: Number,
            @Field("text") text: String,
            @Field("attachments") attaches: String
        ): OsnovaResult<JsonElement>

        @GET("quiz/{hash}/results")
        suspend fun quizResults(@Path("hash") hash: String): OsnovaResult<QuizBlock>

        /**
         * The item id appended after vote selects the option being voted for.
         */
        @POST("quiz/{hash}/entryId/{entry_id}/vote/{item_id}")
        suspend fun quizVote(
            @Path("hash") hash: String,
            @Path("entry_id") contentId: Number,
            @Path("item_id") itemId: String
        ): OsnovaResult<QuizBlock>

        /**
         * This uses the same path as quizVote but without the trailing item id, and it still
         * decodes a QuizBlock.
         */
        @POST("quiz/{hash}/entryId/{entry_id}/vote")
        suspend fun quizReset(@Path("hash") hash: String, @Path("entry_id") contentId: Number): OsnovaResult<QuizBlock>

        @GET("subsite/get-ignored-keywords")
        suspend fun ignoresKeywords(): OsnovaResult<Keywords>

        @GET("ignores/hashtags")
        suspend fun ignoresHashtags(): OsnovaResult<List<Keyword>>

        @GET("ignores/subsites")
        suspend fun ignoresSubsites(): OsnovaResult<List<SubsiteV2>>

        /**
         * The limit caps how many matches come back, and the matches arrive nested inside a
         * SearchResult within the OsnovaResult.
         */
        @GET("search-subsite")
        suspend fun searchSubsite(@Query("q") query: String, @Query("limit") limit: Int): OsnovaResult<SearchResult<List<SubsiteV2>>>

        @GET("search-hashtag")
        suspend fun searchHashtag(@Query("q") query: String, @Query("limit") limit: Int): OsnovaResult<SearchResult<List<Keyword>>>

        /**
         * The reply target goes in reply_to as a string, and the attachments as one serialised
         * string field.
         */
        @FormUrlEncoded
        @POST("comment/add")
        suspend fun commentAdd(
            @Field("id") contentId: Int,
            @Field("text") text: String,
            @Field("reply_to") replyTo: String,
            @Field("attachments") attaches: String
        ): OsnovaResult<CommentOld>

        /**
         * Booleans are written with toString, so the state is sent as "true" or "false".
         */
        @FormUrlEncoded
        @POST("comment/pin")
        suspend fun commentPin(@Field("id") id: Number, @Field("state") state: Boolean): OsnovaResult<CommentPin>

        @FormUrlEncoded
        @POST("comments/remove")
        suspend fun commentRemove(@Field("id") id: Number): OsnovaResult<CommentRemove>

        @FormUrlEncoded
        @POST("comments/remove-branch")
        suspend fun commentRemoveBranch(@Field("id") id: Number): OsnovaResult<CommentRemoveBranch>

        /**
         * This POST has no body or decoded result: the entry id in the path is the only data sent.
         */
        @POST("entry/{id}/hit")
        suspend fun entrySaveHitsCount(@Path("id") id: Number)

        /**
         * Comments are paged by an opaque cursor passed as the hash query parameter. The response
         * is decoded directly into CommentsResult, with no OsnovaResult wrapper.
         */
        @GET("entry/{id}/comments/{sorting}")
        suspend fun entryComments(@Path("id") id: Number, @Path("sorting") sorting: String, @Query("hash") cursor: String): CommentsResult

        @GET("disable-mention-notifications/{id}")
        suspend fun disableMentionNotifications(@Path("id") id: Number): OsnovaResult<Success>

        @GET("enable-mention-notifications/{id}")
        suspend fun enableMentionNotifications(@Path("id") id: Number): OsnovaResult<Success>

        @GET("entry/{id}/thread/{action}")
        suspend fun subscribeThread(@Path("id") id: Number, @Path("action") action: String): OsnovaResult<SubscribeThread>

        /**
         * The settings are read back as a single integer, while the update call below sends them
         * as a string field.
         */
        @GET("user/push/settings/get")
        suspend fun userPushSettingsGet(): OsnovaResult<Int>

        @FormUrlEncoded
        @POST("user/push/settings/update")
        suspend fun userPushSettingsUpdate(@Field("settings") settings: String): OsnovaResult<Any>

        @GET("user/notifications/settings/get")
        suspend fun userNotificationsSettingsGet(): OsnovaResult<Int>

        @FormUrlEncoded
        @POST("user/notifications/settings/update")
        suspend fun userNotificationsSettingsUpdate(@Field("settings") settings: String): OsnovaResult<Any>

        /**
         * Each map entry becomes its own form field. The value type is non-null, which matters
         * because Retrofit rejects null keys or values in a FieldMap.
         */
        @FormUrlEncoded
        @POST("user/me/tunecatalog")
        suspend fun userMeTuneCatalog(@FieldMap tunes: Map<String, String>)

        /**
         * The Boolean values are written as "true" or "false" for each key. The GET overload below
         * reads the settings back as a list of items.
         */
        @FormUrlEncoded
        @POST("user/me/tune-plus-settings")
        suspend fun tunePlusSettings(@FieldMap tunes: Map<String, Boolean>): OsnovaResult<Boolean>

        @GET("user/me/tune-plus-settings")
        suspend fun tunePlusSettings(): OsnovaResult<List<PlusSettingsItem>>

        /**
         * The parameter named sig is sent as the hash field, and the timestamp as the time field.
         */
        @FormUrlEncoded
        @POST("email/subscribe/opt_in")
        suspend fun emailSubscribe(
            @Field("email") email: String,
            @Field("time") timestamp: Long,
            @Field("hash") sig: String
        ): OsnovaResult<Success>

        /**
         * Retrofit repeats a field once per list element, so the list ["a", "b"] is sent as
         * keywords[]=a&keywords[]=b. An empty list sends no keywords field at all.
         */
        @FormUrlEncoded
        @POST("subsite/ignore-keywords")
        suspend fun subsiteIgnoreKeywords(@Field("keywords[]") keywords: List<String>): OsnovaResult<Success>

        @FormUrlEncoded
        @POST("user/me/subscribtion")
        suspend fun subsiteSubscribe(@Field("id") id: Int, @Field("action") action: String): OsnovaResult<Result>

        /**
         * The entry body is sent in the text field, together with the target subsite and a single
         * serialised attachments string.
         */
        @FormUrlEncoded
        @POST("entry/create")
        suspend fun entryCreate(
            @Field("text") entry: String,
            @Field("subsite_id") subsiteId: Number,
            @Field("attachments") attaches: String
        ): OsnovaResult<EntryV2>

        @FormUrlEncoded
        @POST("payments/proceed/android")
        suspend fun paymentsProceedAndroid(@Field("receipt_data") purchaseData: String): OsnovaResult<Payment>

        @GET("layout/{version}")
        suspend fun layout(@Path("version") version: String): OsnovaResult<EntryLayout>

        /**
         * The result is decoded into StringResult rather than an OsnovaResult wrapper.
         */
        @GET("user/push/topic")
        suspend fun userPushTopic(): StringResult
    }

    companion object {
        /**
         * Retrofit builds a proxy that turns each annotated call into an HTTP request using this
         * instance's base URL, client and converters. Annotation errors in a method are reported
         * when that method is first used.
         */
        fun createMethods(retrofit: Retrofit): Methods =
            retrofit.create(Methods::class.java)
    }
}
