/*
 * Declares the club endpoints: listing entries, fetching one entry, counting new items, liking,
 * posting a new entry with images and reading its comments. getClubMethods builds the proxy from
 * TJSDK.getRetrofit(), and each interface method becomes one request whose reply arrives through
 * an rx Observable. The entry model shares the simple name TJClub with this class, so it is
 * written fully qualified throughout.
 */
package torravo.sdk.api.method;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import ru.elbevik.app.torravo.model.TJCLubLikeResult;

import rx.Observable;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.api.model.TJResponse;

public class TJClub {

    public ClubMethods getClubMethods() {
        return TJSDK.getRetrofit().create(ClubMethods.class);
    }

    public interface ClubMethods {
        /**
         * Paging uses count and offset; a null type or sortMode is left out of the query string by
         * Retrofit.
         */
        @GET("club")
        Observable<TJArrayList<torravo.sdk.api.model.TJClub>> club(@Query("count") int count,
                                                                    @Query("offset") int offset,
                                                                    @Query("type") String type,
                                                                    @Query("sortMode") String sortMode);
        /**
         * hit and hitHash travel together in the query next to entryId; hit is declared long here.
         */
        @GET("club/item")
        Observable<torravo.sdk.api.model.TJClub> clubItem(@Query("entryId") int entryId,
                                                           @Query("hit") long hit,
                                                           @Query("hitHash") String hitHash);

        /**
         * Calls the same club/item endpoint as clubItem, differing only in taking hit as an int.
         */
        @GET("club/item")
        Observable<torravo.sdk.api.model.TJClub> clubItems(@Query("entryId") int entryId,
                                                           @Query("hit") int hit,
                                                           @Query("hitHash") String hitHash);

        /**
         * The two overloads send type either as a number or as text, both under the same type
         * query key.
         */
        @GET("club/countNew")
        Observable<JsonObject> countNew(@Query("entryId") int entryId,
                                        @Query("type") int type);

        @GET("club/countNew")
        Observable<JsonObject> countNew(@Query("entryId") int entryId,
                                        @Query("type") String type);

        /**
         * sign and hash are posted as form fields next to entryId, and the reply is parsed into
         * TJCLubLikeResult rather than TJResponse.
         */
        @FormUrlEncoded
        @POST("club/like")
        Observable<TJCLubLikeResult> like(@Field("entryId") int entryId,
                                          @Field("sign") int sign,
                                          @Field("hash") String hash);

        /**
         * Multipart request: title, url and content become named parts, each element of imgs is
         * added as is since a MultipartBody.Part carries its own name and headers, and every
         * records entry becomes a part named by its key.
         */
        @Multipart
        @POST("club/new")
        Observable<TJResponse> clubNew(@Part("title") RequestBody title,
                                       @Part("url") RequestBody url,
                                       @Part("content") RequestBody jsonString,
                                       @Part List<MultipartBody.Part> imgs,
                                       @PartMap HashMap<String, RequestBody> records);

        /**
         * The path already holds section=club, so Retrofit appends paperId and sortBy after it,
         * giving comments?section=club&paperId=5&sortBy=... for clubId 5; the entry id travels
         * under the paperId key.
         */
        @GET("comments?section=club")
        Observable<TJArrayList<TJComment>> comments(@Query("paperId") int clubId,
                                                    @Query("sortBy") String sortBy);

        @GET("comments/preview?section=club")
        Observable<TJArrayList<TJComment>> commentsPreview(@Query("paperId") int clubId);

    }

}
