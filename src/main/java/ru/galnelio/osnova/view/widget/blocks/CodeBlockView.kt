/*
 * Shows a code snippet block: setData puts the code text into the layout, limits it to 8 lines
 * outside an entry, and attaches a tap detector to the scroll view. Touches on the scroll view go
 * through handleTouch to a GestureDetector. The detector turns a single tap into a call to
 * data.onClick, but only when the block is not inside an entry. The event is never consumed, so
 * scrolling still works.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import ru.galnelio.osnova.databinding.WidgetBlockCodeBinding
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.galnelio.osnova.view.widget.gestures.GestureListener

class CodeBlockView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : BlockView<CodeBlockView.Data>(context, set) {

    /**
     * Payload for setData. onClick receives the scroll view and is called only when inEntry is
     * false.
     */
    data class Data(
        val code: String?,
        val inEntry: Boolean = false,
        val onClick: (View) -> Unit = {}
    )

    private val binding = WidgetBlockCodeBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: Data) {
        super.setData(data)

        binding.codeText.text = blockData.code
        // Inside an entry the whole snippet shows; elsewhere it stops at 8 lines.
        binding.codeText.maxLines = when (data.inEntry) {
            true -> Integer.MAX_VALUE
            else -> 8
        }

        // Each setData call makes a new detector and a new touch listener, so taps are checked
        // against the latest data.
        val detector = GestureDetector(context, object : GestureListener {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if (!data.inEntry) data.onClick(binding.codeScrollView)
                return false
            }

            override fun onDown(e: MotionEvent) = GestureListener.DefaultImpls.onDown(this, e)
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) =
                GestureListener.DefaultImpls.onFling(this, e1, e2, velocityX, velocityY)
            override fun onLongPress(e: MotionEvent) = GestureListener.DefaultImpls.onLongPress(this, e)
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) =
                GestureListener.DefaultImpls.onScroll(this, e1, e2, distanceX, distanceY)
            override fun onShowPress(e: MotionEvent) = GestureListener.DefaultImpls.onShowPress(this, e)
        })
        binding.codeScrollView.setOnTouchListener { v, event ->
            handleTouch(detector, v, event)
        }
    }

    // Feeds the event to the detector without consuming it, so scrolling keeps working
    private fun handleTouch(gestureDetector: GestureDetector, view: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return false
    }
}
