/*
 * Kotlin helpers for Android views: showing and hiding the soft keyboard, sizing by aspect ratio,
 * forwarding window insets, pinning a child in a ConstraintLayout, reading on-screen positions,
 * enabling or disabling view trees, building selectable drawables from theme attributes, and
 * rendering a view into a bitmap. The functions share no state. Each one reads the view or context
 * it is called on and either returns a value or changes that view directly.
 */
package ru.galnelio.osnova.ktx

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import kotlin.math.ceil
import ru.galnelio.osnova.common.R

fun View.setKeyboardVisible(visible: Boolean) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Showing uses SHOW_IMPLICIT. Hiding is attempted only while the input method manager reports
    // itself active, and it passes this view's window token.
    if (visible) {
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else if (imm.isActive) {
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

/* Returns newWidth / aspectRatio truncated to int, or maxHeight if the result exceeds it
 *
 *   0 - result size could not be counted (can not create aspect ratio)
 */
fun fitHeight(width: Int?, height: Int?, newWidth: Int, maxHeight: Int): Int {
    // A missing width or height returns 0. Otherwise the height is newWidth divided by the
    // width-to-height ratio, then capped: width 1920, height 1080 and newWidth 960 give 960 /
    // 1.777… = 540, which is kept when maxHeight is 1000 and becomes 400 when maxHeight is 400.
    if (width == null || height == null) return 0

    return (newWidth / (width.toDouble() / height)).toInt().let { result ->
        if (result <= maxHeight) result else maxHeight
    }
}

// result = ceil(size * (width / height))
fun scaleSize(width: Int?, height: Int?, size: Int): Int {
    // A missing width or height gives 0. Otherwise size is multiplied by the width-to-height ratio
    // and rounded up, so width 4, height 3 and size 10 give 13.33… and then 14.
    return if (width == null || height == null) 0
    else ceil(size * (width.toDouble() / height)).toInt()
}

/**
 * Listen to view insets
 */
fun View.setInsetsListener(block: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
    // The insets that block returns are what the listener returns to the framework.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets -> block(v, insets) }
}

/**
 * This registers the same listener under another name, so a later call on the same view replaces
 * the earlier listener, whichever name is used.
 */
fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat) -> WindowInsetsCompat) = setInsetsListener(block)

/**
 * Pin [view] to all edges of this layout
 */
fun ConstraintLayout.pinToParent(view: View) {
    ConstraintSet().apply {
        // Cloning first keeps the layout's existing constraints for every child. connect only adds
        // the four parent edges for view.id, and applyTo writes the whole set back, so the view
        // needs an id inside this layout.
        clone(this@pinToParent)
        connect(
            view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
        )
        connect(
            view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )
        connect(
            view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START
        )
        connect(
            view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
        )
    }.also { it.applyTo(this) }
}

/**
 * Returns Y coordinate of the view's center on screen.
 */
fun getScreenCenterY(view: View?): Int {
    return view?.let {
        // A null view yields Int.MIN_VALUE. The center is the top screen coordinate plus half of
        // measuredHeight, so a view that has not been measured reports its top edge.
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)

        location[1] + view.measuredHeight / 2
    } ?: Int.MIN_VALUE
}

fun getScreenLocation(view: View?): Point? {
    // A null view returns null; otherwise the result is a new Point holding the view's left and
    // top in screen coordinates.
    return view?.let {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)

        Point(
            location[0],
            location[1]
        )
    }
}


fun View.hideKeyboard(): Boolean {
    // Returns whatever hideSoftInputFromWindow reports, and false if any exception is thrown along
    // the way.
    try {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    } catch (ignored: Exception) {
    }

    return false
}

/**
 * Enable/disable view and its children.
 * @param ignore classes that must not be affected
 */
fun View.setEnabledRecursively(enabled: Boolean, ignore: List<Class<*>> = emptyList()) {
    // The view itself is always changed, even if its class is listed in ignore, because the list
    // is checked only for children.
    isEnabled = enabled
    isClickable = enabled
    isLongClickable = enabled

    if (this is ViewGroup) {
        if (childCount > 0) {
            children.forEach {
                // Matching is by exact runtime class, so subclasses of an ignored class are still
                // changed. An ignored child's whole subtree is skipped.
                if (it.javaClass !in ignore) {
                    it.setEnabledRecursively(enabled, ignore)
                }
            }
        }
    }
}

/**
 * Enable/disable only view children.
 * @param ignore classes that must not be affected
 */
fun View.setEnabledForChildren(enabled: Boolean, ignore: List<Class<*>>) {
    // The view itself keeps its state; each child not in ignore is switched, together with its
    // descendants, through setEnabledRecursively.
    if (this is ViewGroup) {
        if (childCount > 0) {
            children.forEach {
                if (it.javaClass !in ignore) {
                    it.setEnabledRecursively(enabled, ignore)
                }
            }
        }
    }
}

