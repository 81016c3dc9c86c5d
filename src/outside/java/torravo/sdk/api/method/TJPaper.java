/*
 * Declares the paper endpoints for paging the list, fetching one paper, counting new items and
 * reading its comments, on a proxy built from TJSDK.getRetrofit(). Each call yields its parsed
 * reply through an rx Observable.
 */
package torravo.sdk.api.method;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJComment;

public class TJPaper {

    public PaperMethods getPaperMethods() {
        return TJSDK.getRetrofit().create(PaperMethods.class);
    }

    public interface PaperMethods {
        /**
         * Pages by count and offset; the overload below adds period, and Retrofit drops a null
         * period from the query.
         */
        @GET("paper")
        Observable<TJArrayList<torravo.sdk.api.model.TJPaper>> paper(@Query("count") int count,
                                                                      @Query("offset") int offset);

        @GET("paper")
        Observable<TJArrayList<torravo.sdk.api.model.TJPaper>> paper(@Query("count") int count,
                                                                      @Query("offset") int offset,
                                                                      @Query("period") String period);

        @GET("paper/info")
        Observable<torravo.sdk.api.model.TJPaper> info(@Query("paperId") int paperId);

        @GET("paper/countNew")
        Observable<JsonObject> countNew(@Query("paperId") int paperId);

        /**
         * section=paper is fixed in the path and paperId and sortBy are appended after it,
         * mirroring the club comment calls with a different section.
         */
        @GET("comments?section=paper")
        Observable<TJArrayList<TJComment>> comments(@Query("paperId") int paperId,
                                                    @Query("sortBy") String sortBy);
        /**
         * Same fixed section for the preview call, which takes only paperId.
         */
        @GET("comments/preview?section=paper")
        Observable<TJArrayList<TJComment>> commentsPreview(@Query("paperId") int paperId);
    }
}
