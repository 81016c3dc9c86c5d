/*
 * Inflates an empty spacer row and replaces only its top padding with topPadding, in pixels as
 * setPadding takes it; the other sides keep the layout's padding.
 */
package ru.galnelio.osnova.view.widget.preference

import android.view.LayoutInflater
import android.view.View
import ru.elbevik.app.torravo.R

class PreferenceItemSpace constructor(
  private val topPadding: Int
) : PreferenceItem<Any>() {
  override fun createView(layoutInflater: LayoutInflater): View {
    val view: View = layoutInflater.inflate(R.layout.widget_preference_space, null, false)
    view.setPadding(view.paddingLeft, topPadding, view.paddingRight, view.paddingBottom)
    return view
  }
}
