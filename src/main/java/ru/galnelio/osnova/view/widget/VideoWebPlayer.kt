package ru.galnelio.osnova.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that plays one embedded video (YouTube, Twitch and other iframe players) full size.
 */
@SuppressLint("SetJavaScriptEnabled")
class VideoWebPlayer(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
    }

    /**
     * Puts the embed link in a page of its own. YouTube videos autoplay from videoTime seconds;
     * Twitch clips name the page's host as their parent, which Twitch embeds require. The embed
     * link already names the video, so videoId is not needed here.
     */
    fun loadVideo(videoId: String?, iFrameLink: String, isYouTube: Boolean, isTwitchClip: Boolean, videoTime: Int) {
        val src = Uri.parse(iFrameLink).buildUpon().apply {
            if (isYouTube) appendQueryParameter("autoplay", "1").appendQueryParameter("start", videoTime.toString())
            if (isTwitchClip) appendQueryParameter("parent", PAGE_HOST)
        }.build().toString()
        val html = "<html><body style=\"margin:0;background:#000\">" +
            "<iframe src=\"$src\" width=\"100%\" height=\"100%\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>" +
            "</body></html>"
        loadDataWithBaseURL("https://$PAGE_HOST/", html, "text/html", "utf-8", null)
    }

    private companion object {
        const val PAGE_HOST = "localhost"
    }
}
