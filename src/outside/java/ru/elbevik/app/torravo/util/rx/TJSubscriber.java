/*
 * Rx subscriber that turns every outcome into a call to either onSuccess or onFailure with a
 * single Error model. Stream errors are mapped to an Error by their type. Emitted values that are
 * API results with an embedded error also go to onFailure. Completion is ignored.
 */
package ru.elbevik.app.torravo.util.rx;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;

import torravo.sdk.TJSDK;
import torravo.sdk.api.model.Error;
import torravo.sdk.api.model.TJAPIError;

public abstract class TJSubscriber<E> extends Subscriber<E> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Error error = null;

        // An Error that was thrown directly, such as the one TJAction1 rethrows, passes through
        // unchanged.
        if (e instanceof Error) {
            error = (Error) e;
        } else if (e instanceof HttpException) {
            // For HTTP failures, Gson parses the response's error body into an Error. Any
            // exception during parsing is printed and leaves error null, so the fallback below
            // applies.
            try {
                Response<?> response = ((HttpException) e).response();
                Converter<ResponseBody, Error> errorConverter = (Converter<ResponseBody, Error>)
                        GsonConverterFactory.create().responseBodyConverter(Error.class, new Annotation[0], TJSDK.getRetrofit());
                error = errorConverter.convert(response.errorBody());
            } catch (Exception x) {
                x.printStackTrace();
            }
        } else if (e instanceof IOException) {
            error = new Error("Ошибка при получении данных");
        }

        // This fallback covers every other throwable and uses its localized message.
        if (error == null) error = new Error(e.getLocalizedMessage());
        onFailure(error);
    }

    @Override
    public void onNext(E e) {
        if (e instanceof TJAPIError) {
            if (((TJAPIError) e).getError() != null) {
                onFailure(((TJAPIError) e).getError());
            } else {
                onSuccess(e);
            }
        } else {
            onSuccess(e);
        }
    }

    public abstract void onSuccess(E e);

    public abstract void onFailure(Error error);
}
