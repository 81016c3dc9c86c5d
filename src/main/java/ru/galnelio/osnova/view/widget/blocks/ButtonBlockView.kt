/*
 * Draws a tappable button block from a DBBlockButton: its text, optional text and background
 * colors, and a link opened through AppLinksActivity. Both hex colors are parsed leniently, but
 * they are used only as a pair; if either is missing or invalid, theme colors are used for both.
 * Tapping does nothing when the block has no URL.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.databinding.WidgetBlockButtonBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class ButtonBlockView(context: Context, attrs: AttributeSet? = null) :
    BlockView<BlockData<Embeds.DBBlockButton>>(context, attrs) {

    private val binding = WidgetBlockButtonBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockButton>) {
        super.setData(data)

        val textColor = data.block.textColor?.let {
            try {
                // Colors may come without the leading '#'
                val hexCode = if (it.startsWith("#") && it.length >= 4) it else "#$it"
                Color.parseColor(hexCode)
            } catch (e: Exception) {
                null
            }
        }
        val backgroundColor = data.block.backgroundColor?.let {
            try {
                val hexCode = if (it.startsWith("#") && it.length >= 4) it else "#$it"
                Color.parseColor(hexCode)
            } catch (e: Exception) {
                null
            }
        }

        binding.buttonText.apply {
            text = data.block.text
            // Custom text color applies only when the background also parsed, so a custom text
            // color is never drawn on the theme background.
            setTextColor(
                if (textColor != null && backgroundColor != null)
                    textColor
                else
                    ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)
            )
        }
        binding.buttonCard.apply {
            setOnClickListener {
                data.block.url?.let {
                    AppLinksActivity.openLink(context, it)
                }
            }
            // Uses the same both-or-neither rule as the text color, so a custom background never
            // appears under theme text.
            setCardBackgroundColor(
                if (textColor != null && backgroundColor != null)
                    backgroundColor
                else
                    ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonBackground)
            )
        }
    }
}
