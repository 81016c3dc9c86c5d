/*
 * Builds a list block at runtime, turning each item into a horizontal row that holds a marker and
 * a markdown text view. A contentType of "OL" gives number labels such as "1." and "2.", and any
 * other value gives a small round dot. The inEntry flag switches between full rendering and a
 * compact preview. Full rendering shows every item, selectable and unclamped. The preview shows at
 * most five items of four lines each. Markdown clicks inside item text are routed to this view's
 * markdownDelegateClickListener.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.databinding.WidgetBlockListBinding
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class ListBlockView(
    context: Context,
    attrs: AttributeSet? = null
) : BlockView<BlockData<DBBlock>>(context, attrs) {
    companion object

    private val binding = WidgetBlockListBinding
        .inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<DBBlock>) {
        super.setData(data)
        // Rows are rebuilt from scratch on every bind; without clearing, a reused view would stack
        // new rows under the old ones.
        binding.root.removeAllViews()
        // A null listItems leaves the block empty.
        data.block.listItems?.forEachIndexed { index, item ->
            val num = index + 1
            // Outside an entry only indexes 0 to 4 pass. With 8 items, rows "1." to "5." are built
            // and the last three are skipped.
            if (index < (if (data.inEntry) Int.MAX_VALUE else 5)) {
                val container = LinearLayoutCompat(context).apply {
                    orientation = LinearLayoutCompat.HORIZONTAL
                    LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT
                    ).apply {
                        // The 25dp start margin indents every row.
                        marginStart = 25.dpToPxInt(context)
                        layoutParams = this
                    }
                }
                container.addView(createMarker(num))
                container.addView(createItemText(item))
                binding.root.addView(container)
            }
        }
    }

    private fun createMarker(num: Int): View {
        // Numbers wrap their text, while dots are a fixed 5dp square drawn as an oval.
        val markerSize = when (blockData.block.contentType) {
            "OL" -> LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            else -> 5.dpToPxInt(context)
        }
        val layoutParams = LinearLayoutCompat.LayoutParams(markerSize, markerSize).apply {
            gravity = Gravity.TOP or Gravity.START
            // Numbers use 8dp, the same as the item text's top margin. Dots sit lower, at 18.5dp
            // in an entry and 16dp otherwise.
            topMargin = when {
                blockData.block.contentType == "OL" -> 8.dpToPxInt(context)
                blockData.inEntry -> 18.5f.dpToPxFloat(context).toInt()
                else -> 16.dpToPxInt(context)
            }
        }

        // Both the dot and the number view are built, but only the one matching contentType is
        // returned and attached.
        val markerView = View(context).apply {
            setLayoutParams(layoutParams)
            background = DrawableHelper.createGradientBuilder(context)
                .setColorResource(R.color.osnova_theme_skins_TextPrimaryDefault)
                .setShape(GradientDrawable.OVAL)
                .setCornerRadius(5)
                .build()
        }

        // Shares the same layoutParams object as markerView, which is harmless because only one of
        // the two is added to the row.
        val numberText = OsnovaTextView(context).apply {
            gravity = Gravity.START
            text = "$num.".toLowerCase()
            setLayoutParams(layoutParams)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (blockData.inEntry) 18f else 16f)
            setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
        }
        return when (blockData.block.contentType) {
            "OL" -> numberText
            else -> markerView
        }
    }

    private fun createItemText(item: String): OsnovaTextView {
        val content = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            marginStart = 8.dpToPxInt(context)
            topMargin = 8.dpToPxInt(context)
        }
        return OsnovaTextView(context).apply {
            // Item text is selectable only inside an entry.
            setNativeSelectable(blockData.inEntry)

            kotlin.runCatching {
                // below API 24 the deprecated overload is used instead
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
                    throw Exception()
                }
                setTextAppearance(R.style.osnova_theme_Text_2_Regular)
            }.onFailure {
                @Suppress("Deprecation")
                setTextAppearance(context, R.style.osnova_theme_Text_2_Regular)
            }

            setMarkdown(item.trim(), blockData.inEntry)
            gravity = Gravity.START
            setLayoutParams(content)
            // Previews clamp each item to four lines with a trailing ellipsis; entries show the
            // whole text.
            this.maxLines = if (blockData.inEntry) Integer.MAX_VALUE else 4
            this.ellipsize = if (blockData.inEntry) null else TextUtils.TruncateAt.END
            setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
            // Hands this view's markdown click handler to the item text so that links inside items
            // reach the same handler.
            markdownDelegateClickListener = this@ListBlockView.markdownDelegateClickListener
            // Receives true only outside an entry.
            clearStyleSpans(!blockData.inEntry)
        }
    }
}
