/*
 * Wraps a ready-made view; createView ignores the inflater and returns that same instance on every
 * call.
 */
package ru.galnelio.osnova.view.widget.preference

import android.view.LayoutInflater
import android.view.View

class PreferenceItemCustom(private val view: View, info: PreferenceViewInfo): PreferenceItem<Any>(info) {
  override fun createView(layoutInflater: LayoutInflater) = view
}
