/*
 * Draws a row of equal-width tabs (a TabBuilder holds at most five) and sends taps on them to a
 * TabsListener. Callers fill a TabBuilder and pass it to setTabs. From then on, every change of
 * state goes through refreshTabs, which reuses or rebuilds the item views and applies icon colors,
 * badges and click handlers again from the tabs list and currentPosition. The selection moves only
 * when the listener agrees, whether through a tap or selectTab. Badges and the player icon are
 * tied to the fixed positions 2, 3 and 4, and are shown or hidden with scale animations.
 */
package ru.galnelio.osnova.view.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.ktx.setDebouncedClickListener
import ru.galnelio.osnova.vectorchildfinder.VectorChildFinder
import ru.galnelio.osnova.vectorchildfinder.VectorDrawableCompat
import ru.elbevik.app.torravo.R
import timber.log.Timber

class BottomNavBar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Set once in init. Because the inflate call attaches to this view, it refers to this
     * FrameLayout itself, so lookups through it search the whole bar.
     */
    private lateinit var navBarView: View

    /**
     * Index of the selected tab, which refreshTabs uses to pick colors. A tap or selectTab changes
     * it only after onTabSelect returns true, but it is also a public var.
     */
    var currentPosition: Int = 0

    var tabsListener: TabsListener? = null

    /**
     * Data for each tab. refreshTabs reads it by index, so the entries at 2, 3 and 4 drive the
     * badges and the player icon.
     */
    val tabs: MutableList<Tab> = mutableListOf()
    /**
     * One wrapper per inflated item view, in the same order as tabs. refreshTabs takes equal sizes
     * of the two lists to mean the views can be reused.
     */
    val tabsView: MutableList<TabView> = mutableListOf()

    init {
        removeAllViews()

        // isInEditMode is true in the layout editor, where five placeholder tabs with a system
        // icon let the preview show a full bar.
        if (isInEditMode) {
            tabs.add(
                Tab(
                    android
                        .R.drawable.ic_menu_info_details
                )
            )
            tabs.add(
                Tab(
                    android
                        .R.drawable.ic_menu_info_details
                )
            )
            tabs.add(
                Tab(
                    android
                        .R.drawable.ic_menu_info_details
                )
            )
            tabs.add(
                Tab(
                    android
                        .R.drawable.ic_menu_info_details
                )
            )
            tabs.add(
                Tab(
                    android
                        .R.drawable.ic_menu_info_details
                )
            )
        }

        val inflater = LayoutInflater.from(context)

        // Inflating with attach set to true adds the layout to this view and returns this view,
        // not the layout root.
        navBarView = inflater.inflate(R.layout.widget_navbar, this, true)

        refreshTabs()
    }

    @SuppressLint("RestrictedApi")
    private fun refreshTabs() {

        // Tab views are rebuilt only when their count no longer matches the tabs
        val viewExist = tabs.size == tabsView.size

        // The old views are removed before the empty check, so an empty tabs list leaves the
        // container blank.
        if (!viewExist) {
            tabsView.clear()
            navBarView.findViewById<LinearLayoutCompat>(R.id.tabsContainer)!!
                .removeAllViews()
        }

        if (tabs.isEmpty())
            return

        repeat(tabs.size) { position ->

            val selected = position == currentPosition

            val view = if (viewExist)
                tabsView[position].view
            else {
                // Width 0 with weight 1 gives every item an equal share of the container's width.
                val v = inflate(context, R.layout.widget_navbar_item, null)
                v.layoutParams = LinearLayoutCompat.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
                )

                navBarView.findViewById<LinearLayoutCompat>(R.id.tabsContainer)!!
                    .addView(v)
                tabsView.add(TabView(v))

                v
            }

            view.findViewById<ConstraintLayout>(R.id.container)!!
                .also {
                    // The tag carries the index into the listeners, which are set again on every
                    // refresh, including on reused views.
                    it.tag = position

                    it.setDebouncedClickListener {
                        val position = it.tag as Int

                        if (currentPosition != position) {

                            // With no listener, a tap on another tab does nothing, because the
                            // selection never moves without the listener's consent.
                            val tabsListener = tabsListener ?: return@setDebouncedClickListener
                            val sel = tabsListener.onTabSelect(position, true)

                            if (sel) {
                                currentPosition = position
                                refreshTabs()
                            }
                        } else {
                            // Tapping the current tab only reports a reselect and redraws.
                            // currentPosition stays the same.
                            tabsListener?.onTabReselected(position)
                            refreshTabs()
                        }
                    }
                    it.setOnLongClickListener {
                        val position = it.tag as Int

                        val tabsListener = tabsListener

                        // A true result from onTabLongClick consumes the press on any tab.
                        // Otherwise only the current tab offers the press to
                        // onCurrentTabLongClick, and other tabs return false, leaving it
                        // unconsumed.
                        if (tabsListener?.onTabLongClick(position) == true) {
                            return@setOnLongClickListener true
                        }

                        if (currentPosition == position) {
                            return@setOnLongClickListener tabsListener?.onCurrentTabLongClick(position) == true
                        }

                        false
                    }
                }

            view.setPadding(
                tabs[position].paddingStart,
                0,
                tabs[position].paddingEnd,
                0
            )

            // Errors while loading or recoloring the icon are logged and skipped, so the padding
            // before and the badge after are still bound for this tab.
            view.findViewById<AppCompatImageView>(R.id.tabIcon)?.also { view ->
                try {
                    val finder = VectorChildFinder(
                        context,
                        tabs[position].iconRes,
                        view
                    )

                    // Recolor the icon's vector paths by name prefix
                    finder.getChildMap().filterKeys {
                        it.startsWith("bg")
                    }.forEach {
                        (it.value as? VectorDrawableCompat.VFullPath)?.setFillColor(
                            ContextCompat.getColor(
                                context,
                                when {
                                    // While this boolean resource is true, the bg paths stay
                                    // transparent even for the selected tab.
                                    context.resources.getBoolean(ru.galnelio.osnova.common.R.bool.a) -> android.R.color.transparent
                                    selected -> R.color.osnova_theme_skins_WidgetsHeader
                                    else -> android.R.color.transparent
                                }
                            )
                        )
                    }

                    finder.getChildMap().filterKeys {
                        // Paths whose names start with stroke take the brand color when selected
                        // and the icon color otherwise.
                        it.startsWith("stroke")
                    }.forEach {
                        (it.value as? VectorDrawableCompat.VFullPath)?.setFillColor(
                            ContextCompat.getColor(
                                context,
                                when {
                                    selected -> R.color.osnova_theme_skins_BrandPrimary
                                    else -> R.color.osnova_theme_skins_Icon
                                }
                            )
                        )
                    }

                    view.invalidate()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            view.findViewById<MaterialTextView>(R.id.tabBadge)!!.also { textView ->
                val count = tabs[position].badgeCount

                val animate = tabs[position].animate

                val bound = tabs[position].bound

                // Tab 2 shows its badge without animation. Counts of 100 or more read 99+ (for
                // example, 150 gives 99+), and a count of 0 hides the badge.
                if (position == 2) {
                    textView.text = if (count >= 100) "99+" else count.toString()
                    textView.visibility = if (count > 0) View.VISIBLE else View.GONE
                }

                if (position == 3) {
                    // When the badge already shows a different count, the new count is from 1 to
                    // 99 and bound is set, the badge pulses once and takes the new number, as in 4
                    // to 5.
                    if (textView.visibility == View.VISIBLE
                        && textView.text.isNotEmpty()
                        && count in 1..99
                        && textView.text.toString() != count.toString()
                        && bound
                    ) {
                        animateScale(textView, true, 1)
                        textView.text = count.toString()
                    } else if (animate) {
                        // A badge already shown gets the new text at once. Otherwise the text is
                        // replaced when the scale animation ends.
                        if (count > 0 && textView.visibility == View.VISIBLE) {
                            textView.text = if (count >= 100) "99+" else count.toString()
                        }
                        animateBadge(textView, count > 0) {
                            textView.text = if (count >= 100) "99+" else count.toString()
                        }
                    } else {
                        // Without animate, the badge is shown or hidden at once and always gets
                        // its text, including 0 while hidden.
                        textView.visibility = if (count > 0) View.VISIBLE else View.GONE
                        textView.text = if (count < 100) count.toString() else "99+"
                    }
                }
            }

            if (position == 4) {
                view.findViewById<AppCompatImageView>(R.id.playerIcon)!!
                    .also {
                        // The player icon on tab 4 scales in when playerIconEnabled is true and
                        // out otherwise. animateBadge skips it when it is already in that state.
                        animateBadge(it, tabs[4].playerIconEnabled, {})
                    }
            }
        }
    }

    // Pulses the view up and back down, restarting itself until count reaches 2
    @SuppressLint("RestrictedApi")
    private fun animateScale(view: View, isFirst: Boolean, count: Int) {
        // Traced from the call with isFirst true and count 1: the scale goes from 1.0 to 1.15,
        // then the end handler runs the reverse, 1.15 to 1.0, with count 2, which stops, giving
        // one pulse of 300 ms in total.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                if (isFirst) 1.0f else 1.15f,
                if (isFirst) 1.15f else 1.0f
            ),
            PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                if (isFirst) 1.0f else 1.15f,
                if (isFirst) 1.15f else 1.0f
            )
        )

        animator.duration = 150L
        animator.interpolator = LinearOutSlowInInterpolator()

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                if (count < 2) {
                    animateScale(view, !isFirst, count + 1)
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })

        animator.start()
    }

    // Scales the view in (shown) or out (hidden), skipping if it is already in that state
    @SuppressLint("RestrictedApi")
    private fun animateBadge(view: View, isFirst: Boolean, onEnd: () -> Unit) {
        // Showing is skipped for a visible view and hiding for an invisible one. In those cases
        // onEnd never runs.
        if (isFirst && view.visibility == View.VISIBLE)
            return

        if (!isFirst && view.visibility == View.INVISIBLE)
            return

        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                if (isFirst) 0.0f else 1.0f,
                if (isFirst) 1.0f else 0.0f
            ),
            PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                if (isFirst) 0.0f else 1.0f,
                if (isFirst) 1.0f else 0.0f
            )
        )

        animator.duration = 200L
        animator.interpolator = LinearOutSlowInInterpolator()

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Scale is set to zero before the view becomes visible, so it does not appear at
                // full size before the first frame.
                if (isFirst) {
                    view.scaleX = 0f
                    view.scaleY = 0f
                    view.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }
        })

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                // After hiding, the scale returns to 1, so a later plain visibility change shows
                // the view at full size. INVISIBLE keeps the view's space in the layout.
                if (!isFirst) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                    view.visibility = View.INVISIBLE
                }
                onEnd()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })

        animator.start()
    }

    fun selectTab(position: Int, userAction: Boolean) {
        // With no listener, or when it returns false, nothing changes. The views are refreshed
        // only after the selection moves.
        if (tabsListener?.onTabSelect(position, userAction) == true) {
            currentPosition = position
            refreshTabs()
        }
    }

    fun setTabs(builder: TabBuilder) {
        // Replaces every tab. If the count changed, refreshTabs rebuilds the item views, and
        // otherwise it binds the existing ones again.
        tabs.clear()
        builder.getTabs().forEach(tabs::add)

        refreshTabs()
    }

    data class TabView(val view: View) {
        /**
         * Looked up on each access rather than cached.
         */
        val icon: AppCompatImageView
            get() = view.findViewById(R.id.tabIcon)!!
    }

    interface TabsListener {
        /**
         * Returning true lets the bar move the selection to position, and false keeps the current
         * tab.
         */
        fun onTabSelect(position: Int, userAction: Boolean): Boolean
        fun onTabReselected(position: Int)
        fun onTabLongClick(position: Int): Boolean
        fun onCurrentTabLongClick(position: Int): Boolean = false
    }

    class TabBuilder {
        private val tabs: MutableList<Tab> = mutableListOf()

        fun addTab(tab: Tab): TabBuilder {
            // Tabs after the fifth are dropped silently, and the builder is still returned for
            // chaining.
            if (tabs.size < 5) {
                tabs.add(tab)
            }

            return this
        }

        fun getTabs(): List<Tab> {
            // Returns the builder's own list, and setTabs copies its entries into the bar's list.
            return tabs
        }
    }

    data class Tab(
        val iconRes: Int,
        val paddingStart: Int = 0,
        val paddingEnd: Int = 0,
        val badgeCount: Int = 0,
        val playerIconEnabled: Boolean = false,
        val animate: Boolean = false,
        val bound: Boolean = false
    )

    fun setDivider(enabled: Boolean) {
        /**
         * When disabled, the divider is GONE, so it takes no space in the layout.
         */
        findViewById<View>(R.id.divider)!!
            .visibility = if (enabled) View.VISIBLE else View.GONE
    }

    companion object {
    }
}
