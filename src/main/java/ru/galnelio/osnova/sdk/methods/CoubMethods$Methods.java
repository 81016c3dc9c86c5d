/*
 * Declares a Retrofit service for coub entries, where each method maps to one HTTP call. The
 * trailing Continuation parameter makes each method a Kotlin suspend function. That is why the
 * declared return is Object: the call yields either the parsed result or the coroutine suspension
 * marker.
 */
package ru.galnelio.osnova.sdk.methods;

import com.google.gson.JsonElement;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.galnelio.osnova.sdk.model.EntryV2;
import ru.galnelio.osnova.sdk.model.OsnovaResult;
import ru.galnelio.osnova.sdk.model.Timeline;

public interface CoubMethods$Methods {
        /**
         * Posts form fields nested under coub[...] keys to change an existing entry chosen by id,
         * and parses the reply into an OsnovaResult holding the entry.
         */
        @FormUrlEncoded
        @POST("coub/edit")
        Object coubEdit(
                @Field("coub[dataForApi]") String dataForApi,
                @Field("coub[title]") String title,
                @Field("coub[description]") String description,
                @Field("coub[id]") Number id,
                Continuation<? super OsnovaResult<EntryV2>> cs
        );

        /**
         * Uses the same field set as coubEdit, but names a target subsite and a draft flag instead
         * of an id.
         */
        @FormUrlEncoded
        @POST("coub/save")
        Object coubSave(
                @Field("coub[dataForApi]") String dataForApi,
                @Field("coub[subsiteId]") Number subsiteId,
                @Field("coub[title]") String title,
                @Field("coub[description]") String description,
                @Field("coub[isDraft]") boolean isDraft,
                Continuation<? super OsnovaResult<EntryV2>> cs
        );

        /**
         * Returns the raw JsonElement, so callers read the body's structure themselves.
         */
        @GET("coubs/{id}")
        Object coubs(@Path("id") Number id, Continuation<? super JsonElement> cs);

        /**
         * Posts a body the caller has already built, unchanged, to the same coubs path.
         */
        @POST("coubs")
        Object coubs(@Body RequestBody body, Continuation<? super JsonElement> cs);

        @GET("content")
        Object content(@Query("id") Number id, Continuation<? super OsnovaResult<EntryV2>> cs);

        @GET("content")
        Object content(@Query("id") Number id, @Query("addFields") String addFields, Continuation<? super OsnovaResult<EntryV2>> cs);

        @GET("recoubs")
        Object recoubs(
                @Query("contentId") Number contentId,
                @Query("lastId") Number lastId,
                Continuation<? super OsnovaResult<List<EntryV2>>> cs
        );

        @GET("recommendations")
        Object recommendations(
                @Query("contentId") Number contentId,
                @Query("lastId") Number lastId,
                Continuation<? super OsnovaResult<List<EntryV2>>> cs
        );

        @GET("subsite/coubs")
        Object subsiteCoubs(
                @Query("subsiteId") Number subsiteId,
                @Query("sorting") String sorting,
                @Query("lastId") Number lastId,
                @Query("lastSortingValue") Number lastSortingValue,
                Continuation<? super OsnovaResult<Timeline>> cs
        );
}
