/*
 * Passes NestedScrollView's scroll changes to a single replaceable listener, which receives the
 * view and both the new and old scroll offsets.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class CustomNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    fun interface OnScrollChangedListener {
        fun onScrollChanged(view: NestedScrollView, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var onScrollChangedListener: OnScrollChangedListener? = null

    /**
     * One listener at a time; null removes it. It is called after the view has scrolled.
     */
    fun setOnScrollChangedListener(listener: OnScrollChangedListener?) {
        onScrollChangedListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after super, so the view's own scroll handling has finished. t minus oldt is the
        // vertical step: t 120 and oldt 100 mean 20 px down.
        onScrollChangedListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
