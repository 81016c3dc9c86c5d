/*
 * Declares the account and favorites endpoints of the API as a Retrofit interface and hands out
 * proxies for it. getAccountMethods builds each proxy from the Retrofit instance that
 * TJSDK.getRetrofit() returns, so base URL, converters and call adapters all come from there. Each
 * interface method maps to one HTTP request and returns an rx Observable of the parsed reply,
 * either a model type or raw Gson JSON. Overloads that share a path differ only in which query or
 * form fields they send, such as the userId variants versus the ones without it.
 */
package torravo.sdk.api.method;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.TJAccountSetting;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.api.model.TJNotification;
import torravo.sdk.api.model.TJResult;

public class TJAccount {

    /**
     * Kinds of favoritable objects; the favorites methods below take objectType as a plain int
     * rather than this enum.
     */
    public enum FAVTYPE {
        NULL,
        PAPER,
        TWEET,
        NEWS,
        COMMENT,
        CLUB
    }

    /**
     * Asks Retrofit for a new proxy on each call, so callers can keep the result instead of
     * rebuilding it per request.
     */
    public AccountMethods getAccountMethods() {
        return TJSDK.getRetrofit().create(AccountMethods.class);
    }

    public interface AccountMethods {
        /**
         * Sent as a URL-encoded form body; all four values are passed through as given, with no
         * hashing or encoding of their meaning done here.
         */
        @FormUrlEncoded
        @POST("account/authorize")
        Observable<JsonObject> authorize(@Field("socialId") String socialId,
                                         @Field("socialType") String socialType,
                                         @Field("token") String token,
                                         @Field("hash") String hash);
        @FormUrlEncoded
        @POST("account/verifyQR")
        Observable<JsonObject> verifyQR(@Field("token") String token,
                                         @Field("hash") String hash);
        @GET("account/notifications")
        Observable<TJArrayList<TJNotification>> notifications();
        @GET("account/info")
        Observable<JsonElement> info();
        /**
         * Same endpoint as info() but adds userId to the query string, so info(42) requests
         * account/info?userId=42.
         */
        @GET("account/info")
        Observable<JsonElement> info(@Query("userId") int userId);
        @GET("account/posts")
        Observable<TJArrayList<torravo.sdk.api.model.TJClub>> posts(@Query("count") int count,
                                              @Query("offset") int offset);
        /**
         * Same path as the overload above, with userId added ahead of the count and offset paging
         * values.
         */
        @GET("account/posts")
        Observable<TJArrayList<torravo.sdk.api.model.TJClub>> posts(@Query("userId") int userId,
                                              @Query("count") int count,
                                              @Query("offset") int offset);
        /**
         * Account comments page by a page number rather than by count and offset.
         */
        @GET("account/comments")
        Observable<TJArrayList<TJComment>> comments(@Query("page") int page);
        @GET("account/comments")
        Observable<TJArrayList<TJComment>> comments(@Query("userId") int userId,
                                                    @Query("page") int page);
        @GET("account/settings")
        Observable<TJArrayList<TJAccountSetting>> settings();
        /**
         * Each element of the list becomes its own notifications[email][] form pair, so a list
         * holding 1 and 3 sends two pairs with values 1 and 3, and an empty list sends only email.
         */
        @FormUrlEncoded
        @POST("account/settings")
        Observable<JsonObject> settings(@Field("notifications[email][]") ArrayList<Integer> settings,
                                        @Field("email") String email);

        /**
         * The reply is left as raw Gson JSON, so callers parse the favorites themselves;
         * objectType is a plain int.
         */
        @GET("favorites")
        Observable<JsonElement> favorites(@Query("objectType") int type,
                                          @Query("count") int count,
                                          @Query("offset") int offset);
        /**
         * The int and String overloads post the same field names, and Retrofit sends the int in
         * its string form, so favoritesRemove(7, t) and favoritesRemove("7", t) produce the same
         * form.
         */
        @FormUrlEncoded
        @POST("favorites/remove")
        Observable<TJResult> favoritesRemove(@Field("objectId") int objectId,
                                             @Field("objectType") int objectType);
        @FormUrlEncoded
        @POST("favorites/remove")
        Observable<TJResult> favoritesRemove(@Field("objectId") String objectId,
                                             @Field("objectType") int objectType);
        /**
         * Same int and String overload pattern as favoritesRemove, on the favorites/new path.
         */
        @FormUrlEncoded
        @POST("favorites/new")
        Observable<TJResult> favoritesNew(@Field("objectId") int objectId,
                                          @Field("objectType") int objectType);
        @FormUrlEncoded
        @POST("favorites/new")
        Observable<TJResult> favoritesNew(@Field("objectId") String objectId,
                                          @Field("objectType") int objectType);
    }
}
