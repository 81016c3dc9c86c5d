/*
 * Shows a warning block as one markdown line of its title followed by its text, then bolds the
 * title. Inside an entry the text is selectable, unlimited and spaced at 1.5; elsewhere it stops
 * at 8 lines with an ellipsis and spacing 1.4. Bolding runs last, after the markdown is set and
 * spans are cleared, so it works on the final text.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import ru.galnelio.osnova.databinding.WidgetBlockWarningBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.setBold
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

class WarningBlockView(
    context: Context,
    attrs: AttributeSet? = null
) : BlockView<BlockData<Embeds.DBBlockWarning>>(context, attrs) {
    private val binding = WidgetBlockWarningBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockWarning>) {
        super.setData(data)
        binding.textView.setNativeSelectable(data.inEntry)
        // The separating space is added only when the trimmed title is non-empty, so title " Note
        // " with text "Read" gives "Note Read", and an empty title gives just "Read".
        binding.textView.setMarkdown(
            "${data.block.title.trim()}${if (data.block.title.trim().isEmpty()) "" else " "}${data.block.text.trim()}",
            data.inEntry
        )
        binding.textView.setLineSpacing(0F, if (data.inEntry) 1.5F else 1.4F)
        binding.textView.maxLines = if (data.inEntry) Int.MAX_VALUE else 8
        binding.textView.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        binding.textView.markdownDelegateClickListener = markdownDelegateClickListener
        binding.textView.clearStyleSpans(!data.inEntry)
        // The range starts at the first occurrence of the title as stored, untrimmed, and spans
        // its length.
        binding.textView.setBold(
            binding.textView.text.indexOf(data.block.title),
            binding.textView.text.indexOf(data.block.title) + data.block.title.length
        )
    }
}
