/*
 * Adds a strip below each item of a paged RecyclerView and paints it. The strip's height, side
 * margins and colour come from a DividerPayload, chosen by the item's view type and by whether the
 * next item is visible. createPayload builds the payload from the first adapter of a
 * ConcatAdapter. getItemOffsets reserves the payload's height as a bottom inset, and onDraw paints
 * into that inset, so both rely on the same payload for each child. The payload is rebuilt on
 * every layout and draw call.
 */
package ru.galnelio.osnova.adapter.paging

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.ktx.createColorDrawable
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class PagingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Reused by onDraw for each child's decorated bounds, so no rectangle is allocated per child.
     */
    private val bounds = Rect()

    /**
     * Lazy, so resources are read only when a payload first needs this height; after that the
     * value stays fixed for this decoration.
     */
    private val shadowDividerHeight by lazy { context.resources.getDimension(R.dimen.vertical_space) }
    private val normalDividerHeight by lazy { 1f.dpToPxFloat(context) }

    sealed class DividerType {
        object Space : DividerType()
        object Normal : DividerType()
    }

    /**
     * The defaults describe no strip: a height of 0 gives no offset, and onDraw skips the item.
     */
    data class DividerPayload(
        val viewType: Int = -1,
        val itemId: Long = -1,
        val type: DividerType = DividerType.Normal,
        val height: Float = 0f,
        val marginLeft: Int = 0,
        val marginRight: Int = 0,
        val colorRes: Int = android.R.color.transparent
    )

    private fun createPayload(view: View, parent: RecyclerView): DividerPayload {
        parent.getChildLayoutPosition(view)
        /**
         * The adapter position is checked only against the first adapter. Positions past its
         * itemCount, such as a footer placed after it, keep both items null and end in the
         * zero-height default.
         */
        val position = parent.getChildAdapterPosition(view)
        var lastItem: OsnovaListItem? = null
        var currentItem: OsnovaListItem? = null
        val adapter = parent.adapter as? ConcatAdapter
        val listAdapter = adapter?.adapters?.get(0) as? PagingListAdapter
        if (listAdapter != null) {
            if (position in 0 until listAdapter.itemCount) {
                currentItem = listAdapter.getItemAt(position)
                // At the last position there is no next item, so only a space payload can apply;
                // for example, at position 9 of 10 items lastItem stays null.
                if (position + 1 < listAdapter.itemCount) {
                    lastItem = listAdapter.getItemAt(position + 1)
                }
            }
        }
        // A divider depends on the following item; otherwise only a trailing space may be added
        return (if (currentItem != null && lastItem != null && lastItem.isVisible()) {
            createDividerPayload(currentItem.getId(), currentItem.getItemType())
        } else null)
                ?: (if (currentItem != null) {
                    createSpacePayload(
                        currentItem.getId(),
                        currentItem.getItemType()
                    )
                } else null)
                ?: DividerPayload(type = DividerType.Normal)
    }

    private fun createSpacePayload(itemId: Long, viewType: Int): DividerPayload? {
        return when (viewType) {
            45 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                shadowDividerHeight,
                0,
                0,
                R.color.osnova_theme_skins_Background
            )
            else -> null
        }
    }

    private fun createDividerPayload(itemId: Long, viewType: Int): DividerPayload? {
        return when (viewType) {
            4, 2, 61, 91, 93 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                normalDividerHeight,
                context.resources.getDimension(R.dimen.app_margin).toInt(),
                0,
                R.color.osnova_theme_skins_LineD02
            )
            92 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                normalDividerHeight,
                51.dpToPxInt(context),
                0,
                R.color.osnova_theme_skins_LineD02
            )
            82 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                normalDividerHeight,
                72.dpToPxInt(context),
                context.resources.getDimension(R.dimen.app_margin).toInt(),
                R.color.osnova_theme_skins_LineD02
            )
            86 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                normalDividerHeight,
                74.dpToPxInt(context),
                context.resources.getDimension(R.dimen.app_margin).toInt(),
                R.color.osnova_theme_skins_LineD02
            )
            98 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                normalDividerHeight,
                72.dpToPxInt(context),
                0,
                R.color.osnova_theme_skins_LineD02
            )
            // These view types get a full-width strip of vertical_space height in the background
            // colour instead of a thin inset line.
            23, 54, 76, 77, 83, 94, 96, 97 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                shadowDividerHeight,
                0,
                0,
                R.color.osnova_theme_skins_Background
            )
            // Has height 0 but is not null, so this view type ends the chain with no strip at all.
            3 -> DividerPayload(viewType, itemId)
            27, 28 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                1f.dpToPxFloat(context),
                64.dpToPxInt(context),
                context.resources.getDimension(R.dimen.app_margin).toInt(),
                R.color.osnova_theme_skins_LineD02
            )
            72 -> DividerPayload(
                viewType,
                itemId,
                DividerType.Space,
                0.5f.dpToPxFloat(context),
                54.dpToPxInt(context),
                0,
                R.color.osnova_theme_skins_LineD02
            )
            else -> null
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val payload = createPayload(view, parent)
        // Only the bottom is inset. The float height is truncated, so 1.5 px reserves 1 px, which
        // matches the truncation in onDraw.
        outRect.set(0, 0, 0, payload.height.toInt())
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || parent.childCount == 0) return
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding, strips are clipped to the padding box and start and end at the
        // padding. Otherwise they span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val payload = createPayload(child, parent)
            val bgColor = context.createColorDrawable(R.color.osnova_theme_skins_BgContentDefault)
            val dividerColor = when(payload.type) {
                DividerType.Space -> context.createColorDrawable(payload.colorRes)
                DividerType.Normal -> context.createColorDrawable(R.color.osnova_theme_skins_Background)
            }
            val dividerLeft = left + payload.marginLeft
            val dividerRight = right - payload.marginRight
            if (payload.height > 0) {
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // The strip sits at the bottom of the decorated bounds, which include the inset
                // from getItemOffsets. Adding translationY lets the strip move with children that
                // are being animated.
                val dividerBottom = bounds.bottom + child.translationY.roundToInt()
                val dividerTop = dividerBottom - payload.height.toInt()
                // The full-width background is drawn first and the divider over it, between the
                // margins. The margins therefore show the content background; for example, a
                // marginLeft of 72 dp leaves that width in the background colour.
                bgColor.setBounds(0, dividerTop, parent.width, dividerBottom)
                bgColor.draw(canvas)
                dividerColor.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                dividerColor.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        if (parent.layoutManager == null || parent.childCount == 0) return
    }
}
