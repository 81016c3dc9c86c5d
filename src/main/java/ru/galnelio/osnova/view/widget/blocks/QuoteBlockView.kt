/*
 * Shows a quote embed as its text plus an author row built from a name line, a description line
 * and a round thumbnail. setData sets up each of the three text views the same way. Inside an
 * entry they are selectable and unlimited; elsewhere they are line-capped with an end ellipsis,
 * and all use BlockView's shared markdown click delegate. Picasso loads the thumbnail only when
 * the block has one. Each author part, and the whole author row, has its visibility worked out at
 * the end from which pieces are present.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.databinding.WidgetBlockQuoteBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class QuoteBlockView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BlockView<BlockData<Embeds.DBBlockQuote>>(context, attrs) {
    /**
     * Inflated and attached at construction, so the text and avatar views exist before setData.
     */
    private val binding: WidgetBlockQuoteBinding = WidgetBlockQuoteBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockQuote>) {
        super.setData(data)

        binding.textView.setNativeSelectable(data.inEntry)
        binding.textView.setMarkdown(data.block.text?.trim(), data.inEntry)
        // Outside an entry the quote is cut at 8 lines.
        binding.textView.maxLines = if (data.inEntry) Int.MAX_VALUE else 8
        binding.textView.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        // textSize picks the font weight, not the size: "medium" selects the Roboto Medium file,
        // and any other value, including null, uses the default typeface.
        binding.textView.typeface = if (data.block.textSize == "medium") 
            TypeFaceHelper.getTypeface(context, "Roboto-Medium.ttf") 
        else 
            Typeface.DEFAULT
        binding.textView.markdownDelegateClickListener = markdownDelegateClickListener
        // Passes true only outside an entry, the same as the name and description views below.
        binding.textView.clearStyleSpans(!data.inEntry)

        binding.nameText.setNativeSelectable(data.inEntry)
        binding.nameText.setMarkdown(data.block.subline1?.trim(), data.inEntry)
        // The name line, like the description line, is limited to 2 lines outside an entry.
        binding.nameText.maxLines = if (data.inEntry) Int.MAX_VALUE else 2
        binding.nameText.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        binding.nameText.markdownDelegateClickListener = markdownDelegateClickListener
        binding.nameText.clearStyleSpans(!data.inEntry)

        binding.descriptionText.setNativeSelectable(data.inEntry)
        binding.descriptionText.setMarkdown(data.block.subline2?.trim(), data.inEntry)
        binding.descriptionText.maxLines = if (data.inEntry) Int.MAX_VALUE else 2
        binding.descriptionText.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        binding.descriptionText.markdownDelegateClickListener = markdownDelegateClickListener
        binding.descriptionText.clearStyleSpans(!data.inEntry)

        data.block.thumb?.let { file ->
            val picasso = Picasso.get()
            val path = LeonardoOsnova.getScaledUrl(file.uuid, file.width, file.height, true)
            // Local files are read from disk, an empty path falls back to a dummy URL
            val requestCreator = if (path != null && path.contains("/data/"))
                picasso.load(File(path))
            else
                picasso.load(if (path.isNullOrEmpty()) "http://null" else path)
            // The thumbnail is centre-cropped to a 40dp square, with a circle placeholder both
            // while loading and on error.
            requestCreator
                .resize(
                    40.dpToPxInt(context),
                    40.dpToPxInt(context)
                )
                .centerCrop()
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .into(binding.avatar)
            // The avatar's parent must give it LinearLayoutCompat params, or this cast throws.
            val params = binding.avatar.layoutParams as LinearLayoutCompat.LayoutParams
            // Inside an entry the avatar aligns to the top of the author row; elsewhere it is
            // centred vertically.
            params.gravity = if (data.inEntry)
                Gravity.TOP
            else
                Gravity.CENTER_VERTICAL
            // The params are assigned back so that the changed gravity is applied through
            // setLayoutParams.
            binding.avatar.layoutParams = params
        }
        // Visibility is checked on the raw sublines, not the trimmed ones, so a whitespace-only
        // subline still shows its view with blank text.
        binding.nameText.isVisible = !data.block.subline1.isNullOrEmpty()
        binding.descriptionText.isVisible = !data.block.subline2.isNullOrEmpty()
        binding.avatar.isVisible = data.block.thumb != null
        // The author row is hidden only when the name, the description and the avatar are all
        // hidden.
        binding.authorLayout.isVisible = binding.nameText.isVisible || binding.descriptionText.isVisible || binding.avatar.isVisible
    }

    companion object
}
