/*
 * Plays a video link in a web view by wrapping it in an iframe on a locally built HTML page. start
 * passes the link as the arg_link extra; onCreate binds the views and, if a link is present,
 * installs a listener that swaps the progress bar and the player while loading and shows a toast
 * on load errors, then loads the page. The web view pauses and resumes with the activity and is
 * destroyed and dropped in onDestroy.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.view.widget.webplayer.WebPlayerWebView;
import ru.elbevik.app.torravo.R;

public class WebVideoActivity extends OsnovaActivity {

    private String link;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.webview)
    WebPlayerWebView webPlayerWebView;

    private WebPlayerWebView.WebPlayerWebViewListener webPlayerListener;

    public static void start(Activity from, String link) {
        from.startActivity(new Intent(from, WebVideoActivity.class).putExtra("arg_link", link));
    }

    public WebVideoActivity() {
        super(R.layout.activity_webvideo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        link = getIntent().getStringExtra("arg_link");

        // Without a link nothing is loaded and no listener is set, so the screen keeps the
        // layout's initial state.
        if (link != null) {
            webPlayerListener = new WebPlayerWebView.WebPlayerWebViewListener() {
                @Override
                public void onLoadStarted() {
                    setLoading(true);
                }

                @Override
                public void onLoadFinished() {
                    setLoading(false);
                }

                @Override
                public void onLoadError() {
                    Toast.makeText(WebVideoActivity.this, R.string.osnova_common_error_loading, Toast.LENGTH_SHORT).show();
                }
            };

            webPlayerWebView.setWebPlayerWebViewListener(webPlayerListener);
            // With a null base URL the page is treated as about:blank, and the iframe fetches the
            // video from the embed URL.
            webPlayerWebView.loadDataWithBaseURL(null, buildEmbedPage(link), "text/html", "UTF-8", null);
        }
    }

    /**
     * Builds an HTML page whose iframe fills a 16:9 box: padding-bottom of 56.25% of the width
     * (9/16 = 0.5625) sets the height, and the iframe is absolutely positioned to cover it. The
     * link is HTML-escaped before it goes into src, so an & becomes &amp; and a quote stays inside
     * the attribute; a null or empty link returns null. The inline script posts 'play' to the
     * iframe's window.
     */
    private String buildEmbedPage(String embedVideoUrl) {
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);

        String result = null;
        String video = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "    * {\n" +
                "     margin: 0;\n" +
                "     padding: 0;\n" +
                "     }\n" +
                "     html {background:#000000}\n" +
                "    html, .video-container {\n" +
                "    position: relative;\n" +
                "    padding-bottom: 56.25%;\n" +
                "    padding-top: 0;\n" +
                "    height: 0;\n" +
                "    overflow: hidden;\n" +
                "    }\n" +
                "    .video-container iframe, .video-container object, .video-container embed {\n" +
                "         position: absolute;\n" +
                "         top: 0;\n" +
                "         left: 0;\n" +
                "         width: 100%;\n" +
                "         height: 100%;\n" +
                "         }\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"video-container\">\n" +
                "    " +
                "<iframe id=\"videoIframe\" src=\"%embed_url%\" width=\"100%\" height=\"100%\" frameborder=\"0\" " +
                "webkitallowfullscreen=\"\" mozallowfullscreen=\"\" allowfullscreen=\"\">\n" +
                "    </iframe>\n" +
                "    <script>\n" +
                "    var myCoub = document.getElementById('videoIframe').contentWindow;\n" +
                "    myCoub.postMessage('play', '*');\n" +
                "    </script>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        if (embedVideoUrl != null && embedVideoUrl.length() > 0) {
            result = video.replace("%embed_url%", TextUtils.htmlEncode(embedVideoUrl))
                    .replace("%width%", "100%")
                    .replace("%height%", "100%");
        }

        return result;
    }

    /**
     * Shows exactly one of the progress bar and the player; INVISIBLE keeps the player's layout
     * space while loading. Does nothing once the web view has been destroyed.
     */
    private void setLoading(boolean isLoading) {
        if (webPlayerWebView != null && progressBar != null) {
            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                webPlayerWebView.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                webPlayerWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyWebView then nulls the field, so later setLoading, onPause or onResume calls skip
        // the player.
        destroyWebView();
    }

    public void destroyWebView() {
        if (webPlayerWebView != null) {
            webPlayerWebView.destroy();
            webPlayerWebView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webPlayerWebView != null) {
            webPlayerWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webPlayerWebView != null) {
            webPlayerWebView.onResume();
        }
    }
}
