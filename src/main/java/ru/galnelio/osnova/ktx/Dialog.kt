/*
 * Gives phone dialogs on O_MR1 and later a layered window background: a transparent layer, then a
 * 1dp divider-coloured strip starting at the screen height, then white below it.
 */
package ru.galnelio.osnova.ktx

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.DisplayMetrics

import androidx.core.content.ContextCompat

import ru.galnelio.osnova.common.R

fun Dialog.applyDialogWindowBackground() {
    // Tablets and older releases keep the default window background.
    if (context.resources.getBoolean(R.bool.is_tablet)) {
        return
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
        return
    }

    window?.let { window ->
        val metrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(metrics)

        // Transparent base layer
        val baseDrawable = GradientDrawable().apply {
            // No colour is set, so this layer stays transparent.
            shape = GradientDrawable.RECTANGLE
        }

        // Divider line starting at the bottom of the screen
        val overlayDrawable = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.navigation_bar_divider))
        }

        // White background below the divider
        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
        }

        val layerDrawable = LayerDrawable(
            arrayOf(
                baseDrawable,
                overlayDrawable,
                backgroundDrawable
            )
        )

        // Layer 1 starts at the screen height and layer 2 one dp lower, e.g. 2000px height at 3px
        // per dp puts the divider at 2000..2003 and white from 2003.
        layerDrawable.setLayerInsetTop(1, metrics.heightPixels)
        layerDrawable.setLayerInsetTop(2, metrics.heightPixels + dpToPxInt(1, context))

        window.setBackgroundDrawable(layerDrawable)
    }
}
