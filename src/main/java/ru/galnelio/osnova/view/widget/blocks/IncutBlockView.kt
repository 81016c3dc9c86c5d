/*
 * Renders an incut block as markdown text, choosing font and alignment from the block's fields.
 * Inside an entry the text shows in full and is selectable; elsewhere it is an 8-line preview with
 * an ellipsis.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import ru.galnelio.osnova.databinding.WidgetBlockIncutBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

class IncutBlockView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : BlockView<BlockData<Embeds.DBBlockIncut>>(context, set) {

    private val binding = WidgetBlockIncutBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockIncut>) {
        super.setData(data)

        binding.textView.setNativeSelectable(data.inEntry)
        // Only the exact value "medium" loads the Roboto-Medium font; any other or null size uses
        // the default typeface.
        binding.textView.typeface = when (data.block.textSize) {
            "medium" -> TypeFaceHelper.getTypeface(context, "Roboto-Medium.ttf")
            else -> Typeface.DEFAULT
        }

        // Only "centered" centres the text; every other type keeps no gravity.
        binding.textView.gravity = when (data.block.type) {
            "centered" -> Gravity.CENTER
            else -> Gravity.NO_GRAVITY
        }

        binding.textView.maxLines = when (data.inEntry) {
            true -> Integer.MAX_VALUE
            else -> 8
        }

        binding.textView.ellipsize = when (data.inEntry) {
            true -> null
            else -> TextUtils.TruncateAt.END
        }

        // The text may be null; the safe call passes null on without trimming.
        binding.textView.setMarkdown(data.block.text?.trim(), data.inEntry)
        binding.textView.markdownDelegateClickListener = markdownDelegateClickListener
        binding.textView.clearStyleSpans(!data.inEntry)
    }

}
