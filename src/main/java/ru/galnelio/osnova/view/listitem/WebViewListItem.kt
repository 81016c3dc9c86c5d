/*
 * Hosts a CustomWebView as a list row for one entry and gives the owner access to it for loading
 * HTML, lifecycle calls, state saving and script calls. bindViewHolder applies the client and
 * listener from Settings, remembers the holder so getViewHolder can return it, and calls
 * Listener.onFirstBind once per item instance. Equality, hash and toString cover configuration,
 * settings and entryId only, leaving out the stored holder, flag and listener.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemWebviewBinding
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class WebViewListItem(
    private val configuration: OsnovaConfiguration,
    private val settings: CustomWebView.Settings,
    private val entryId: Int
) : OsnovaListItem {
    override fun getItemType(): Int = 99
    /**
     * Null until the first bind, then replaced by whichever holder was bound last.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Set even when no listener exists at first bind, so a listener added later never gets
     * onFirstBind.
     */
    private var initialized = false
    private var listener: Listener? = null

    override fun getId(): Long {
        return entryId.toLong()
    }

    /**
     * Setup runs on every bind, including rebinding the same holder.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ViewHolder
        viewHolder = h

        h.binding.webview.setupWebView()
        h.binding.webview.webViewClient = settings.webviewClient
        h.binding.webview.setWebViewListener(settings.webviewListener)

        if (!initialized) {
            listener?.onFirstBind()
            initialized = true
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewListItem) return false

        if (configuration != other.configuration) return false
        if (settings != other.settings) return false
        if (entryId != other.entryId) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are combined with the usual multiplier 31, with entryId added as its raw value.
        var result = configuration.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + entryId
        return result
    }

    override fun toString(): String {
        return "WebViewListItem(" +
                "configuration=$configuration, " +
                "settings=$settings, " +
                "entryId=$entryId)"
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemWebviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getViewHolder(): ViewHolder? {
        return viewHolder
    }

    /**
     * Inner so that load can read the item's configuration for the base URL.
     */
    inner class ViewHolder(val binding: ListitemWebviewBinding) : BaseViewHolder(binding.root) {
        init {
            // Registered once per holder; every reported web view height is copied to fakeview at
            // full width.
            binding.webview.heightChangeListener = object : CustomWebView.HeightChangeListener {
                override fun onHeightChanged(height: Int) {
                    binding.fakeview.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                }
            }
        }

        fun destroy() {
            binding.webview.destroy()
        }

        fun load(html: String) {
            // Relative links in the HTML resolve against https plus the configured domain; no
            // history URL is given.
            val baseUrl = "https://${configuration.domain}"
            binding.webview.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
        }

        fun onResume() {
            binding.webview.onResume()
        }

        fun onPause() {
            binding.webview.onPause()
        }

        /**
         * Returns a fresh Bundle filled by saveState, meant to be passed back later to setState.
         */
        fun getState(): Bundle {
            val bundle = Bundle()
            binding.webview.saveState(bundle)
            return bundle
        }

        fun setState(state: Bundle) {
            binding.webview.restoreState(state)
        }

        fun sendMessage(message: String) {
            binding.webview.evaluateScript(message)
        }
    }

    interface Listener {
        fun onFirstBind()
    }

    companion object
}
