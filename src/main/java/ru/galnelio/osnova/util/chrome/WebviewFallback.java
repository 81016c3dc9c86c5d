package ru.galnelio.osnova.util.chrome;

import android.app.Activity;
import android.net.Uri;

/**
 * Passes the URI to the listener as a String.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    private final FallBackListener listener;

    public WebviewFallback(FallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void openUri(Activity activity, Uri uri) {
        listener.onFallback(activity, uri.toString());
    }

    public interface FallBackListener {
        void onFallback(Activity activity, String url);
    }
}
