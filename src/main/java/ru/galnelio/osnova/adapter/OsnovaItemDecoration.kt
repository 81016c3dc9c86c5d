/*
 * Reserves space below each RecyclerView row and paints a divider strip into it, with size, insets
 * and colours chosen from the row's list item and the item after it. getItemOffsets and onDraw
 * both call resolveDividerPayload for the same child, so the space a row gets and the strip
 * painted in it come from one payload. That method reads the list through DecorationListAdapter,
 * unwrapping the first adapter of a ConcatAdapter. It then asks the overridable
 * createItemDividerPayload and createCardDividerPayload hooks, which subclasses extend with their
 * own view types.
 */
package ru.galnelio.osnova.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import ru.galnelio.osnova.ktx.createColorDrawable
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

@Suppress("TooManyFunctions")
abstract class OsnovaItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {
    /**
     * getItemIndexForPosition turns an adapter position into an index of items; an index outside
     * items makes the row fall back to the zero-height default payload.
     */
    interface DecorationListAdapter {
        fun getItemIndexForPosition(position: Int): Int
        val items: List<OsnovaListItem>
    }

    /**
     * height is the space in pixels below the row; the margins inset only the coloured strip,
     * while backgroundColorRes fills the full width behind it.
     */
    data class DividerPayload(
        val viewType: Int = -1,
        val itemId: Long = -1,
        val type: Int = TYPE_NORMAL,
        val height: Float = 0f,
        val marginLeft: Int = 0,
        val marginRight: Int = 0,
        val colorRes: Int = android.R.color.transparent,
        val backgroundColorRes: Int = R.color.osnova_theme_skins_BgContentDefault
    )

