/*
 * Shows a nested embedded entry block as a single line of text. A missing or unavailable block
 * gets a message and is not clickable. An available block gets a tappable label that passes the
 * block's originalId to the listener. Each setData call sets ripple, click handler and
 * clickability again, so a reused view never keeps the state from an earlier block.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.databinding.WidgetBlockNestedEmbedBinding
import ru.galnelio.osnova.db.pojo.EmbedEntryPojo
import ru.galnelio.osnova.ktx.setRippleEnabled
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class NestedEmbedBlockView constructor(
    context: Context, attrs: AttributeSet? = null
) : BlockView<BlockData<EmbedEntryPojo?>>(context, attrs) {
    private val binding = WidgetBlockNestedEmbedBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: EmbedBlockView.Listener? = null

    override fun setData(data: BlockData<EmbedEntryPojo?>) {
        super.setData(data)

        val block = data.block
        // A null block shows the generic error text, while a present but unavailable block shows
        // the not-available text.
        if (block == null || block.isNotAvailable) {
            val messageId =
                if (block != null && block.isNotAvailable) R.string.message_block_embed_not_available_text
                else R.string.error_wtf

            binding.rootView.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
            binding.rootView.setText(messageId)

            // All three are cleared because this view may earlier have held an available block,
            // and it would otherwise keep that block's ripple and click handler.
            setRippleEnabled(false)
            setOnClickListener(null)
            isClickable = false
        } else {
            binding.rootView.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonPrimaryDefault))
            binding.rootView.text = context.getString(R.string.block_nested_embed_text)

            setRippleEnabled(true)
            // The listener is read at tap time, so one assigned after setData still gets the
            // click, and nothing happens while it is null.
            setOnClickListener {
                listener?.onEntryClick(block.originalId)
            }
        }
    }
}
