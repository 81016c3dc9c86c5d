/*
 * Fetches a parsed version of an article URL through the SDK parser API and passes it to a
 * listener. The request runs on a new thread and the result is delivered on the Android main
 * thread, so onReadabilityLoaded runs on the UI thread. Empty results and failures trigger no
 * callback.
 */
package ru.elbevik.app.torravo.util.helper;

import android.content.Context;

import ru.elbevik.app.torravo.model.ReadabilityModel;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;

public class ReadabilityHelper {

    private final Context context;
    private final String url;
    private final LoadingListener listener;

    public ReadabilityHelper(Context context, String url, LoadingListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    public void parseArticle() {
        // Each call sends a new request, so calling parseArticle twice can call the listener
        // twice.
        TJApi.getParserApi().parser(url, "YOUR_READABILITY_TOKEN")
                .a(5L)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<ReadabilityModel>() {
                    @Override
                    public void onSuccess(ReadabilityModel data) {
                        // Only non-empty data reaches the listener, so a caller sees no difference
                        // between an empty parse and a failure.
                        if (!data.isEmpty()) {
                            listener.onReadabilityLoaded(data);
                        }
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {

                    }
                });
    }

    public interface LoadingListener {
        void onReadabilityLoaded(ReadabilityModel readabilityModel);
    }

}
