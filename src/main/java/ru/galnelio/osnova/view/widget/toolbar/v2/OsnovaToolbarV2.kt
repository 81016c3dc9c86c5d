/*
 * Builds a horizontal toolbar from ToolbarItem objects and lays them out with a ConstraintSet.
 * setItems replaces the stored list and calls rebuild. rebuild inflates one view per item through
 * createView and then connects each view using the id carried by its data. LEFT items are pinned
 * to the parent's start and RIGHT items to its end. MIDDLE items stretch between the first LEFT
 * item and the first RIGHT item, or up to the parent edge when a side has no item.
 */
package ru.galnelio.osnova.view.widget.toolbar.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.toolbar.v2.widgets.ToolbarItem

class OsnovaToolbarV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val items = mutableListOf<ToolbarItem<*>>()
    private val constraints = ConstraintSet()

    init {
        setPadding(4.dpToPxInt(context), 0, 4.dpToPxInt(context), 0)
    }

    private fun constrainItemsAt(position: ToolbarItem.Position) {
        val side = if (position == ToolbarItem.Position.LEFT) ConstraintSet.START else ConstraintSet.END
        val sameSideItems = items.filter { it.data.position == position }

        for (item in sameSideItems) {
            when (position) {
                ToolbarItem.Position.RIGHT,
                ToolbarItem.Position.LEFT -> {
                    constraints.connect(item.data.id, side, id, side)
                    constraints.connect(item.data.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
                    constraints.connect(item.data.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
                }

                ToolbarItem.Position.MIDDLE -> {
                    val edgeLeft = items.firstOrNull { it.data.position == ToolbarItem.Position.LEFT }
                    val edgeRight = items.firstOrNull { it.data.position == ToolbarItem.Position.RIGHT }

                    val idLeft = edgeLeft?.data?.id ?: id
                    val idRight = edgeRight?.data?.id ?: id

                    // Example: with one LEFT item L and no RIGHT item, the middle view's start
                    // connects to L's END and its end connects to the parent's END, so it spans
                    // from L to the right edge.
                    val endLeft = if (edgeLeft == null) ConstraintSet.START else ConstraintSet.END
                    val startRight = if (edgeRight == null) ConstraintSet.END else ConstraintSet.START

                    // Middle item fills the space between the side items
                    constraints.constrainWidth(item.data.id, ConstraintSet.MATCH_CONSTRAINT)

                    constraints.connect(item.data.id, ConstraintSet.START, idLeft, endLeft)
                    constraints.connect(item.data.id, ConstraintSet.END, idRight, startRight)
                    constraints.connect(item.data.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
                    constraints.connect(item.data.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
                }
            }
        }
    }

    private fun rebuild() {
        removeAllViews()
        items.forEach {
            addView(it.createView(LayoutInflater.from(context)))
        }

        // clone copies the layout of the freshly added children, so the set starts from their
        // current parameters before the connections below are added; applyTo then writes the
        // result back to this layout.
        constraints.clone(this)
        constrainItemsAt(ToolbarItem.Position.LEFT)
        constrainItemsAt(ToolbarItem.Position.RIGHT)
        constrainItemsAt(ToolbarItem.Position.MIDDLE)
        constraints.applyTo(this)
    }

    /**
     * Replaces all items. With no arguments, the toolbar ends up with no child views. Every call
     * inflates new views for all items.
     */
    fun setItems(vararg items: ToolbarItem<*>) {
        this.items.clear()
        this.items.addAll(items)
        rebuild()
    }
}
