/*
 * Declares two endpoints, content/reveal for a URL and search, on a proxy built from
 * TJSDK.getRetrofit().
 */
package torravo.sdk.api.method;

import com.google.gson.JsonElement;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.TJArrayList;

public class TJOther {

    public OtherMethods getOtherMethods() {
        return TJSDK.getRetrofit().create(OtherMethods.class);
    }

    public interface OtherMethods {
        /**
         * The reply is kept as raw Gson JSON, so callers read its fields themselves.
         */
        @GET("content/reveal")
        Observable<JsonElement> contentReveal(@Query("url") String url);

        /**
         * Search results are parsed as club entries; type is sent as a numeric query value.
         */
        @GET("search")
        Observable<TJArrayList<torravo.sdk.api.model.TJClub>> search(@Query("q") String qString,
                                               @Query("count") int count,
                                               @Query("offset") int offset,
                                               @Query("type") int type);
    }
}