@Suppress("unused")
fun Context.getSelectableBackground(color: Int? = null): Drawable? {
    // Here color is a color resource id, resolved with ContextCompat.getColor. The attribute array
    // is recycled as soon as the drawable is read, and a given color is placed under the theme
    // drawable in a LayerDrawable.
    val attrs = obtainStyledAttributes(intArrayOf(R.attr.selectableBackground))
    val drawable = attrs.getDrawable(0)
    attrs.recycle()

    return if (color != null)
        LayerDrawable(arrayOf(ColorDrawable(ContextCompat.getColor(this, color)), drawable))
    else drawable
}

fun Context.getSelectableForeground(color: Int? = null): Drawable? {
    // Uses the same layering as getSelectableBackground, but reads the selectableForeground theme
    // attribute.
    val attrs = obtainStyledAttributes(intArrayOf(R.attr.selectableForeground))
    val drawable = attrs.getDrawable(0)
    attrs.recycle()

    return if (color != null)
        LayerDrawable(arrayOf(ColorDrawable(ContextCompat.getColor(this, color)), drawable))
    else drawable
}

fun Context.getSelectableDrawable(
    @ColorInt color: Int
): Drawable? {
    // Here color is an already resolved ARGB value, not a resource id. Color.TRANSPARENT counts as
    // no color and returns the theme drawable alone.
    val attrs = obtainStyledAttributes(intArrayOf(R.attr.selectableForeground))
    val drawable = attrs.getDrawable(0)
    attrs.recycle()

    return if (color != Color.TRANSPARENT)
        LayerDrawable(arrayOf(ColorDrawable(color), drawable))
    else drawable
}

fun Context.setRippleColor(
    view: View,
    color: Int
): RippleDrawable {
    // The view's background must be a RippleDrawable, or the cast throws ClassCastException. The
    // list has a single state_enabled entry carrying the resolved color, and the same drawable is
    // returned after it is changed.
    val drawable = view.background as RippleDrawable

    val colorStates = arrayOf(
        intArrayOf(android.R.attr.state_enabled)
    )
    val colors = intArrayOf(
        ContextCompat.getColor(this, color)
    )

    val colorStateList = ColorStateList(colorStates, colors)

    drawable.setColor(colorStateList)

    return drawable
}

/**
 * set click listener with debounce time
 */
fun View.setDebouncedClickListener(clickListener: ((view: View) -> Unit)?) {
    // Passing null clears the click listener; otherwise the callback is wrapped in
    // DebounceViewClickListener.
    setOnClickListener(clickListener?.let { DebounceViewClickListener(it) })
}

@SuppressLint("ClickableViewAccessibility")
fun View.setOnClickPosition(action: (coordinates: Point) -> Unit) {
    // One Point is created per call and reused. Each ACTION_DOWN overwrites it with the touch
    // position in screen coordinates (touch x and y plus the view's screen offset), and the click
    // that follows passes that same instance to action.
    val coordinates = Point()
    val position = IntArray(2)

    setOnTouchListener { view, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            view.getLocationOnScreen(position)
            coordinates.set(event.x.toInt() + position[0], event.y.toInt() + position[1])
        }

        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs and fires the click listener set below.
        false
    }

    setOnClickListener {
        action(coordinates)
    }
}

/**
 * Show the keyboard and focus this [View].
 */
@Suppress("unused")
fun View.requestFocusAndShowKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Focus is requested first so that the keyboard is shown for this view.
    requestFocus()
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** The same focus-and-keyboard call under the name other screens use. */
fun View.showKeyboard() = requestFocusAndShowKeyboard()

fun View.toBitmapDrawable(): BitmapDrawable {
    // before view draw all it sizes are 0
    val spec = View.MeasureSpec.makeMeasureSpec(
        0,
        View.MeasureSpec.UNSPECIFIED
    )
    // UNSPECIFIED lets the view take its own desired size. The measure and layout calls overwrite
    // the view's current size and position.
    measure(spec, spec)

    // lay out view with its measured size
    layout(0, 0, measuredWidth, measuredHeight)

    // bitmap to draw the view into
    val bitmap = Bitmap.createBitmap(
        measuredWidth,
        measuredHeight,
        Bitmap.Config.ARGB_8888
    )

    // The bitmap uses the measured size, and Bitmap.createBitmap throws if either measured
    // dimension is 0. The background is drawn first, then the view on top of it.
    val canvas = Canvas(bitmap)
    background?.draw(canvas)
    draw(canvas)

    return BitmapDrawable(resources, bitmap)
}
