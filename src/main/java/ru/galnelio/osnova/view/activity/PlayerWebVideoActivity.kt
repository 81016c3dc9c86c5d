/*
 * Shows a full-screen web video player whose arguments travel as intent extras. The start helper
 * writes each extra under the name of a matching property, and the property delegates read it back
 * lazily under that same name, so renaming a property keeps both sides in step. onCreate checks
 * the link, wires the clients and hands the values to the player view, while the lifecycle
 * overrides pass pause, resume and destroy to it. The inner clients toggle the progress bar around
 * page loads and show an error toast on failures, skipping listed error descriptions.
 */
package ru.galnelio.osnova.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isGone

import ru.galnelio.osnova.databinding.ActivityPlayerWebBinding
import ru.galnelio.osnova.ktx.showActivityToast
import ru.elbevik.app.torravo.R

class PlayerWebVideoActivity : AppCompatActivity() {
    companion object {
        /**
         * The two flags are always non-null here, but videoTime defaults to null, which bundleOf
         * stores as a null extra; that extra reads back as null and becomes 0 in onCreate.
         */
        fun start(context: Context, videoId: String?, iFrameLink: String?, isYouTube: Boolean, isTwitchClip: Boolean, videoTime: Int? = null) =
            context.startActivity(
                Intent(context, PlayerWebVideoActivity::class.java).putExtras(
                    bundleOf(
                        PlayerWebVideoActivity::videoId.name to videoId,
                        PlayerWebVideoActivity::iFrameLink.name to iFrameLink,
                        PlayerWebVideoActivity::isYouTube.name to isYouTube,
                        PlayerWebVideoActivity::isTwitchClip.name to isTwitchClip,
                        PlayerWebVideoActivity::videoTime.name to videoTime
                    )
                )
            )
    }

    /**
     * Each value is read from the intent on first access in onCreate, and an extra of an
     * unexpected type throws ClassCastException at that point.
     */
    private val videoId: String? by VideoIdArgumentDelegate()
    private val iFrameLink: String? by IFrameLinkArgumentDelegate()
    private val isYouTube: Boolean? by IsYouTubeArgumentDelegate()
    private val isTwitchClip: Boolean? by IsTwitchClipArgumentDelegate()
    private val videoTime: Int? by VideoTimeArgumentDelegate()
    private lateinit var binding: ActivityPlayerWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerWebBinding.inflate(layoutInflater)

        // Window features must be requested before content is set, so this call stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(binding.root)

        // A missing or empty link ends the screen with a toast, and return skips the player setup.
        if (iFrameLink.isNullOrEmpty()) {
            showActivityToast(R.string.error_loading_data)
            finish()
            return
        } else {
            binding.webPlayer.webViewClient = WebClient()
            binding.webPlayer.webChromeClient = ChromeClient()
            // toString is needed because a delegated String? cannot be smart cast, and it is
            // non-null here. Absent flags default to false, and an absent time defaults to 0.
            binding.webPlayer.loadVideo(
                videoId,
                iFrameLink.toString(),
                isYouTube ?: false,
                isTwitchClip ?: false,
                videoTime ?: 0
            )
        }
    }

    /**
     * Forwards the activity lifecycle so the player pauses and resumes along with the screen.
     */
    override fun onPause() {
        super.onPause()
        binding.webPlayer.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webPlayer.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * binding is assigned before the early finish, so destroy also works when the link was
     * missing.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.webPlayer.destroy()
    }

    private inner class ChromeClient : WebChromeClient() {

        /**
         * Replaces the default poster with a 50x50 bitmap, which starts fully transparent when it
         * is created.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
        }
    }

    private inner class WebClient : WebViewClient() {

        /**
         * Error descriptions are matched by exact string equality.
         */
        private val ignoredErrors = listOf("net::ERR_INSUFFICIENT_RESOURCES")

        /**
         * The bar is hidden when a page finishes and shown again by onPageStarted for the next
         * load.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.progressBar.isGone = true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding.progressBar.isGone = false
        }

        /**
         * The newer overload's default implementation forwards main-frame errors to this one. With
         * the version checks, this method shows the toast only below M, and the newer overload
         * shows it from M upward.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)

            // API level <=22 call
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                if (!ignoredErrors.contains(description))
                    showActivityToast(R.string.error_loading_data)
        }

        /**
         * The default handler cancels the load, so every SSL error stops the page and shows the
         * toast.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            showActivityToast(R.string.error_loading_data)
        }

        // API level >=23 call
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                // ERROR_UNKNOWN is not reported. A null description becomes "null", which is not
                // ignored.
                if (error?.errorCode != WebViewClient.ERROR_UNKNOWN && !ignoredErrors.contains(error?.description.toString()))
                    showActivityToast(R.string.error_loading_data)
        }
    }
}
