package ru.galnelio.osnova.view.widget.srl

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /**
     * With animations the indicator scales up while it is pulled; without them it keeps its size
     * and only slides in. The offsets stay as they are.
     */
    fun setSwipeAnimations(enabled: Boolean) {
        setProgressViewOffset(enabled, progressViewStartOffset, progressViewEndOffset)
    }
}
