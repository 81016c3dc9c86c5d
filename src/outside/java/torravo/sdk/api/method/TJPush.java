/*
 * Declares the push subscription endpoints: subscribing a token with a list of notification kinds,
 * unsubscribing it and marking one item seen. All three are form POSTs on a proxy from
 * TJSDK.getRetrofit().
 */
package torravo.sdk.api.method;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import torravo.sdk.TJSDK;

public class TJPush {

    public PushMethods getPushMethods() {
        return TJSDK.getRetrofit().create(PushMethods.class);
    }

    public interface PushMethods {
        /**
         * Each entry of notifyAbout becomes its own notifyAbout[] pair, and an empty list sends
         * only type and token.
         */
        @FormUrlEncoded
        @POST("push/subscribe")
        Observable<JsonObject> subscribe(@Field("type") int type,
                                         @Field("token") String token,
                                         @Field("notifyAbout[]") ArrayList<Integer> notifyAbout);

        @FormUrlEncoded
        @POST("push/unsubscribe")
        Observable<JsonObject> unsubscribe(@Field("type") int type,
                                           @Field("token") String token);

        @FormUrlEncoded
        @POST("push/seen")
        Observable<JsonObject> seen(@Field("id") int id);
    }
}
