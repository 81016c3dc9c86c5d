/*
 * Renders a link block styled as an attachment, with a title, the lowercased domain and a cover
 * that is either a bundled service icon or, inside an entry, a downloaded thumbnail. Data.service
 * picks the branch. SERVICE_TW and SERVICE_TG show their icon on a flat cover. Any other value
 * uses inEntry to choose between a stroked, rounded thumbnail and an empty cover. Taps and long
 * taps go to the listener with the block URL, and only when that URL is non-null.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.databinding.WidgetBlockLinkFileAttachBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class LinkFileAttachBlockView(
    context: Context,
    attrs: AttributeSet?
) : BlockView<LinkFileAttachBlockView.Data>(context, attrs) {
    /**
     * service is compared only against the two companion constants; any other value, 0 for
     * example, falls through to the thumbnail branch.
     */
    data class Data(
        val block: Embeds.DBBlockLink?,
        val inEntry: Boolean,
        val imageUrl: String?,
        val service: Int
    ) {
        companion object {
            const val SERVICE_TW = 1
            const val SERVICE_TG = 2
        }
    }

    interface Listener {
        fun onLinkClick(url: String)
        fun onLinkLongClick(url: String)
    }

    private val binding =
        WidgetBlockLinkFileAttachBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: Listener? = null

    /**
     * Inside an entry the cover gets a 1dp stroke and a 4dp corner radius. Otherwise both are set
     * to zero, which also undoes the styling on a reused view.
     */
    private fun setCoverAppearance(inEntry: Boolean) {
        binding.linkCoverContainer.strokeWidth = when {
            inEntry -> 1.dpToPxInt(context)
            else -> 0
        }
        binding.linkCoverContainer.radius = when {
            inEntry -> 4f.dpToPxFloat(context)
            else -> 0f
        }
    }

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
        binding.linkDomain.text = RegExHelper.getDomain(data.block?.url)
            .lowercase()

        // Cancels any earlier Picasso load into the cover. Without this, a slow request from a
        // previous bind could overwrite the icon or empty cover set below.
        Picasso.get().cancelRequest(binding.linkCoverImage)
        when (data.service) {
            Data.SERVICE_TW -> {
                setCoverAppearance(false)
                binding.linkCoverImage.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_tw)
                )
            }
            Data.SERVICE_TG -> {
                setCoverAppearance(false)
                binding.linkCoverImage.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_telegram)
                )
            }
            else -> {
                // Only entries load a thumbnail; outside an entry the cover is cleared instead.
                setCoverAppearance(data.inEntry)
                if (data.inEntry) {
                    val imageProvider = Picasso.get()
                    // The block's thumb wins over data.imageUrl, which is used only when thumb is
                    // null.
                    val imageUrl = data.block?.thumb?.run {
                        LeonardoOsnova.getScaledUrl(uuid, width, height, true)
                    } ?: data.imageUrl
                    val imageBuilder = if (imageUrl?.startsWith("/data/") == true) {
                        // this is offline url
                        imageProvider.load(File(imageUrl))
                    } else {
                        // Picasso rejects an empty path, so a null or empty URL becomes a fixed
                        // non-empty address and the placeholder drawable also serves as the error
                        // image.
                        imageProvider.load(if (imageUrl.isNullOrEmpty()) "http://null" else imageUrl)
                    }
                    imageBuilder
                        .resize(48.dpToPxInt(context), 48.dpToPxInt(context))
                        .centerInside()
                        .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                        .error(R.drawable.osnova_common_rectangle_placeholder)
                        .into(binding.linkCoverImage)
                } else {
                    // Clears any drawable a previous bind left in the cover.
                    binding.linkCoverImage.setImageDrawable(null)
                }
            }
        }
    }

    private fun handleClick(data: Data, view: View) {
        data.block?.url?.let {
            listener?.onLinkClick(it)
        }
    }

    /**
     * Consumes the long press even without a URL, so no click follows it.
     */
    private fun handleLongClick(data: Data, view: View): Boolean {
        data.block?.url?.let {
            listener?.onLinkLongClick(it)
        }
        return true
    }
}
