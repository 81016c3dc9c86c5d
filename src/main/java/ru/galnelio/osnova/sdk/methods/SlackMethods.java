/*
 * Builds a Retrofit client for one form-encoded POST. The POST sends a single string as the
 * payload form field and returns the reply as an Observable.
 */
package ru.galnelio.osnova.sdk.methods;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SlackMethods {

    public SlackMethods.Methods createMethods(Retrofit retrofit) {
        return retrofit.create(SlackMethods.Methods.class);
    }

    public interface Methods {

        @FormUrlEncoded
        @POST("services/TEAM_ID_PLACEHOLDER/CHANNEL_ID_PLACEHOLDER/WEBHOOK_TOKEN_PLACEHOLDER")
        Observable<Object> notifySpam(@Field("payload") String payload);

    }
}
