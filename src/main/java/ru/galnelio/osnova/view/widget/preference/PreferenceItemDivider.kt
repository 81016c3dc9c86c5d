/*
 * Inflates a divider line and sets its side margins from the item's margins.
 */
package ru.galnelio.osnova.view.widget.preference

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import ru.elbevik.app.torravo.R

class PreferenceItemDivider(info: PreferenceViewInfo): PreferenceItem<Any>(info) {
  override fun createView(layoutInflater: LayoutInflater): View {
    val widget = layoutInflater.inflate(R.layout.widget_preference_divider, null, false)
    val lineView = widget.findViewById<View>(R.id.line)!!
    val lineParams = lineView.layoutParams as FrameLayout.LayoutParams
    // With no start margin, the line is indented by the app_margin dimension; with no end margin,
    // the end margin is 0.
    lineParams.marginStart = marginStart ?: lineView.context.resources.getDimension(R.dimen.app_margin).toInt()
    lineParams.marginEnd = marginEnd ?: 0
    lineView.layoutParams = lineParams
    return widget
  }
}
