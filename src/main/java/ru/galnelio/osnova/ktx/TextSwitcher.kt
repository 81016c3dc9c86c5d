/*
 * Gives a TextSwitcher a view factory that inflates the given layout with no parent, casts it to
 * TextView and runs the configurator on each new view the switcher asks for.
 */
package ru.galnelio.osnova.ktx

import android.view.LayoutInflater
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.annotation.LayoutRes

fun TextSwitcher.inflateFactory(
    inflater: LayoutInflater,
    @LayoutRes layoutResId: Int,
    configurator: TextView.() -> Unit = {},
) = setFactory {
    inflateView(inflater, layoutResId, configurator)
}

private fun inflateView(
    inflater: LayoutInflater,
    layout: Int,
    configurator: TextView.() -> Unit
): View = (inflater.inflate(layout, null) as TextView).apply {
    configurator()
}
