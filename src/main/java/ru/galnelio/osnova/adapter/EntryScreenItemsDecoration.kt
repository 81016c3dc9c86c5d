/*
 * Sizes and paints the gaps below entry screen items in a RecyclerView whose adapter is an
 * OsnovaItemDecoration.DecorationListAdapter. For each child view, buildPayload finds the item and
 * its successor in the adapter's items, and createDividerPayload turns their view types and block
 * types into a gap height. getItemOffsets reserves that height under the child, and onDraw
 * rebuilds the same payload to fill the reserved strip with a color drawable. No state is kept
 * between calls apart from a reused Rect, so offsets and drawing match only because both derive
 * the payload the same way.
 */
package ru.galnelio.osnova.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.ktx.createColorDrawable
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.view.listitem.EntryBlockListItem
import ru.elbevik.app.torravo.R
import kotlin.math.roundToInt

class EntryScreenItemsDecoration(val context: Context): RecyclerView.ItemDecoration() {

    private val dividerBounds: Rect = Rect()

    /**
     * Sums up to four parts: one when the next item has view type 46 and the current item has no
     * block type, one for the reverse case, one chosen by the next item's block type and one by
     * the current item's block type. Example: a "text" block followed by a "header" block, neither
     * with view type 39 or 46, gets 10dp + 8dp = 18dp; an unknown block type adds 12dp on either
     * side.
     */
    private fun createDividerPayload(
        itemId: Long,
        currentItemViewType: Int,
        currentItemBlockType: String?,
        nextItemId: Long?,
        nextItemViewType: Int?,
        nextItemBlockType: String?
    ): DividerPayload {
        var dividerHeight = 0f
        // No spacing at all when either the current or the next item has view type 39
        if (currentItemViewType != 39 && nextItemViewType != 39) {
            // A null nextItemViewType, as for the last item, never equals 39 or 46, so the last
            // item only gets its own block-type part.
            dividerHeight += when {
                nextItemViewType == 46 && currentItemBlockType == null -> dpToPxFloat(8f, context)
                else -> 0f
            }
            dividerHeight += when {
                currentItemViewType == 46 && nextItemBlockType == null -> dpToPxFloat(8f, context)
                else -> 0f
            }
            dividerHeight += when (nextItemBlockType) {
                null -> 0f
                "text" -> dpToPxFloat(12f, context)
                "header" -> dpToPxFloat(10f, context)
                "special_button" -> dpToPxFloat(10f, context)
                "delimiter" -> dpToPxFloat(7f, context)
                "list" -> dpToPxFloat(7f, context)
                else -> dpToPxFloat(12f, context)
            }
            // Here "header" and "special_button" add a plain 20 when the next view type is 46 and
            // 4 otherwise, with no dp conversion, while the other cases go through dpToPxFloat.
            dividerHeight += when (currentItemBlockType) {
                null -> 0f
                "text" -> dpToPxFloat(8f, context)
                "header" -> if (nextItemViewType == 46) 20f else 4f
                "special_button" -> if (nextItemViewType == 46) 20f else 4f
                "delimiter" -> dpToPxFloat(8f, context)
                "list" -> dpToPxFloat(8f, context)
                else -> dpToPxFloat(12f, context)
            }
        }
        // Every computed payload is TYPE_COLOR with the items background color and zero margins,
        // even when its height is 0.
        return DividerPayload(
            itemId = itemId,
            viewType = currentItemViewType,
            blockType = currentItemBlockType,
            type = TYPE_COLOR,
            height = dividerHeight,
            colorRes = R.color.osnova_theme_skins_ItemsBackground
        )
    }

    data class DividerPayload(
        val viewType: Int = View.NO_ID,
        val blockType: String? = null,
        val itemId: Long = -1L,
        val type: Int = NO_DIVIDER,
        val height: Float = 0f,
        val marginLeft: Int = 0,
        val marginRight: Int = 0,
        @ColorRes val colorRes: Int = android.R.color.transparent
    )

    private val shadowDividerHeight: Float by lazy {
        context.resources.getDimension(R.dimen.vertical_space)
    }

