/*
 * Applies window insets to an optional bottom view and an optional top view as margins. Instances
 * come only from Builder, and init registers an insets listener on each view that is present, so
 * building wires everything at once. Builder.enableAnimation also installs an insets-animation
 * callback on API 30 and above. The bottom view takes its margin from the combined navigation-bar
 * and IME insets, and the top view takes its margin from the status-bar insets. A custom
 * OnApplyWindowInsets replaces the default handling whenever it returns non-null. The animation
 * callback and the listener share animating, imeBottom and lastInsets.
 */
package ru.galnelio.osnova.util

import android.animation.LayoutTransition
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type
import ru.galnelio.osnova.ktx.setInsetsListener

/**
 * The constructor is private. init runs setUpUiWindowInsets before Builder.build calls
 * installInsetsAnimation, so the listeners always exist before any animation callback is set.
 */
class WCompatUtil private constructor(
    private val rootView: View,
    val bottomView: View? = null,
    private val topView: View? = null,
    private var bottomParamsUpdate: OnLayoutParamsUpdate?,
    private var topParamsUpdate: OnLayoutParamsUpdate?,
    val bottomApplyInsets: OnApplyWindowInsets? = null,
    val topApplyInsets: OnApplyWindowInsets? = null,
) {

    interface OnApplyWindowInsets {
        /**
         * Returning null makes the listener fall back to the default handler through the elvis
         * operator in setUpUiWindowInsets.
         */
        fun onApply(view: View, insets: WindowInsetsCompat): WindowInsetsCompat?
    }

    fun interface OnLayoutParamsUpdate {
        /**
         * This is invoked after the default margin is written but before the params are reassigned
         * to the view. Any changes made to params therefore take effect. For the bottom view,
         * bottom is the navigation-bar-plus-IME bottom and top is the navigation-bar top.
         */
        fun update(
            params: MarginLayoutParams,
            insets: Insets,
            imeVisible: Boolean,
            bottom: Int,
            top: Int
        )
    }

    class Builder(
        private val view: View,
        private val bottomView: View? = null,
        private val topView: View? = null,
    ) {

        private var bottomParamsUpdate: OnLayoutParamsUpdate? = null
        private var topParamsUpdate: OnLayoutParamsUpdate? = null
        private var installAnimation = false
        private var bottomApplyInsets: OnApplyWindowInsets? = null
        private var topApplyInsets: OnApplyWindowInsets? = null

        fun setBottomParamsUpdate(onUpdate: OnLayoutParamsUpdate) = apply {
            bottomParamsUpdate = onUpdate
        }

        fun enableAnimation() = apply {
            installAnimation = true
        }

        fun setBottomApplyInsets(onApply: OnApplyWindowInsets) = apply {
            bottomApplyInsets = onApply
        }

        /**
         * The order is construct, then init registers the listeners, then the optional animation
         * callback is attached to bottomView.
         */
        fun build() = WCompatUtil(
            view,
            bottomView,
            topView,
            bottomParamsUpdate,
            topParamsUpdate,
            bottomApplyInsets,
            topApplyInsets,
        ).also {
            if (installAnimation) {
                it.installInsetsAnimation()
            }
        }
    }

    /**
     * Only applyImeInsets updates this flag, reading it from the root window insets. It stays
     * false when the view has no root insets.
     */
    var imeVisible: Boolean = false
        private set

    private var imeBottom: Int = 0
    private var baseImeBottom: Int = 0
    /**
     * This is true between onPrepare and onEnd. While it is true, applyImeInsets leaves
     * bottomMargin to onProgress.
     */
    private var animating = false
    private var lastInsets: WindowInsetsCompat? = null

    init {
        setUpUiWindowInsets()
    }

    /**
     * Returns true if the callback was installed and false below API 30, where nothing is
     * attached.
     */
    private fun installInsetsAnimation() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        (bottomView as? ViewGroup)?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        // DISPATCH_MODE_STOP keeps the animation callbacks from reaching the children of
        // bottomView.
        val insetsAnimationCallback = object : WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
            override fun onPrepare(animation: WindowInsetsAnimation) {
                animating = true
            }

            override fun onEnd(animation: WindowInsetsAnimation) {
                if (animating) {
                    animating = false
                    // Re-apply the insets received while the animation was running
                    bottomView?.let { v ->
                        lastInsets?.let {
                            ViewCompat.dispatchApplyWindowInsets(v, it)
                        }
                    }
                }
            }

            override fun onProgress(insets: WindowInsets, animations: List<WindowInsetsAnimation>): WindowInsets {
                // Combined types give the larger bottom inset per side. For example, a 48 px
                // navigation bar with no keyboard gives 48, and an 800 px keyboard gives 800.
                val bottom = insets.getInsets(Type.navigationBars() or Type.ime()).bottom
                imeBottom = bottom
                bottomView?.let {
                    val layoutParams = it.layoutParams as MarginLayoutParams
                    layoutParams.bottomMargin = bottom
                    it.layoutParams = layoutParams
                }
                return insets
            }
        }

        bottomView?.setWindowInsetsAnimationCallback(insetsAnimationCallback)
        true
    } else false

    private fun applyImeInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val imeInsets = insets.getInsets(Type.navigationBars() or Type.ime())
        val bottom = imeInsets.bottom
        if (imeBottom == 0) {
            imeBottom = insets.getInsets(Type.navigationBars() or Type.ime()).bottom
        }
        if (baseImeBottom == 0) {
            baseImeBottom = bottom
        }
        // The top value comes from the navigation bars, not the status bars.
        val top = insets.getInsets(Type.navigationBars()).top
        val statusBarInsets = insets.getInsets(Type.ime())

        // Visibility is read from the root window insets rather than from the insets passed in.
        imeVisible = ViewCompat.getRootWindowInsets(view)?.isVisible(Type.ime()) ?: false

        bottomView?.let {
            val layoutParams = it.layoutParams as MarginLayoutParams
            // During an animation the margin and callback are skipped. Reassigning the params
            // still requests a layout.
            if (!animating) {
                layoutParams.bottomMargin = bottom
                bottomParamsUpdate?.update(layoutParams, statusBarInsets, imeVisible, bottom, top)
            }
            it.layoutParams = layoutParams
        }
        return insets
    }

    /**
     * This is the default for the top view: topMargin becomes the status-bar top. The status-bar
     * bottom and IME insets are passed on to topParamsUpdate.
     */
    private fun applyStatusBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarsInsets = insets.getInsets(Type.statusBars())
        val bottom = statusBarsInsets.bottom
        val top = statusBarsInsets.top
        val imeInsets = insets.getInsets(Type.ime())

        // This local value shadows the property, so the public imeVisible is not changed here.
        val imeVisible = ViewCompat.getRootWindowInsets(view)?.isVisible(Type.ime()) ?: false

        topView?.let {
            val layoutParams = it.layoutParams as MarginLayoutParams
            layoutParams.topMargin = top
            topParamsUpdate?.update(layoutParams, imeInsets, imeVisible, bottom, top)
            it.layoutParams = layoutParams
        }
        return insets
    }

    private fun setUpUiWindowInsets() {
        bottomView?.run {
            setInsetsListener { v, insets ->
                lastInsets = insets
                bottomApplyInsets?.onApply(v, insets) ?: applyImeInsets(v, insets)
            }
        }
        topView?.run {
            setInsetsListener { v, insets ->
                topApplyInsets?.onApply(v, insets) ?: applyStatusBarInsets(v, insets)
            }
        }
    }
}
