/*
 * Binds a number block: a trimmed number string in Roboto Medium above a markdown title. Every
 * display setting depends on data.inEntry. Inside an entry both texts are selectable, have no line
 * limit and use a larger title size. Elsewhere the texts are clamped with an end ellipsis.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import ru.galnelio.osnova.databinding.WidgetBlockNumberBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

class NumberBlockView constructor(
    context: Context, attrs: AttributeSet? = null
) : BlockView<BlockData<Embeds.DBBlockNumber>>(context, attrs) {
    private val binding = WidgetBlockNumberBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockNumber>) {
        super.setData(data)

        binding.numberText.text = data.block.number.trim()
        binding.numberText.setTextIsSelectable(data.inEntry)
        binding.numberText.typeface = TypeFaceHelper.getTypeface(context, "Roboto-Medium.ttf")
        // With inEntry false, the number stops at 2 lines and the title at 8, each ending with an
        // ellipsis. With inEntry true, both have Int.MAX_VALUE lines and no ellipsis.
        binding.numberText.maxLines = if (data.inEntry) Int.MAX_VALUE else 2
        binding.numberText.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END

        binding.titleText.setNativeSelectable(data.inEntry)
        // The title is 18sp in an entry and 16sp outside it. The line height is 20dp converted to
        // pixels in both cases.
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (data.inEntry) 18f else 16f)
        binding.titleText.setLineHeight(20.dpToPxInt(context))
        binding.titleText.maxLines = if (data.inEntry) Int.MAX_VALUE else 8
        binding.titleText.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        binding.titleText.setMarkdown(data.block.title.trim(), data.inEntry)
        binding.titleText.markdownDelegateClickListener = markdownDelegateClickListener
        // This runs after setMarkdown, so it acts on the text just set, and its flag is true only
        // when inEntry is false.
        binding.titleText.clearStyleSpans(!data.inEntry)
    }

    companion object
}