    private val normalDividerHeight: Float by lazy {
        dpToPxFloat(1f, context)
    }

    /**
     * Returns a zero-height NO_DIVIDER payload when the adapter is not a DecorationListAdapter,
     * its items are empty, or the mapped index falls outside the list; otherwise it pairs the item
     * with the next one in the same list.
     */
    private fun buildPayload(view: View, parent: RecyclerView): DividerPayload {
        parent.getChildLayoutPosition(view)
        val itemPosition = parent.getChildAdapterPosition(view)
        if (parent.adapter is OsnovaItemDecoration.DecorationListAdapter) {
            val adapter = (parent.adapter as OsnovaItemDecoration.DecorationListAdapter)
            if (adapter.items.isNotEmpty()) {
                // Items are read from adapter.items by the index the adapter returns for this
                // position, not by the adapter position itself.
                val sectionPosition = adapter.getItemIndexForPosition(itemPosition)
                var currentItem: OsnovaListItem? = null
                var nextItem: OsnovaListItem? = null
                var nextItemBlockType: String? = null
                var itemBlockType: String? = null
                if (sectionPosition in 0 until adapter.items.size) {
                    currentItem = adapter.items[sectionPosition]
                    nextItem = if (sectionPosition + 1 < adapter.items.size)
                        adapter.items[sectionPosition + 1] else null
                    // Only EntryBlockListItem supplies a block type; any other item counts as
                    // null, which zeroes the block-type parts of the height.
                    itemBlockType = (currentItem as? EntryBlockListItem)?.type
                    nextItemBlockType = (nextItem as? EntryBlockListItem)?.type
                }
                if (currentItem != null) {
                    return createDividerPayload(
                        currentItem.getId(),
                        currentItem.getItemType(),
                        itemBlockType,
                        nextItem?.getId(),
                        nextItem?.getItemType(),
                        nextItemBlockType
                    )
                }
            }
        }
        return DividerPayload(type = NO_DIVIDER)
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
    ) {
        // Only bottom space is reserved, cut to whole pixels, so for example 18.7f becomes 18.
        outRect.set(0, 0, 0, buildPayload(view, parent).height.toInt())
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return
        val childCount = parent.childCount
        if (childCount == 0) return

        // The save/restore pair undoes the padding clip that is set inside the loop.
        canvas.save()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            val left: Int
            val right: Int
            // With clipToPadding, the strip is narrowed to the padded width and drawing is kept
            // inside the padding box.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                canvas.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
            } else {
                left = 0
                right = parent.width
            }

            // Computed from the same inputs as in getItemOffsets, so the painted strip matches the
            // space reserved below the child.
            val dividerPayload = buildPayload(child, parent)
            val drawable: Drawable? = when (dividerPayload.type) {
                TYPE_COLOR -> context.createColorDrawable(dividerPayload.colorRes)
                NO_DIVIDER -> context.createColorDrawable(R.color.osnova_theme_skins_Background)
                else -> null
            }
            val leftWithMargin = left + dividerPayload.marginLeft
            val rightWithMargin = right - dividerPayload.marginRight

            if (dividerPayload.height > 0f && drawable != null) {
                parent.getDecoratedBoundsWithMargins(child, dividerBounds)
                // Adding translationY keeps the strip attached to a child that an item animation
                // is moving.
                val bottom = dividerBounds.bottom + child.translationY.roundToInt()
                // The strip covers the bottom height pixels of the decorated bounds, which is the
                // offset area reserved in getItemOffsets.
                drawable.setBounds(leftWithMargin, bottom - dividerPayload.height.toInt(),
                    rightWithMargin, bottom)
                drawable.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        if (parent.layoutManager == null) return
        val childCount = parent.childCount

        if (childCount == 0) return
    }

    companion object {
        /**
         * Values for DividerPayload.type; onDraw picks the drawable by them and draws nothing for
         * any other value.
         */
        const val NO_DIVIDER = 1
        const val TYPE_COLOR = 3
    }
}
