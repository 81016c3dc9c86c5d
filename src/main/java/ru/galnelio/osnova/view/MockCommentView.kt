/*
 * Shows a placeholder comment whose child views pulse with the osnova_theme_shimmer animation
 * while refresh is in effect; reset stops it. Only direct children of the inflated root are
 * animated.
 */
package ru.galnelio.osnova.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import ru.galnelio.osnova.databinding.WidgetMockCommentBinding
import ru.elbevik.app.torravo.R

class MockCommentView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), MockView {
    private val binding = WidgetMockCommentBinding.inflate(LayoutInflater.from(context), this, true)

    override fun refresh() {
        // A separate Animation is loaded for each child, so the children do not share one
        // animation instance.
        binding.root.children.forEach { it.startAnimation(AnimationUtils.loadAnimation(context, R.anim.osnova_theme_shimmer)) }
    }

    override fun reset() {
        // Cancels what refresh started on the same direct children; nested descendants are not
        // touched by either method.
        binding.root.children.forEach { it.clearAnimation() }
    }
}
