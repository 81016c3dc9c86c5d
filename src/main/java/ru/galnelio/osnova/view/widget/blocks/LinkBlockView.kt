/*
 * Renders a link preview block with a title, a second line, the lowercased domain and a 48dp cover
 * thumbnail loaded with Picasso, and passes taps on the whole view to a listener as the link URL.
 * setData rebinds everything on each call. That includes fresh click handlers that capture the new
 * Data, so a reused view reports the URL it was last bound to. applyTextStyles is separate and
 * only changes text sizes, line heights and margins, so callers must invoke it themselves.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.databinding.WidgetBlockLinkBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class LinkBlockView(
    context: Context,
    attrs: AttributeSet? = null
) : BlockView<LinkBlockView.Data>(context, attrs) {
    /**
     * block may be null, in which case the text fields receive null and taps report nothing;
     * imageUrl is only a fallback used when the block carries no thumb.
     */
    data class Data(
        val block: Embeds.DBBlockLink?,
        val inEntry: Boolean = false,
        val imageUrl: String? = null
    )

    interface Listener {
        fun onLinkClick(url: String)
        fun onLinkLongClick(url: String)
    }

    private val binding =
        WidgetBlockLinkBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * While this is null, taps and long taps are ignored.
     */
    var listener: Listener? = null

    fun applyTextStyles() {
        binding.linkTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        binding.linkTitle.setLineHeight(22.dpToPxInt(context))
        binding.linkSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        binding.linkSubtitle.setLineHeight(22.dpToPxInt(context))

        (binding.linkSubtitle.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = 1.dpToPxInt(context)
            binding.linkSubtitle.layoutParams = this
        }

        binding.linkDomain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        binding.linkDomain.setLineHeight(18.dpToPxInt(context))

        // add additional spacing between image and title
        (binding.linkCoverContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = 12.dpToPxInt(context)
            binding.linkCoverContainer.layoutParams = this
        }
    }

    /**
     * Only toggles the progress bar; the image request in setData never calls it, so the caller
     * drives it.
     */
    fun setImageLoading(isLoading: Boolean) {
        binding.progressBar.isVisible = isLoading
    }

    override fun setData(data: Data) {
        super.setData(data)
        binding.root.setOnClickListener {
            handleClick(data, it)
        }
        binding.root.setOnLongClickListener {
            handleLongClick(data, it)
        }
        binding.linkTitle.text = data.block?.title
        // A missing or empty description falls back to the raw URL, so the second line is not left
        // blank.
        binding.linkSubtitle.text = when {
            data.block?.description.isNullOrEmpty() -> data.block?.url
            else -> data.block?.description
        }
        binding.linkDomain.text = RegExHelper.getDomain(data.block?.url)
            .lowercase()

        val imageProvider = Picasso.get()
        // A thumb on the block takes priority, scaled through getScaledUrl; data.imageUrl is used
        // only when thumb is null.
        val imageUrl = data.block?.thumb?.run {
            LeonardoOsnova.getScaledUrl(uuid, width, height, true)
        } ?: data.imageUrl

        val imageBuilder = if (imageUrl?.startsWith("/data/") == true) {
            // this is offline url
            imageProvider.load(File(imageUrl))
        } else {
            // Picasso rejects an empty path. A null or empty URL is therefore swapped for a fixed
            // non-empty address, so the request still runs and shows the shared placeholder
            // drawable.
            imageProvider.load(if (imageUrl.isNullOrEmpty()) "http://null" else imageUrl)
        }
        // Downscales into a 48dp square without cropping; the placeholder and the error image are
        // the same drawable.
        imageBuilder
            .resize(48.dpToPxInt(context), 48.dpToPxInt(context))
            .centerInside()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(binding.linkCoverImage)
    }

    private fun handleClick(data: Data, view: View) {
        data.block?.url?.let {
            listener?.onLinkClick(it)
        }
    }

    /**
     * Returns true even when there is no URL. This consumes the long press, so a normal click is
     * not also delivered.
     */
    private fun handleLongClick(data: Data, view: View): Boolean {
        data.block?.url?.let {
            listener?.onLinkLongClick(it)
        }
        return true
    }
}
