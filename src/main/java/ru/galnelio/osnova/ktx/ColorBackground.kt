package ru.galnelio.osnova.ktx

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorInt

/**
 * A solid background in the given color value (not a resource id) under the theme's selectable
 * background, so a clickable view keeps its touch feedback.
 */
fun createColorBackground(context: Context, @ColorInt color: Int): Drawable {
    val selectable = context.getSelectableBackground() ?: return ColorDrawable(color)
    return LayerDrawable(arrayOf(ColorDrawable(color), selectable))
}
