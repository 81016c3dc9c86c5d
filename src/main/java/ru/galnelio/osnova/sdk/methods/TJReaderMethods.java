/*
 * Declares a Retrofit GET that loads reader items for a listId; removeSimilar=true is fixed in the
 * path, so every request carries it.
 */
package ru.galnelio.osnova.sdk.methods;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.galnelio.osnova.sdk.model.TJReaderItem;

public class TJReaderMethods {

    public interface Methods {

        @GET("read?removeSimilar=true")
        Observable<ArrayList<TJReaderItem>> read(@Query("listId") String listId);

    }
}
