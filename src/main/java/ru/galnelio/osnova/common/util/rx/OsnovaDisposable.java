/*
 * Base RxJava DisposableObserver that hands each emitted value to onResult and turns every error
 * into an OsnovaResultError for onFailure. onError parses an HTTP error body with Gson, gives I/O
 * failures a fixed message, and builds a code -1 fallback for anything else. Completion is
 * ignored.
 */
package ru.galnelio.osnova.common.util.rx;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.galnelio.osnova.sdk.model.OsnovaError;
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;

/**
 * DisposableObserver для Osnova Output Model
 */
public abstract class OsnovaDisposable<T> extends DisposableObserver<T> {
	/**
	 * onNext
	 *
	 * @param t t
	 */
	@Override
	public void onNext(T t) {
		onResult(t);
	}

	/**
	 * Result
	 *
	 * @param t t
	 */
	public abstract void onResult(T t);

	/**
	 * onError
	 *
	 * @param e e
	 */
	@Override
	public void onError(Throwable e) {
		OsnovaResultError resultError = null;

		// For an HTTP error the error body is parsed as OsnovaResultError; if the response or body
		// is missing or parsing throws, the exception is printed and resultError stays null, so
		// the fallback below fills it.
		if (e instanceof HttpException) {
			try {
				Response<?> errorResponse = ((HttpException) e).response();
				Converter<ResponseBody, OsnovaResultError> errorConverter =
					(Converter<ResponseBody, OsnovaResultError>) GsonConverterFactory.create().responseBodyConverter(
						OsnovaResultError.class, new Annotation[0], null); // GsonConverterFactory does not read the Retrofit argument
				resultError = errorConverter.convert(errorResponse.errorBody());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (e instanceof IOException) {
			resultError = new OsnovaResultError();

			OsnovaError error = new OsnovaError();
			error.setCode(-1);
			error.setInfo(new OsnovaErrorInfo(new ArrayList<>(), null, null));
			resultError.setMessage("Ошибка при получении данных");
			resultError.setError(error);
		}

		// Covers any other throwable and a failed HTTP parse: code -1, an empty info list and
		// getLocalizedMessage as the message, which can be null.
		if (resultError == null) {
			resultError = new OsnovaResultError();

			OsnovaError error = new OsnovaError();
			error.setCode(-1);
			error.setInfo(new OsnovaErrorInfo(new ArrayList<>(), null, null));
			resultError.setMessage(e.getLocalizedMessage());
			resultError.setError(error);
		}

		// Because of the fallback, onFailure is never passed null.
		onFailure(resultError);
	}

	/**
	 * Error
	 *
	 * @param e e
	 */
	public abstract void onFailure(OsnovaResultError e);

	/**
	 * onComplete
	 */
	@Override
	public void onComplete() {

	}
}
