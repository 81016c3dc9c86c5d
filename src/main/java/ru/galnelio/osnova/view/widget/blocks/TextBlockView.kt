/*
 * Renders a text block's markdown in a text view. Inside an entry the text is selectable and shown
 * in full; elsewhere it is clipped to eight lines with an ellipsis. setData stores the data
 * through the base class and applies styling and limits before setting the markdown. Style spans
 * are cleared only after that, so the call sees the spans the markdown produced.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import ru.galnelio.osnova.databinding.WidgetBlockTextBinding
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class TextBlockView(
    context: Context,
    attrs: AttributeSet? = null
) : BlockView<BlockData<String?>>(context, attrs) {
    private val binding = WidgetBlockTextBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<String?>) {
        super.setData(data)

        binding.textView.setNativeSelectable(data.inEntry)

        // On API 24 and above the one-argument setTextAppearance is used. Below that, the thrown
        // exception routes into the catch, which uses the context-taking form; since the catch
        // takes any Throwable, a failure of the newer call lands there too.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.textView.setTextAppearance(R.style.osnova_theme_Text_2_Regular)
            } else {
                throw Exception()
            }
        } catch (e: Throwable) {
            binding.textView.setTextAppearance(context, R.style.osnova_theme_Text_2_Regular)
        }

        binding.textView.setLastBaselineToBottomHeight(5.dpToPxInt(context))
        // Outside an entry the text stops at 8 lines and END ellipsizing marks the cut; inside
        // one, Int.MAX_VALUE lifts the limit and ellipsizing is turned off.
        binding.textView.maxLines = if (data.inEntry) Int.MAX_VALUE else 8
        binding.textView.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        // A null block stays null through the safe calls; otherwise outer whitespace is trimmed
        // before the markdown is set.
        binding.textView.setMarkdown(data.block?.trim()?.toString(), data.inEntry)
        binding.textView.markdownDelegateClickListener = markdownDelegateClickListener
        binding.textView.clearStyleSpans(!data.inEntry)
    }
}
