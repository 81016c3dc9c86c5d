/*
 * Declares the purchase endpoints for checking status, submitting a receipt and starting a trial,
 * each replying with raw JSON, on a proxy from TJSDK.getRetrofit().
 */
package torravo.sdk.api.method;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

import torravo.sdk.TJSDK;

public class TJPurchase {

    public PurchasesMethods getPurchasesMethods() {
        return TJSDK.getRetrofit().create(PurchasesMethods.class);
    }
    public interface PurchasesMethods {
        @GET("purchases/check")
        Observable<JsonObject> check();

        @FormUrlEncoded
        @POST("purchases/proceedAndroid")
        Observable<JsonObject> proceedAndroid(@Field("track") String track,
                                              @Field("receiptData") String receiptData);
        /**
         * Not form-encoded and taking no parameters, so this POST carries no fields.
         */
        @POST("purchases/trial")
        Observable<JsonObject> trial();
    }
}
