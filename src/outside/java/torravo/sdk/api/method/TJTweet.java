/*
 * Declares the tweet endpoints: paging the feed, reading the blacklist, and adding or removing a
 * tweopleId from it, on a proxy from TJSDK.getRetrofit().
 */
package torravo.sdk.api.method;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJTweetBlacklistItem;

public class TJTweet {

    public TweetMethods getTweetMethods() {
        return TJSDK.getRetrofit().create(TweetMethods.class);
    }

    public interface TweetMethods {
        /**
         * count and offset page the feed, and Retrofit leaves a null listId or interval out of the
         * query.
         */
        @GET("tweets")
        Observable<TJArrayList<torravo.sdk.api.model.TJTweet>> tweets(@Query("count") int count,
                                                @Query("offset") int offset,
                                                @Query("listId") String listId,
                                                @Query("interval") String interval);
        @GET("tweets/blacklist")
        Observable<TJArrayList<TJTweetBlacklistItem>> tweetsBlacklist();

        /**
         * Remove and add post the same two fields to different paths, so swapping the two calls
         * flips the effect; hash is passed through unchanged.
         */
        @FormUrlEncoded
        @POST("tweets/blacklistRemove")
        Observable<JsonObject> tweetsBlacklistRemove(@Field("tweopleId") String tweopleId,
                                                     @Field("hash") String hash);
        @FormUrlEncoded
        @POST("tweets/blacklistAdd")
        Observable<JsonObject> tweetsBlacklistAdd(@Field("tweopleId") String tweopleId,
                                                     @Field("hash") String hash);

    }
}
