/*
 * Declares the news endpoints: the feed for an interval and optional list, the news lists, the
 * news settings and per-list source exclusions. The proxy comes from TJSDK.getRetrofit(). The GET
 * and POST forms of settings and listExcludes share a path and differ only by HTTP method and
 * parameters.
 */
package torravo.sdk.api.method;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJNewsList;
import torravo.sdk.api.model.TJNewsSettings;

public class TJNews {
    public NewsMethods getNewsMethods() {
        return TJSDK.getRetrofit().create(NewsMethods.class);
    }

    public interface NewsMethods {
        /**
         * Without listId only interval is sent in the query.
         */
        @GET("news")
        Observable<TJArrayList<torravo.sdk.api.model.TJNews>> news(@Query("interval") String interval);
        @GET("news")
        Observable<TJArrayList<torravo.sdk.api.model.TJNews>> news(@Query("interval") String interval,
                                             @Query("listId") String listId);
        /**
         * Three overloads of news/lists: with no parameter or with showSources the reply is parsed
         * as a list, while with listId a single TJNewsList is expected.
         */
        @GET("news/lists")
        Observable<TJArrayList<TJNewsList>> lists();
        @GET("news/lists")
        Observable<TJNewsList> lists(@Query("listId") int listId);
        @GET("news/lists")
        Observable<TJArrayList<TJNewsList>> lists(@Query("showSources") boolean showSources);
        @GET("news/settings")
        Observable<TJNewsSettings> settings();
        /**
         * listId goes under settings[mainList], and each element of listsList becomes a separate
         * settings[lists][] pair.
         */
        @FormUrlEncoded
        @POST("news/settings")
        Observable<JsonObject> settings(@Field("settings[mainList]") int listId,
                                        @Field("settings[lists][]") ArrayList<Integer> listsList);

        /**
         * Posts the excluded source ids as repeated sources[] pairs; the GET overload below reads
         * them back as a plain int array.
         */
        @FormUrlEncoded
        @POST("news/listExcludes")
        Observable<JsonObject> listExcludes(@Field("listId") String listId,
                                        @Field("sources[]") ArrayList<Integer> listsList);
        @GET("news/listExcludes")
        Observable<int[]> listExcludes(@Query("listId") String listId);
    }
}
