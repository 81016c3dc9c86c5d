package ru.galnelio.osnova.view.widget.messages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The chat's scroll-down button with the count of new messages over its top end corner. Clicks go
 * to this view's own click listener.
 */
class ChatFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button = FloatingActionButton(context).apply {
        size = FloatingActionButton.SIZE_MINI
        isClickable = false
    }

    private val counter = TextView(context).apply {
        visibility = GONE
    }

    init {
        addView(button)
        addView(counter, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        visibility = GONE
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        button.setImageResource(iconRes)
    }

    /**
     * 0 or less hides the counter.
     */
    fun setMessagesCount(count: Int) {
        counter.text = count.toString()
        counter.visibility = if (count > 0) VISIBLE else GONE
    }

    /**
     * Shown while the list can still scroll down, towards the newest message; hidden at the bottom.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibility = if (recyclerView.canScrollVertically(1)) VISIBLE else GONE
            }
        })
    }
}
