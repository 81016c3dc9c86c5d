/*
 * Horizontal counterpart of the row divider: reserves space to the right of each row and paints a
 * strip there, using a payload chosen from the item and its neighbour. getItemOffsets and onDraw
 * both resolve the payload per child, so the gap and the strip match. With the base hooks, only
 * items of view type 25 that are not last get a gap.
 */
package ru.galnelio.osnova.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

open class OsnovaItemDecorationHorizontal(private val context: Context) : RecyclerView.ItemDecoration() {
    data class DividerPayload(
        val type: Int = TYPE_NORMAL,
        val size: Int = 0,
        val colorRes: Int = android.R.color.transparent
    )

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_SOLID = 3
    }

    private val childBounds = Rect()

    /**
     * Reads items directly from an OsnovaListAdapter, with no ConcatAdapter unwrapping; any other
     * adapter gets the zero-size default. Because the base createDefaultDividerPayload returns
     * null, every item reaches createEndDividerPayload unless a subclass overrides it.
     */
    private fun resolveDividerPayload(view: View, parent: RecyclerView): DividerPayload {
        parent.getChildLayoutPosition(view)
        val position = parent.getChildAdapterPosition(view)

        var decorator: DividerPayload? = null
        val adapter = parent.adapter
        if (adapter is OsnovaListAdapter && adapter.items.isNotEmpty()) {
            val itemPos = adapter.toPosition(position)
            // isLast compares the converted index, so for an index outside items it is false and
            // item is null anyway.
            val isLast = itemPos == adapter.items.size - 1
            val item = if (itemPos >= 0 && itemPos < adapter.items.size) adapter.items[itemPos] else null
            val next = if (item != null && itemPos + 1 < adapter.items.size) adapter.items[itemPos + 1] else null

            if (item != null && next != null && next.isVisible()) {
                decorator = createDefaultDividerPayload(item.getItemType())
            }
            decorator = decorator ?: item?.let { createEndDividerPayload(it.getItemType(), isLast) }
        }

        return decorator ?: DividerPayload(TYPE_NORMAL)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = resolveDividerPayload(view, parent)

        // Space goes only to the right of the row, in whole pixels.
        outRect.set(0, 0, divider.size, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || parent.childCount == 0) {
            return
        }

        canvas.save()

        val clipTop: Int
        val clipBottom: Int
        if (parent.clipToPadding) {
            clipTop = parent.paddingTop
            clipBottom = parent.height - parent.paddingBottom
            val clipLeft = parent.paddingLeft
            val clipRight = parent.width - parent.paddingRight
            canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom)
        } else {
            clipTop = 0
            clipBottom = parent.height
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val divider = resolveDividerPayload(child, parent)
            val sepColor = when (divider.type) {
                // TYPE_SOLID with the transparent default colour paints nothing visible, so the
                // gap shows what lies behind the list.
                TYPE_SOLID -> ColorDrawable(ContextCompat.getColor(parent.context, divider.colorRes))
                TYPE_NORMAL -> ColorDrawable(ContextCompat.getColor(context, R.color.osnova_theme_skins_Background))
                else -> null
            }

            // Zero-size payloads, including the fallback default, are skipped because no space was
            // reserved for them.
            if (divider.size <= 0 || sepColor == null) {
                continue
            }

            parent.getDecoratedBoundsWithMargins(child, childBounds)
            // Follows the row's translationX during animations; the strip spans the padded height
            // when clipToPadding is set, otherwise the full height.
            val dividerRight = childBounds.right + child.translationX.roundToInt()
            val dividerLeft = dividerRight - divider.size

            sepColor.setBounds(dividerLeft, clipTop, dividerRight, clipBottom)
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

    /**
     * Example: a type-25 item at index 0 of three gets a 10 dp transparent gap; the same item at
     * index 2 gets null and so the zero-size default.
     */
    protected open fun createEndDividerPayload(viewType: Int, isLast: Boolean): DividerPayload? {
        return if (viewType == 25 && !isLast) {
            DividerPayload(TYPE_SOLID, 10.dpToPxInt(context), android.R.color.transparent)
        } else {
            null
        }
    }

    protected open fun createDefaultDividerPayload(viewType: Int): DividerPayload? {
        return null
    }
}
