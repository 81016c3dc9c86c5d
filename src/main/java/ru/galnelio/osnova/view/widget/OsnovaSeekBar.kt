/*
 * SeekBar that shows a popup hint above the thumb while the user drags. It registers itself as its
 * own change listener in init, and any listener set later is kept as an external one and called
 * first on each event. The start of tracking opens the popup. Each progress change sets the popup
 * text from the hint formatter or the raw number and moves the popup over the thumb. The end of
 * tracking closes it.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import kotlin.math.roundToLong
import ru.galnelio.osnova.ktx.SimpleOnSeekBarChangeListener
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class OsnovaSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs), SimpleOnSeekBarChangeListener {
    private var internalListener: SeekBar.OnSeekBarChangeListener? = null
    private var externalListener: SeekBar.OnSeekBarChangeListener? = null
    private var hintListener: OnSeekBarHintProgressChangeListener? = null

    /**
     * Popup size and gap in pixels, set from dp values in init and used only for positioning.
     */
    private var hintWidth = 0
    private var hintHeight = 0
    private var hintGap = 0
    private var hintText: TextView? = null
    private var hintPopup: PopupWindow? = null

    init {
        setOnSeekBarChangeListener(this)

        thumb.setTint(ContextCompat.getColor(context, R.color.osnova_theme_skins_Icon))
        progressDrawable.setTint(ContextCompat.getColor(context, R.color.osnova_theme_skins_Icon))

        val content = View.inflate(context, R.layout.widget_seekbar_preview, null)
        hintWidth = 57.dpToPxInt(context)
        hintHeight = 31.dpToPxInt(context)
        hintGap = 8.dpToPxInt(context)
        hintText = content.findViewById(R.id.text)
        hintPopup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            animationStyle = R.style.osnova_theme_preview_animation
        }
    }

    private fun computeHintX(parent: SeekBar): Int {
        // Track width inside the padding. Example: width 300 with padding 10 and 10 gives 280;
        // progress 50 of max 100 gives 140, so the hint's x is 10 + 140 - hintWidth / 2, centred
        // on the thumb.
        val availableWidth = parent.width.toFloat().roundToLong() - parent.paddingLeft - parent.paddingRight
        // A max of 0 falls back to progress, and a result of 0 falls back to 1, so the division
        // never divides by zero.
        val actualMax = if (parent.max == 0) parent.progress else parent.max
        val progressX = (availableWidth * parent.progress) / (if (actualMax == 0) 1 else actualMax)
        return (parent.paddingLeft + progressX).toInt() - hintWidth / 2
    }

    /**
     * Negative offset from the bar's bottom edge, which showAsDropDown anchors to; it places the
     * popup its own height plus the gap above the bar.
     */
    private fun computeHintY(parent: SeekBar): Int =
        -(parent.height + hintHeight + hintGap)

    private fun hideHint() {
        if (hintPopup?.isShowing == true) hintPopup?.dismiss()
    }

    private fun showHint() {
        // Shows the popup only if it is not already visible, so repeated tracking starts do not
        // stack popups.
        if (hintPopup?.isShowing != true) hintPopup?.showAsDropDown(this, computeHintX(this), computeHintY(this))
    }

    private fun updateHint(parent: SeekBar) {
        hintPopup?.update(parent, computeHintX(parent), computeHintY(parent), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        externalListener?.onProgressChanged(seekBar, progress, fromUser)
        // A null result from the formatter, or having no formatter, falls back to the plain
        // number.
        val hint = hintListener?.formatProgress(this, this.progress)
        hintText?.text = hint ?: progress.toString()
        if (seekBar != null) updateHint(seekBar)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        externalListener?.onStartTrackingTouch(seekBar)
        showHint()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        externalListener?.onStopTrackingTouch(seekBar)
        hideHint()
    }

    interface OnSeekBarHintProgressChangeListener {
        fun formatProgress(seekBar: OsnovaSeekBar, value: Int): String?
    }

    fun setOnProgressChangeListener(listener: OnSeekBarHintProgressChangeListener) {
        hintListener = listener
    }

    override fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        // init calls this first with this instance, so the internal slot is filled once and later
        // listeners only replace externalListener.
        if (internalListener == null) {
            internalListener = listener
            super.setOnSeekBarChangeListener(listener)
        } else {
            externalListener = listener
        }
    }
}
