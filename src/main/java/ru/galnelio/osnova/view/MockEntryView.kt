/*
 * Shows a placeholder entry whose direct child views run the osnova_theme_shimmer animation after
 * refresh and stop after reset.
 */
package ru.galnelio.osnova.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import ru.galnelio.osnova.databinding.WidgetMockEntryBinding
import ru.elbevik.app.torravo.R

class MockEntryView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), MockView {
    private val binding = WidgetMockEntryBinding.inflate(LayoutInflater.from(context), this, true)

    override fun refresh() {
        // Loads one Animation per child, so repeated calls restart every child's shimmer from the
        // beginning.
        binding.root.children.forEach { it.startAnimation(AnimationUtils.loadAnimation(context, R.anim.osnova_theme_shimmer)) }
    }

    override fun reset() {
        // Only the direct children are cleared, which matches the set of views that refresh
        // animated.
        binding.root.children.forEach { it.clearAnimation() }
    }
}
