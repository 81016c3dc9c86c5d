/*
 * Hosts web content in a WebView that is configured once, when it is built. At that point it
 * builds a user-agent string from package and display data, sets cookies for the configured
 * domain, and registers a JavaScript bridge named Android. Page scripts call postMessage on that
 * bridge with a key and a JSON value. The bridge moves the call to the main thread, parses the
 * value with Gson into the nested data classes, and passes it to the WebViewListener if one is
 * set. Native code answers the page through evaluateScript, and AudioEventTrigger builds the audio
 * event scripts for it. Changes in content height go out through HeightChangeListener from
 * invalidate.
 */
package ru.galnelio.osnova.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.common.R
import ru.galnelio.osnova.devicetoken.DeviceTokenManager

/**
 * setupWebView runs from init and reads configuration and deviceTokenManager, so it relies on the
 * generated Hilt_CustomWebView constructor injecting them first; otherwise reading those lateinit
 * fields would throw.
 */
@AndroidEntryPoint(WebView::class)
class CustomWebView constructor(
        context: Context,
        attrs: AttributeSet?
) : Hilt_CustomWebView(context, attrs) {

    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var deviceTokenManager: DeviceTokenManager

    /**
     * Declared above the init block so that it already exists when setupWebView registers it,
     * because Kotlin runs initializers in declaration order.
     */
    private val webAppInterface = WebAppInterface()

    internal var webViewListener: WebViewListener? = null

    /**
     * Last height passed to the listener; it starts at 0, so the first positive content height is
     * always reported.
     */
    private var lastContentHeight = 0
    var heightChangeListener: HeightChangeListener? = null

    init {
        setupWebView()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun setupWebView() {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        val widgetContext = context
        // Stays null if any lookup below throws, and the user agent then becomes an empty string.
        var deviceInfo: HashMap<String, String>? = null
        try {
            val packageInfo = widgetContext.packageManager.getPackageInfo(widgetContext.packageName, 0)
            val windowManager = widgetContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(metrics)

            deviceInfo = hashMapOf(
                "project_name" to "tj",
                "app_version" to (packageInfo.versionName ?: "0"),
                "app_version_short" to "7.2.1",
                "app_build" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString(),
                "device_os" to "Android",
                "device_os_version" to Build.VERSION.RELEASE,
                "device_locale" to Locale.getDefault().toString(),
                "device_name" to Build.MODEL,
                "build_type" to "release",
                "device_screen_height" to metrics.heightPixels.toString(),
                "device_screen_width" to metrics.widthPixels.toString()
            )
        } catch (ignored: Exception) {
        }

        // For example, device "M1", OS "14", locale "en_US" and a 1080x2400 display give
        // "tj-app/7.2.1; release (M1; Android/14; en_US; 1080x2400)".
        val userAgent = deviceInfo?.let {
            String.format(
                "%s-app/%s; %s (%s; Android/%s; %s; %s)",
                it["project_name"],
                it["app_version_short"],
                it["build_type"],
                it["device_name"],
                it["device_os_version"],
                it["device_locale"],
                it["device_screen_width"] + "x" + it["device_screen_height"]
            )
        } ?: ""

        // forceDark exists only from API 29; the night-mode resource forces dark, otherwise the
        // WebView decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.forceDark = if (context.resources.getBoolean(R.bool.is_night_mode)) {
                WebSettings.FORCE_DARK_ON
            } else {
                WebSettings.FORCE_DARK_AUTO
            }
        }
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.userAgentString = userAgent
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(this@CustomWebView, true)

            val username = configuration.getUsername()
            val password = configuration.getPassword()
            val domain = configuration.getDomain()

            // All cookies below are set for this same URL, built from the configured username,
            // password and domain.
            val cookieDomain = "https://$username:$password@$domain"

            // The key becomes "x-device-token".
            val cookieKey = "X-Device-Token".lowercase()
            val cookie = "$cookieKey=${deviceTokenManager.deviceToken}"

            setCookie(cookieDomain, cookie)

            // The aid cookie is only set when the manager has a non-empty value
            deviceTokenManager.osnovaAid
                .takeIf { !it.isNullOrEmpty() }
                ?.let { cookie ->
                    setCookie("https://$username:$password@$domain", cookie)
                }

            // Carries the same user-agent string as a cookie; it is empty when deviceInfo could
            // not be built.
            setCookie("https://$username:$password@$domain", "User-Agent=$userAgent")
        }
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Page scripts reach the bridge as window.Android.postMessage(key, value).
        addJavascriptInterface(webAppInterface, "Android")
    }

    fun evaluateScript(message: String) {
        // For example, stoppedScript() becomes "javascript:window.__audioEventTrigger('stopped',
        // {src: ""});".
        val url = "javascript:$message;"
        loadUrl(url)
    }

    /**
     * Returning false without calling super skips WebView's own handling of generic motion events,
     * such as mouse scroll, and reports them as unhandled.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun invalidate() {
        super.invalidate()

        // Runs on every invalidate but reports only positive heights that differ from the last
        // one; content heights 0, 500, 500, 820 produce callbacks for 500 and 820.
        if (contentHeight <= 0 || contentHeight.equals(lastContentHeight)) return
        lastContentHeight = contentHeight
        heightChangeListener?.onHeightChanged(lastContentHeight)
    }

    fun setWebViewListener(webViewListener: WebViewListener) {
        this.webViewListener = webViewListener
    }

    data class Settings(
        val webviewListener: WebViewListener,
        val webviewClient: WebViewClient
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and JSON fields
     * that are missing stay null.
     */
    data class GalleryClickObject(
        @SerializedName("items")
        private var items: List<String>? = null,

        @SerializedName("start")
        private var start: String? = null,
    ) {
        fun getItems() = items

        // An unparsable start index falls back to the first item
        fun getStartItem(): String? {
            // A missing start is read as "0"; with three items, start "2" returns the third item.
            val index = try {
                (start ?: "0").toInt()
            } catch (ignored: Exception) {
                0
            }
            // An index at or past the list size, or a null or empty list, yields null.
            return if (index < (items?.size ?: 0)) items?.get(index) else null
        }
    }

    data class GalleryMediaClickObject(
        @SerializedName("items")
        private var items: List<GalleryMediaItem>? = null,

        @SerializedName("start")
        private var start: String? = null,
    ) {
        fun getItems() = items

        // An unparsable start index falls back to the first item
        fun getStartItem(): GalleryMediaItem? {
            // Same index lookup as GalleryClickObject.getStartItem, applied to media items.
            val index = try {
                (start ?: "0").toInt()
            } catch (ignored: Exception) {
                0
            }
            return if (index < (items?.size ?: 0)) items?.get(index) else null
        }

        data class GalleryMediaItem(
            @SerializedName("src")
            private var src: String? = null,

            @SerializedName("videoSrc")
            private var videoSrc: String? = null,

            @SerializedName("title")
            private var title: String? = null
        ) {
            /**
             * A non-empty videoSrc wins, so a video item plays its video rather than its preview
             * src.
             */
            fun getPlayableSrc() = if (videoSrc.isNullOrEmpty()) {
                src
            } else {
                videoSrc
            }

            fun getSrc() = src
            /**
             * False when videoSrc is null or lacks "format/mp4".
             */
            fun isMp4() = videoSrc?.contains("format/mp4") == true
            fun getTitle() = title
        }
    }

    data class AudioObject (
        @SerializedName("name")
        private var name: String? = null,

        @SerializedName("data")
        private var data: AudioDataObject? = null,
    ) {
        fun getData() = data
        fun getName() = name
    }

    /**
     * When JSON omits the numeric fields, they default to volume 0, currentTime 0 and playbackRate
     * 1.
     */
    data class AudioDataObject(
        @SerializedName("volume")
        private val volume: Float = 0f,

        @SerializedName("src")
        private val src: String? = null,

        @SerializedName("title")
        private val title: String? = null,

        @SerializedName("cover")
        private val cover: String? = null,

        @SerializedName("author")
        private val author: String? = null,

        @SerializedName("currentTime")
        private val currentTime: Float = 0f,

        @SerializedName("playbackRate")
        private val playbackRate: Float = 1.0f
    ) {
        fun getSrc() = src
        fun getTitle() = title
        fun getAuthor() = author
        fun getCoverUrl(width: Int?): String? {
            // Only a cover ending in "/" gets a resize suffix; cover "c/" with width 300 becomes
            // "c/-/resize/300x/". Any other value is returned unchanged.
            if (cover.isNullOrEmpty() || !cover.endsWith("/")) return cover
            return "$cover-/resize/${width}x/"
        }
        fun getCurrentTime() = currentTime
        fun getPlaybackRate() = playbackRate
    }

    object AudioEventTrigger {
        /**
         * Sends an empty src, because no track is playing.
         */
        fun stoppedScript() = "window.__audioEventTrigger('stopped', {src: \"\"})"
        fun pauseScript(src: String) = "window.__audioEventTrigger('pause', {src: ${jsString(src)}})"
        fun playingScript(src: String) = "window.__audioEventTrigger('playing', {src: ${jsString(src)}})"

        private fun jsString(value: String): String {
            val builder = StringBuilder("\"")
            for (c in value) {
                if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                    builder.append(c)
                } else {
                    builder.append(String.format(Locale.ROOT, "\\u%04x", c.code))
                }
            }
            builder.append('"')
            return builder.toString()
        }
    }

    /**
     * Each callback matches one postMessage key and runs on the main thread.
     */
    interface WebViewListener {
        fun onGalleryClick(items: List<String>?, initialSrc: String?)
        fun onMediaClick(items: List<GalleryMediaClickObject.GalleryMediaItem>?, initialSrc: GalleryMediaClickObject.GalleryMediaItem?)

        fun onImageClick(item: GalleryMediaClickObject.GalleryMediaItem)
        fun onAudioClick(item: AudioObject)
        fun onUnauthorizedClick(url: String)
    }

    interface HeightChangeListener {
        fun onHeightChanged(height: Int)
    }

    /**
     * Inner class, so it can read gson and the current webViewListener from the enclosing view.
     */
    inner class WebAppInterface {
        @JavascriptInterface
        fun postMessage(key: String, value: String) {
            // WebView calls JavascriptInterface methods on a background thread, so parsing and
            // callbacks are posted to the main looper before they touch listeners or views.
            Handler(Looper.getMainLooper()).post {
                // "document_resize" and any unknown key are ignored.
                when(key) {
                    "audio" -> {
                        val audioObject = gson.fromJson(value, AudioObject::class.java)
                        // An audio message with no data object is dropped.
                        if (audioObject != null && audioObject.getData() != null) {
                            webViewListener?.onAudioClick(audioObject)
                        }
                    }
                    "document_resize" -> {

                    }
                    "images_click" -> {
                        // The listener is checked first so that no JSON is parsed when nobody is
                        // listening.
                        if (webViewListener != null) {
                            val galleryClick = gson.fromJson(value, GalleryClickObject::class.java)

                            // A missing or empty items list produces no callback.
                            if (galleryClick != null && !galleryClick.getItems().isNullOrEmpty()) {
                                webViewListener?.onGalleryClick(galleryClick.getItems(), galleryClick.getStartItem())
                            }
                        }
                    }
                    "image_click_v2" -> {
                        // This key carries one media item rather than a gallery object.
                        webViewListener?.onImageClick(
                            gson.fromJson(value, GalleryMediaClickObject.GalleryMediaItem::class.java)
                        )
                    }
                    "media_click" -> {
                        if (webViewListener != null) {
                            val mediaClick = gson.fromJson(value, GalleryMediaClickObject::class.java)

                            if (mediaClick != null && !mediaClick.getItems().isNullOrEmpty()) {
                                webViewListener?.onMediaClick(mediaClick.getItems(), mediaClick.getStartItem())
                            }
                        }
                    }
                    "unauthorized_click" -> {
                        // The raw value string is passed on as the URL, without parsing.
                        webViewListener?.onUnauthorizedClick(value)
                    }
                }
            }
        }
    }

    companion object
}
