/*
 * Hosts an embedded video player in a frame that shows a progress bar while the web view is hidden
 * during page loads and swaps them when loading ends or fails. Loading waits for the first global
 * layout: loadVideo stores the URL and, until layout has happened, only keeps the layout listener
 * registered. The listener then records the view's size, sets layoutReady and calls loadVideo
 * again. That second call builds an HTML page around an iframe sized to the measured height and
 * hands it to the web view.
 */
package ru.galnelio.osnova.view.widget.webplayer;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;

public class WebPlayerView extends FrameLayout {

    @BindView(R.id.webview)
    WebPlayerWebView mWebPlayerWebView;
    @BindView(R.id.progress)
    ProgressBar mProgresBar;

    WebPlayerWebView.WebPlayerWebViewListener webPlayerWebViewListener;
    String embedVideoUrl;
    boolean layoutReady;
    // Waits for the first layout so the page can be built with the view's real height.
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            height = getHeight();
            width = getWidth();

            if (!layoutReady && embedVideoUrl != null) {
                layoutReady = true;
                loadVideo(embedVideoUrl);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The shorter removal method exists only from Jelly Bean; older releases need
                    // the deprecated spelling.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }
    };
    private int width;
    private int height;

    public WebPlayerView(Context context) {
        super(context);
        initViews();
    }

    public WebPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Clears any children so the inflated layout is this frame's only content.
        removeAllViews();
        View views = inflate(getContext(), R.layout.widget_webplayerview, null);
        addView(views);
        // In the layout editor nothing is bound, so both view fields stay null; showProgress
        // checks for this.
        if (!isInEditMode()) {
            ButterKnife.bind(this, views);
            webPlayerWebViewListener = new WebPlayerWebView.WebPlayerWebViewListener() {
                @Override
                public void onLoadStarted() {
                    showProgress(true);
                }

                @Override
                public void onLoadFinished() {
                    showProgress(false);
                }

                @Override
                public void onLoadError() {
                    showProgress(false);
                }
            };

            mWebPlayerWebView.setWebPlayerWebViewListener(webPlayerWebViewListener);

            // Starts in the loading state, so the web view stays hidden until the first page
            // finishes.
            showProgress(true);

            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void showProgress(boolean show) {
        if (mWebPlayerWebView != null && mProgresBar != null) {
            if (show) {
                mProgresBar.setVisibility(VISIBLE);
                mWebPlayerWebView.setVisibility(INVISIBLE);
            } else {
                mProgresBar.setVisibility(INVISIBLE);
                mWebPlayerWebView.setVisibility(VISIBLE);
            }
        }
    }

    public String getEmbedVideoUrl() {
        return embedVideoUrl;
    }

    /**
     * Private because the stored URL must stay in step with loadVideo, which reads it back after
     * layout.
     */
    private void setEmbedVideoUrl(String embedVideoUrl) {
        this.embedVideoUrl = embedVideoUrl;
    }

    public void loadVideo(String embedVideoUrl) {
        setEmbedVideoUrl(embedVideoUrl);
        // Removing before adding keeps repeated calls before layout from registering the listener
        // more than once.
        if (!layoutReady) {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            if (mWebPlayerWebView != null) {
                String iframe = buildIframePage(embedVideoUrl);
                // A null or empty URL yields no page, so the current content and progress state
                // are left as they are.
                if (iframe != null) {
                    showProgress(true);
                    // The page is passed as inline HTML with no base URL.
                    mWebPlayerWebView.loadDataWithBaseURL(null, iframe, "text/html", "UTF-8", null);
                }
            }
        }
    }

    /**
     * The padding-bottom of 56.25% gives the container a 16:9 shape. Example: "a/embed/1" becomes
     * "a/embed/1?autoplay=1" and "a?x=2" becomes "a?x=2&autoplay=1". Quotes become &quot; so the
     * URL cannot close the src attribute. Height is the measured pixel height, which is 0 if no
     * layout has run yet.
     */
    private String buildIframePage(String embedVideoUrl) {
        String html = "<!DOCTYPE html><html><head><style>* { margin: 0; padding: 0; } html {background:#000000} html, .video-container {     position: relative;     padding-bottom: 56.25%;     padding-top: 0;     height: 0;     overflow: hidden; }  .video-container iframe, .video-container object, .video-container embed {     position: absolute;     top: 0;     left: 0;     width: 100%;     height: 100%; }</style></head><body><div class=\"video-container\"><iframe id=\"videoIframe\" src=\"%embed_url%\" width=\"%width%\" height=\"%height%\" frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe></div><script></script></body></html>";
        String iframePage = null;
        if (embedVideoUrl != null && embedVideoUrl.length() > 0) {
            iframePage = html
                    .replace("%embed_url%", (embedVideoUrl + (embedVideoUrl.contains("?") ? "&" : "?") + "autoplay=1").replace("\"", "&quot;"))
                    .replace("%width%", "100%")
                    .replace("%height%", String.valueOf(height));
        }
        return iframePage;
    }
}
