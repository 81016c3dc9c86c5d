/*
 * Renders a heading block as markdown text. setData gives the H2 text appearance to the h2, h3 and
 * h4 styles, installs link, hashtag, mention, web-link and email tags in one link colour, then
 * sets the trimmed text. inEntry chooses between full, selectable text and an 8-line preview
 * ending in an ellipsis, and it also sets the flag passed to clearStyleSpans. Link taps go to the
 * inherited markdownDelegateClickListener.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.databinding.WidgetBlockHeaderBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.util.markdown.tags.EmailTag
import ru.galnelio.osnova.util.markdown.tags.HashTag
import ru.galnelio.osnova.util.markdown.tags.Link2Tag
import ru.galnelio.osnova.util.markdown.tags.LinkTag
import ru.galnelio.osnova.util.markdown.tags.MentionTag
import ru.galnelio.osnova.util.markdown.tags.WebLinkTag
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class HeaderBlockView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : BlockView<BlockData<Embeds.DBBlockHeader>>(context, set) {

    private val binding = WidgetBlockHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockHeader>) {
        super.setData(data)

        // Any other style leaves the text appearance as it was.
        when (data.block.style) {
            "h2", "h3", "h4" -> {
                // Below API N the check throws, so the older overload that takes a context is
                // used. Any other failure from the newer call falls back the same way.
                runCatching {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) throw Exception()
                    binding.textView.setTextAppearance(R.style.osnova_theme_Text_H2)
                }.onFailure {
                    binding.textView.setTextAppearance(context, R.style.osnova_theme_Text_H2)
                }
            }
        }

        binding.textView.setNativeSelectable(data.inEntry)
        binding.textView.setMarkdownTags(arrayOf(
            LinkTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
            Link2Tag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
            HashTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
            MentionTag(context, ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
            WebLinkTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink)),
            EmailTag(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryLink))
        ))
        // The tags are installed before the markdown is applied. Leading and trailing whitespace
        // is dropped.
        binding.textView.setMarkdown(data.block.text.trim(), data.inEntry)
        binding.textView.maxLines = when (data.inEntry) {
            true -> Integer.MAX_VALUE
            else -> 8
        }
        binding.textView.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        binding.textView.markdownDelegateClickListener = markdownDelegateClickListener
        // The flag is true only for the preview, outside an entry.
        binding.textView.clearStyleSpans(!data.inEntry)
    }

}
