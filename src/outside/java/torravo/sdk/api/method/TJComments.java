/*
 * Declares the comment endpoints for liking a comment and posting a new one, on a Retrofit proxy
 * built from TJSDK.getRetrofit(). Both reply with TJResponse through an rx Observable.
 */
package torravo.sdk.api.method;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.TJResponse;

public class TJComments {

    public CommentsMethods getCommentsMethods() {
        return TJSDK.getRetrofit().create(CommentsMethods.class);
    }

    public interface CommentsMethods {
        /**
         * The parameter named token is sent under the hash form field.
         */
        @FormUrlEncoded
        @POST("comments/like")
        Observable<TJResponse> like(@Field("commentId") int commentId,
                                    @Field("sign") int sign,
                                    @Field("hash") String token);

        /**
         * All text values arrive as ready-made RequestBody parts, so callers choose their content
         * type; images and extra records are appended after the four named parts.
         */
        @Multipart
        @POST("comments/new")
        Observable<TJResponse> newComment(@Part("paperId") RequestBody paperId,
                                          @Part("message") RequestBody jsonString,
                                          @Part("section") RequestBody type,
                                          @Part("inReplyToCommentId") RequestBody replyId,
                                          @Part List<MultipartBody.Part> imgs,
                                          @PartMap HashMap<String, RequestBody> records);

    }
}
