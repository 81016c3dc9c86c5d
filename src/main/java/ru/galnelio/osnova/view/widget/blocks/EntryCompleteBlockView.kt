/*
 * Shows an entry-complete block whose pen icon can wobble. startAnimation creates one endless
 * animator that slides the icon 8dp to the right while tilting it 15 degrees back, reversing every
 * 400 ms. stopAnimation cancels and drops it, so a later start builds a new one.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ru.galnelio.osnova.databinding.WidgetEntryCompleteBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import java.util.UUID

class EntryCompleteBlockView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : BlockView<Any>(context, set) {

    private val binding = WidgetEntryCompleteBinding.inflate(LayoutInflater.from(context), this, true)

    private var hashCache = 0
    private var animator: ObjectAnimator? = null

    fun startAnimation() {
        // Calling start again while the animator exists does nothing.
        if (animator != null) return
        animator = ObjectAnimator.ofPropertyValuesHolder(
            binding.penIcon,
            PropertyValuesHolder.ofFloat(FrameLayout.TRANSLATION_X, 0f, 8f.dpToPxFloat(context)),
            PropertyValuesHolder.ofFloat(FrameLayout.ROTATION, 0f, -15f)
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 400
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Each instance draws a random hash on its first call and keeps it, and equals stays
        // identity, so the two agree. A sum of 0 is not cached and is drawn again on the next
        // call.
        if (hashCache == 0) hashCache = 527 + UUID.randomUUID().hashCode()
        return hashCache
    }
}
