/*
 * Embeds a music player page in a WebView with JavaScript enabled and shows a loading layout while
 * each page loads. The inner client shows that layout when a page starts and hides it when it
 * finishes. It also decides navigation: links with a music-app host go to the listener and are not
 * loaded. Other links load in place only when the block is in an entry and are blocked elsewhere.
 * setData must run before any navigation, since the client reads blockData.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.galnelio.osnova.databinding.WidgetBlockYamusicBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

class YaMusicBlockView : BlockView<BlockData<Embeds.DBBlockYaMusic>> {
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    private val binding = WidgetBlockYamusicBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockYaMusic>) {
        super.setData(data)

        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = WebClient()
            webChromeClient = WebChromeClient()
            // With a null src, return leaves setData before loading, after the settings and
            // clients are already applied.
            loadUrl(data.block.src ?: return)
        }
    }

    private inner class WebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.loadingLayout.visibility = GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding.loadingLayout.visibility = VISIBLE
        }

        // Music app links go to the listener; other links load in place only inside an entry
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // This is a substring test on the whole URL, so a host string found anywhere in it,
            // such as inside a query, counts as a match.
            if (musicLinkHosts.any { url.contains(it) }) {
                listener?.onMusicLinkClicked(url)
            } else if (blockData.inEntry) {
                return false
            }
            // Returning true stops the WebView from loading the link. This happens for music links
            // and for every link outside an entry.
            return true
        }
    }

    interface Listener {
        fun onMusicLinkClicked(url: String)
    }

    companion object {
        private val musicLinkHosts = arrayOf(
            "https://music.app.link",
            "https://music.onelink.me"
        )
    }

    /**
     * While this is null, a music link click is dropped, because navigation is still cancelled.
     */
    var listener: Listener? = null
}
