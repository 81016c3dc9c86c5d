package ru.galnelio.osnova.view.widget.webplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the embedded video pages of WebPlayerView and WebVideoActivity. Tells its listener
 * when the page starts, finishes or fails to load.
 */
public class WebPlayerWebView extends WebView {

    public interface WebPlayerWebViewListener {
        void onLoadStarted();

        void onLoadFinished();

        void onLoadError();
    }

    private WebPlayerWebViewListener webPlayerWebViewListener;

    public WebPlayerWebView(Context context) {
        this(context, null);
    }

    public WebPlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The embedded players run in script.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webPlayerWebViewListener != null) {
                    webPlayerWebViewListener.onLoadStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webPlayerWebViewListener != null) {
                    webPlayerWebViewListener.onLoadFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page counts; a failed sub-resource leaves the player as it is.
                if (webPlayerWebViewListener != null && request.isForMainFrame()) {
                    webPlayerWebViewListener.onLoadError();
                }
            }
        });
    }

    public void setWebPlayerWebViewListener(WebPlayerWebViewListener webPlayerWebViewListener) {
        this.webPlayerWebViewListener = webPlayerWebViewListener;
    }
}
