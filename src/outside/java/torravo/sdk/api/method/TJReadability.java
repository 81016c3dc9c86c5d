/*
 * Declares a single parser call that takes a page URL and a token. It is built on
 * TJSDK.getReadabilityRetrofit() rather than the main Retrofit instance, so its base URL and setup
 * can differ from those of the other endpoints.
 */
package torravo.sdk.api.method;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.elbevik.app.torravo.model.ReadabilityModel;

import rx.Observable;

import torravo.sdk.TJSDK;

public class TJReadability {

    public ReadabilityMethods getReadabilityMethods() {
        return TJSDK.getReadabilityRetrofit().create(ReadabilityMethods.class);
    }

    public interface ReadabilityMethods {
        @GET("parser")
        Observable<ReadabilityModel> parser(@Query("url") String url,
                                            @Query("token") String token);
    }
}
