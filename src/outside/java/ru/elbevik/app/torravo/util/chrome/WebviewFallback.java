/*
 * Fallback for when Custom Tabs can't be used: it hands the activity and the Uri's string form to
 * a FallBackListener, and does nothing when the listener is null.
 */
package ru.elbevik.app.torravo.util.chrome;

import android.app.Activity;
import android.net.Uri;

public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    private final FallBackListener listener;

    public WebviewFallback(FallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void openFallback(Activity activity, Uri url) {
        if (listener != null) {
            listener.onFallback(activity, url.toString());
        }
    }

    public interface FallBackListener {
        void onFallback(Activity activity, String url);
    }
}
