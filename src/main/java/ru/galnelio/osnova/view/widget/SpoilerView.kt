/*
 * Lays out an inflated text and button in one LinearLayout, and clicking the button sets the whole
 * view to GONE. Clickability, background, padding and the text/button arrangement are applied in
 * the first pre-draw pass, when the view's height is known. The listener then removes itself, so
 * this runs once per instance.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import ru.galnelio.osnova.databinding.WidgetSpoilerViewBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class SpoilerView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ViewTreeObserver.OnPreDrawListener {
    /**
     * The two-argument inflate attaches the inflated children directly to this layout.
     */
    private val binding = WidgetSpoilerViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read only inside onPreDraw, so a value assigned after the first pre-draw no longer changes
     * clickability.
     */
    var enableClicks = true

    init {
        id = View.generateViewId()
        viewTreeObserver.addOnPreDrawListener(this)

        binding.inlineButton.setOnClickListener { visibility = View.GONE }

        binding.root.layoutParams?.apply {
            height = LayoutParams.MATCH_PARENT
            width = LayoutParams.MATCH_PARENT
        }
    }

    override fun onPreDraw(): Boolean {
        viewTreeObserver.removeOnPreDrawListener(this)

        isClickable = enableClicks
        isFocusable = enableClicks

        background = AppCompatResources.getDrawable(
            context,
            R.color.osnova_theme_skins_WidgetSpoilerBg
        )

        gravity = Gravity.CENTER
        setPadding(0, 7.dpToPxInt(context), 0, 7.dpToPxInt(context))

        // Height here is the laid-out height from the pass before drawing. At 96dp or more the
        // button goes below the text with a 14dp gap and the text gets a 16dp start margin. Below
        // that, both share one row with zero margins; for example, exactly 96dp takes the vertical
        // branch.
        val lp = binding.contentHiddenText.layoutParams as LayoutParams

        // Tall spoilers stack the button below the text, short ones keep it inline
        if (height >= 96.dpToPxInt(context)) {
            val lpButton = binding.inlineButton.layoutParams as LayoutParams
            lpButton.topMargin = 14.dpToPxInt(context)
            lp.marginStart = 16.dpToPxInt(context)
            binding.inlineButton.layoutParams = lpButton
            orientation = VERTICAL
        } else {
            val lpButton = binding.inlineButton.layoutParams as LayoutParams
            lpButton.topMargin = 0
            lp.marginStart = 0
            binding.inlineButton.layoutParams = lpButton
            orientation = HORIZONTAL
        }

        binding.contentHiddenText.layoutParams = lp

        // Returning true lets the pending draw proceed instead of cancelling it.
        return true
    }

    companion object
}
