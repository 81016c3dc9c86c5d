/*
 * Tab state lives in five fields, and updateTabs redraws both cards from them. Each state setter
 * calls updateTabs after changing its field. The text setters and the listener setter change views
 * or the listener directly without a redraw. With animated, the redraw runs as a delayed
 * transition on the root layout.
 */
package ru.galnelio.osnova.view.widget.toolbar

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.galnelio.osnova.databinding.WidgetTabsBinding
import ru.elbevik.app.torravo.R

/**
 * Two tab cards. The indicated card is highlighted; an active card shows full text and, when
 * arrows are enabled, its expand arrow. A tap on a card reports 0 or 1 to the click listener.
 */
class OsnovaTabs constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflated with attach true, so the tab layout is this view's child from construction.
     */
    private val binding = WidgetTabsBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: TabClickListener? = null
    /**
     * Only 0 and 1 highlight a card; any other value leaves both transparent.
     */
    private var indicatorPosition = 0
    /**
     * Active state is independent of the indicator until selectTab sets both.
     */
    private var card1Active = true
    private var card2Active = false
    private var arrowVisible = true
    private var badgeVisible = false

    init {
        // Clicks change no state here; the highlight moves only when the listener calls selectTab
        // or the setters.
        binding.tabCard1.setOnClickListener { listener?.onTabClick(0) }
        binding.tabCard2.setOnClickListener { listener?.onTabClick(1) }
        // Applies the starting fields without animation.
        updateTabs(false)
    }

    fun setTabClickListener(listener: TabClickListener) {
        this.listener = listener
    }

    fun setCard1(text: String) {
        binding.tabText1.text = text
    }

    fun setCard2(text: String) {
        binding.tabText2.text = text
    }

    fun setCard1Active(active: Boolean, animated: Boolean) {
        card1Active = active
        updateTabs(animated)
    }

    fun setCard2Active(active: Boolean, animated: Boolean) {
        card2Active = active
        updateTabs(animated)
    }

    fun setIndicatorPosition(position: Int, animated: Boolean) {
        indicatorPosition = position
        updateTabs(animated)
    }

    /**
     * Indicates the card at position and makes it the only active one.
     */
    fun selectTab(position: Int, animated: Boolean) {
        indicatorPosition = position
        // A position other than 0 or 1 makes both cards inactive.
        card1Active = position == 0
        card2Active = position == 1
        updateTabs(animated)
    }

    fun setArrowVisibility(visible: Boolean, animated: Boolean) {
        arrowVisible = visible
        updateTabs(animated)
    }

    fun setBadgeVisible(visible: Boolean, animated: Boolean) {
        badgeVisible = visible
        updateTabs(animated)
    }

    fun updateTabs(animated: Boolean) {
        // Started before the view changes so the transition records the old state.
        if (animated) TransitionManager.beginDelayedTransition(binding.rootConstraintLayout)
        val highlight = ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonBackground)
        val plain = ContextCompat.getColor(context, android.R.color.transparent)
        binding.tabCard1.setCardBackgroundColor(if (indicatorPosition == 0) highlight else plain)
        binding.tabCard2.setCardBackgroundColor(if (indicatorPosition == 1) highlight else plain)
        binding.tabText1.alpha = if (card1Active) 1f else 0.5f
        binding.tabText2.alpha = if (card2Active) 1f else 0.5f
        // An arrow needs arrowVisible and its own card active, e.g. card2Active false hides the
        // second arrow.
        binding.expandIcon1.isVisible = arrowVisible && card1Active
        binding.expandIcon2.isVisible = arrowVisible && card2Active
        binding.dotIndicator.isVisible = badgeVisible
    }

    interface TabClickListener {
        fun onTabClick(tab: Int)
    }
}
