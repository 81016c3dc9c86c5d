/*
 * Spawns falling game items inside this frame layout. It reuses items whose fall has already ended
 * instead of adding new views. Each call places the item at a random horizontal spot just above
 * the top edge, restores full opacity and starts its fall.
 */
package ru.galnelio.osnova.view.widget.game

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children

class GameArena @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    fun putPlayer(data: GameItem.GameData) {
        // Reuse an item whose fall animation has already finished
        var view = children.firstOrNull { it is GameItem && it.isEnded }
        val exists = view != null
        if (!exists) view = GameItem(context)

        view as GameItem
        view.setPlayer(data)
        // The x range runs from zero to the arena width minus the item's measured width, so the
        // item starts within the arena's horizontal span.
        view.translationX = (0..width - view.measuredWidth).random().toFloat()
        view.translationY = -view.measuredHeight.toFloat()
        view.alpha = 1.0f
        // Only newly created items are attached here, because recycled ones are still children of
        // this layout.
        if (!exists) {
            addView(view)
            view.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        view.start()
    }
}
