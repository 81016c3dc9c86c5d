/*
 * Builds a toolbar from an inflated layout with a navigation slot, one or two title lines, and an
 * end area holding either a row of ToolbarIcon menu buttons or one custom view. Constructor
 * attributes may preset a tinted navigation icon and a title. Each method that changes the menu,
 * the custom view or the titles ends in updateTitleMargin, which widens the title's end margin
 * when the end area is empty. The listener field can be added to a RecyclerView to show the bottom
 * divider once the list has scrolled away from its top.
 */
package ru.galnelio.osnova.view.widget.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlin.math.min
import ru.galnelio.osnova.R.styleable
import ru.galnelio.osnova.databinding.WidgetToolbarBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getResourceIdSafe
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(FrameLayout::class)
class OsnovaToolbar constructor(context: Context, attrs: AttributeSet?) :
    Hilt_OsnovaToolbar(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    private val binding =
        WidgetToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Forwards the scroll state to setDivider, so the divider shows while the list can still
     * scroll up.
     */
    val listener = object : ToolbarScrollListener() {
        override fun onDividerChanged(visible: Boolean) {
            setDivider(visible)
        }
    }

    init {
        val a = context.theme.obtainStyledAttributes(attrs, styleable.OsnovaToolbar, 0, 0)
        // Index 0 is read as the icon, 1 as its tint colour and 2 as the title; 0 means the
        // attribute is absent.
        val iconRes = a.getResourceIdSafe(0, 0)
        val colorRes = a.getResourceIdSafe(1, 0)
        @StringRes val titleRes = a.getResourceId(2, 0)
        a.recycle()

        // The navigation icon is set only when both an icon and a tint are given; an icon without
        // a tint is ignored.
        if (iconRes != 0 && colorRes != 0) {
            val navIcon = DrawableHelper.getTintedDrawable(context, iconRes, colorRes)
            setNavigationIcon(navIcon)
        }

        if (titleRes != 0) {
            setTitleResources(titleRes)
        }
    }

    /**
     * Makes the navigation image a square of size pixels and sets its container's start margin;
     * reassigning the layout params makes the view lay out again.
     */
    private fun applyNavigationSize(size: Int, marginStart: Int) {
        val icon = binding.navigationIcon
        val iconLayoutParams = icon.layoutParams as FrameLayout.LayoutParams
        iconLayoutParams.apply {
            width = size
            height = size
        }
        icon.layoutParams = iconLayoutParams

        val view = binding.navigationIconLayout
        val viewLayoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        viewLayoutParams.marginStart = marginStart
        view.layoutParams = viewLayoutParams
    }

    fun clearMenu() {
        binding.menuLayout.removeAllViews()
        // Removing the icons can empty the end area, so the title margin is recomputed.
        updateTitleMargin()
    }

    fun findIcon(tag: Int): ToolbarIcon? {
        return binding.menuLayout.findViewWithTag(tag)
    }

    /**
     * Replaces all menu icons and any earlier custom view with view; a null view just empties
     * both. Icons added later remove the custom view again, so icons and a custom view never show
     * together.
     */
    fun setCustomView(view: View?, layoutParams: FrameLayout.LayoutParams) {
        binding.menuLayout.removeAllViews()
        binding.customViewLayout.run {
            removeAllViews()
            view?.let { addView(it, layoutParams) }
        }
        updateTitleMargin()
    }

    /**
     * The tag also sets the position: the icon goes in at index min(childCount, tag). With two
     * icons present, tag 0 goes first and tag 5 is appended at index 2. Tag 0 gets a 9 dp end
     * margin and every other tag gets 13 dp.
     */
    fun addIcon(tag: Int, icon: Drawable, @StringRes tooltipRes: Int, onClick: (View) -> Unit) {
        findIcon(tag)?.let {
            // An icon with the same tag is replaced by the new one.
            binding.menuLayout.removeView(it)
        }

        ToolbarIcon(context).apply {
            this.tag = tag
            setIconDrawable(icon)
            layoutParams = LinearLayoutCompat.LayoutParams(30.dpToPxInt(context), 30.dpToPxInt(context)).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                marginEnd = (if (tag == 0) 9 else 13).dpToPxInt(context)
            }
            setOnClickListener(onClick)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && tooltipRes != 0) {
                tooltipText = resources.getString(tooltipRes)
            }
        }.also { iconView ->
            binding.customViewLayout.removeAllViews()
            val container = binding.menuLayout
            container.addView(iconView, min(container.childCount, tag))
        }
        updateTitleMargin()
    }

    /**
     * A null title1 keeps the current first line; a null title2 hides the second line but leaves
     * its old text in place.
     */
    fun setTitleResources(@StringRes title1: Int?, @StringRes title2: Int? = null) {
        title1?.let { binding.title1.setText(it) }
        title2?.let { binding.title2.setText(it) }
        binding.titleLayout2.isVisible = title2 != null
        updateTitleMargin()
    }

    fun setTitleText(text1: String?, text2: String? = null) {
        binding.title1.text = text1
        binding.title2.text = text2
        // Unlike setTitleResources, an empty second text also hides the second line.
        binding.titleLayout2.isVisible = !text2.isNullOrEmpty()
        updateTitleMargin()
    }

    /**
     * With icons or a custom view present, the title's end margin is app_margin. With both empty
     * it grows by another app_margin plus 24 dp: for example, app_margin 48 px and 24 dp = 72 px
     * at density 3 give 48 + 72 + 48 = 168 px.
     */
    private fun updateTitleMargin() {
        val closeButtonSize = 24.dpToPxInt(context) + context.resources.getDimension(R.dimen.app_margin).toInt()
        if (binding.menuLayout.childCount == 0 && binding.customViewLayout.childCount == 0) {
            val layoutParams = binding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginEnd = context.resources.getDimension(R.dimen.app_margin).toInt() + closeButtonSize
            binding.titleLayout.layoutParams = layoutParams
        } else {
            val layoutParams = binding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginEnd = context.resources.getDimension(R.dimen.app_margin).toInt()
            binding.titleLayout.layoutParams = layoutParams
        }
    }

    fun setDivider(visible: Boolean) {
        binding.divider.isVisible = visible
    }

    /**
     * A url starting with /data/ is loaded as a local file, and any other url is loaded as a
     * network address. The image is centre-cropped to a circle with a 1 dp stroke, and the
     * placeholder also shows on error.
     */
    fun setNavigationAvatar(url: String?) {
        val size = context.resources.getDimension(R.dimen.toolbar_nav_avatar_size).toInt()
        val marginStart = context.resources.getDimension(R.dimen.toolbar_nav_avatar_margin_start).toInt()
        val picasso = when {
            url?.startsWith("/data/") == true -> Picasso.get().load(File(url))
            url.isNullOrEmpty() -> Picasso.get().load("http://null")
            else -> Picasso.get().load(url)
        }

        picasso
            .resize(size, size)
            .centerCrop()
            .transform(CircleTransformation(
                ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonStroke),
                1f.dpToPxFloat(context))
            )
            .placeholder(R.drawable.osnova_common_circle_placeholder)
            .error(R.drawable.osnova_common_circle_placeholder)
            .into(binding.navigationIcon)
        applyNavigationSize(size, marginStart)
        binding.navigationIconLayout.visibility = View.VISIBLE
    }

    fun setNavigationIcon(icon: Drawable?) {
        // Cancelling first stops a still-pending avatar load from later replacing this drawable.
        Picasso.get().cancelRequest(binding.navigationIcon)
        applyNavigationSize(context.resources.getDimension(R.dimen.toolbar_nav_size).toInt(),
            context.resources.getDimension(R.dimen.toolbar_nav_margin_start).toInt())
        binding.navigationIcon.setImageDrawable(icon)
        binding.navigationIconLayout.visibility = View.VISIBLE
    }

    fun setNavigationIconClickListener(onClick: (View) -> Unit) {
        binding.navigationIconLayout.setOnClickListener(onClick)
    }

    /**
     * Toggles the circle background on the navigation image and on each ToolbarIcon now in the
     * menu; icons added afterwards start without it.
     */
    fun setShadowEnabled(enabled: Boolean) {
        binding.navigationIcon.setBackgroundResource(if (enabled) R.drawable.osnova_theme_circle_background else 0)
        binding.menuLayout.forEach {
            if (it is ToolbarIcon) {
                it.setShadowEnabled(enabled)
            }
        }
    }

    fun setTitle1ClickListener(onClick: (View) -> Unit) {
        binding.title1.setOnClickListener(onClick)
    }

    fun setTitle2ClickListener(onClick: (View) -> Unit) {
        binding.title2.setOnClickListener(onClick)
    }

    fun addMenuIcon(tag: Int, drawable: Drawable?, @StringRes tooltipRes: Int, onClick: (View) -> Unit): View {
        return addMenuIconWithLongClick(tag, drawable, tooltipRes, onClick, null)
    }

    /**
     * Unlike addIcon, this appends at the end and keeps any existing icon with the same tag; the
     * tag only picks the 9 or 13 dp end margin. It still clears the custom view and returns the
     * new icon.
     */
    fun addMenuIconWithLongClick(
        tag: Int,
        drawable: Drawable?,
        @StringRes tooltipRes: Int,
        onClick: (View) -> Unit,
        onLongClick: ((View) -> Boolean)?
    ): View {
        return ToolbarIcon(context).apply {
            this.tag = tag
            setIconDrawable(drawable)
            layoutParams = LinearLayoutCompat.LayoutParams(30.dpToPxInt(context), 30.dpToPxInt(context)).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                marginEnd = (if (tag == 0) 9 else 13).dpToPxInt(context)
            }
            setOnClickListener(onClick)
            // With no long-click handler it returns false, so the event is not consumed.
            setOnLongClickListener { onLongClick?.invoke(it) ?: false }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && tooltipRes != 0) {
                // On API 26+ the tooltip is set only when a string resource is given.
                tooltipText = resources.getString(tooltipRes)
            }
        }.also { iconView ->
            binding.customViewLayout.removeAllViews()
            binding.menuLayout.addView(iconView)
        }.also {
            updateTitleMargin()
        }
    }
}