    /**
     * onDraw reads these: TYPE_SOLID paints colorRes, TYPE_NORMAL ignores colorRes and paints the
     * theme background colour, and any other type paints nothing.
     */
    protected companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_SOLID = 3
    }

    /**
     * Scratch rectangle filled by getDecoratedBoundsWithMargins for each child in onDraw, reused
     * instead of allocated per row.
     */
    private val childBounds = Rect()

    @Suppress("MemberVisibilityCanBePrivate")
    protected val shadowDividerHeight by lazy {
        context.resources.getDimension(R.dimen.vertical_space)
    }

    protected val normalDividerHeight by lazy {
        1f.dpToPxFloat(context)
    }

    /**
     * The item hook is asked only when a next item exists and is visible; the card hook is asked
     * when that gives null or there is no visible next item. Example: with items [A, B] and B
     * visible, A gets createItemDividerPayload and B, the last item, gets
     * createCardDividerPayload.
     */
    private fun resolveDividerPayload(view: View, parent: RecyclerView): DividerPayload {
        parent.getChildLayoutPosition(view)
        val position = parent.getChildAdapterPosition(view)

        var decorator: DividerPayload? = null
        val adapter = parent.adapter
        // Only the first adapter inside a ConcatAdapter is checked, yet the position passed on is
        // the position in the whole concatenated adapter.
        val wrappedAdapter = (adapter as? ConcatAdapter)
            ?.adapters
            ?.getOrNull(0)
            ?: adapter
        if (wrappedAdapter is DecorationListAdapter && wrappedAdapter.items.isNotEmpty()) {
            val itemPos = wrappedAdapter.getItemIndexForPosition(position)
            // getChildAdapterPosition can give NO_POSITION for a row being removed, so the
            // converted index is range-checked before use.
            val item = if (itemPos >= 0 && itemPos < wrappedAdapter.items.size) wrappedAdapter.items[itemPos] else null
            val next = if (item != null && itemPos + 1 < wrappedAdapter.items.size) wrappedAdapter.items[itemPos + 1] else null

            if (item != null && next != null && next.isVisible()) {
                // Any non-null payload here, even one of zero height, keeps the card hook below
                // from being consulted.
                decorator = createItemDividerPayload(item.getId(), item.getItemType())
            }
            decorator = decorator ?: item?.let { createCardDividerPayload(it.getId(), it.getItemType()) }
        }

        return decorator ?: DividerPayload(type = TYPE_NORMAL)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = resolveDividerPayload(view, parent)

        // The height is truncated, so 1.5 px gives 1 px and anything under 1 px gives no space,
        // the same value onDraw uses for the strip.
        outRect.set(0, 0, 0, divider.height.toInt())
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || parent.childCount == 0) {
            return
        }

        canvas.save()

        val childCount = parent.childCount
        val clipLeft: Int
        val clipRight: Int
        // With clipToPadding the strips are clipped to the padded area and inset from the padding;
        // otherwise they span the full width.
        if (parent.clipToPadding) {
            clipLeft = parent.paddingLeft
            clipRight = parent.width - parent.paddingRight
            val clipTop = parent.paddingTop
            val clipBottom = parent.height - parent.paddingBottom
            canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom)
        } else {
            clipLeft = 0
            clipRight = parent.width
        }

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val divider = resolveDividerPayload(child, parent)
            val backgroundColor = context.createColorDrawable(divider.backgroundColorRes)
            val sepColor = when (divider.type) {
                TYPE_SOLID -> context.createColorDrawable(divider.colorRes)
                TYPE_NORMAL -> context.createColorDrawable(R.color.osnova_theme_skins_Background)
                else -> null
            }
            // Example: clipLeft 0, clipRight 1080, marginLeft 48 and marginRight 32 give a strip
            // from 48 to 1048, while the background still covers 0 to parent width.
            val dividerLeft = clipLeft + divider.marginLeft
            val dividerRight = clipRight - divider.marginRight

            // Zero-height payloads, including the fallback default, are skipped, matching
            // getItemOffsets reserving no space for them.
            if (divider.height <= 0f || sepColor == null) {
                continue
            }

            parent.getDecoratedBoundsWithMargins(child, childBounds)
            // The strip occupies the bottom height pixels of the decorated bounds, the space added
            // in getItemOffsets; adding translationY keeps it attached to a row moved by an item
            // animation.
            val dividerBottom = childBounds.bottom + child.translationY.roundToInt()
            val dividerTop = dividerBottom - divider.height.toInt()

            backgroundColor.setBounds(0, dividerTop, parent.width, dividerBottom)
            backgroundColor.draw(canvas)

            sepColor.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            sepColor.draw(canvas)
        }

        canvas.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        if (parent.layoutManager == null) {
            return
        }

        @Suppress("LoopWithTooManyJumpStatements")
        for (i in 0 until parent.childCount) {
            continue
        }
    }

    @Suppress("ComplexMethod")
    protected open fun createItemDividerPayload(itemId: Long, viewType: Int): DividerPayload? {
        var dividerPayload: DividerPayload? = null

        when (viewType) {
            2, 4 -> {
                val height = normalDividerHeight
                val marginLeft = context.resources.getDimension(R.dimen.app_margin).toInt()
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft,
                    colorRes = R.color.osnova_theme_skins_LineD02,
                    backgroundColorRes = R.color.osnova_theme_bottomsheetBackground
                )
            }

            // Default TYPE_NORMAL with zero height gives no space and no painting, yet the payload
            // is non-null, so the card hook is skipped for this type.
            3 -> {
                dividerPayload = DividerPayload(
                    viewType, itemId,
                    backgroundColorRes = R.color.osnova_theme_bottomsheetBackground
                )
            }

            23, 45, 54, 76, 77, 83, 94, 96, 97 -> {
                val height = shadowDividerHeight
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height,
                    colorRes = R.color.osnova_theme_skins_Background,
                    backgroundColorRes = R.color.osnova_theme_skins_BgContentDefault
                )
            }

            61, 91, 93 -> {
                val height = normalDividerHeight
                val marginLeft = context.resources.getDimension(R.dimen.app_margin).toInt()
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft,
                    colorRes = R.color.osnova_theme_skins_LineD02
                )
            }

            72 -> {
                // Half a dp truncates to whole pixels: 1.5 px at density 3 becomes 1 px, and at
                // density 1 it becomes 0, which skips the divider.
                val height = 0.5f.dpToPxFloat(context)
                val marginLeft = 54.dpToPxInt(context)
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft,
                    colorRes = R.color.osnova_theme_skins_LineD02
                )
            }

            86 -> {
                val height = normalDividerHeight
                val marginLeft = 74.dpToPxInt(context)
                val marginRight = context.resources.getDimension(R.dimen.app_margin).toInt()
                // colorRes is passed positionally here, as the seventh argument after marginRight.
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft, marginRight,
                    R.color.osnova_theme_skins_LineD02
                )
            }

            27, 28 -> {
                val height = 1f.dpToPxFloat(context)
                val marginLeft = 64.dpToPxInt(context)
                val marginRight = context.resources.getDimension(R.dimen.app_margin).toInt()
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft, marginRight,
                    R.color.osnova_theme_skins_LineD02
                )
            }

            82 -> {
                val height = normalDividerHeight
                val marginLeft = 72.dpToPxInt(context)
                val marginRight = context.resources.getDimension(R.dimen.app_margin).toInt()
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft, marginRight,
                    R.color.osnova_theme_skins_LineD02
                )
            }

            92 -> {
                val height = normalDividerHeight
                val marginLeft = 51.dpToPxInt(context)
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft, colorRes = R.color.osnova_theme_skins_LineD02
                )
            }

            98 -> {
                val height = normalDividerHeight
                val marginLeft = 72.dpToPxInt(context)
                dividerPayload = DividerPayload(
                    viewType, itemId, TYPE_SOLID, height, marginLeft,
                    colorRes = R.color.osnova_theme_skins_LineD02
                )
            }
        }

        return dividerPayload
    }

    @Suppress("ComplexMethod")
    protected open fun createCardDividerPayload(itemId: Long, viewType: Int): DividerPayload? {
        return when (viewType) {
            42, 96, 56, 57 ->
                DividerPayload(
                    viewType, itemId, TYPE_SOLID, height = shadowDividerHeight,
                    colorRes = R.color.osnova_theme_skins_Background
                )

            else -> null
        }
    }
}
