/*
 * Shows an about row with a long-click action only. The title fills the app name and fixed literal
 * values into a format string, and the summary shows a date formatted from a constant timestamp.
 */
package ru.galnelio.osnova.view.widget.preference

import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.textview.MaterialTextView

import java.util.Date

import ru.galnelio.osnova.util.helper.DateHelper
import ru.elbevik.app.torravo.R

class PreferenceItemAbout(private val info: PreferenceViewInfo): PreferenceItem<Any>(info) {
  private fun handleLongClick(view: View): Boolean {
    view.isHapticFeedbackEnabled = true
    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    // The returned value tells the view whether the long click was consumed.
    return info.onLongClick.invoke(view)
  }

  override fun createView(layoutInflater: LayoutInflater): View {
    val widget =
      layoutInflater.inflate(R.layout.widget_preference_about, null, false)
    // The long-click handler gives haptic feedback before it runs the info callback.
    widget.setOnLongClickListener(this::handleLongClick)

    val appName = widget.context.getString(R.string.app_name)
    val date = DateHelper(widget.context).formatDate(Date(1659680753739L).time)

    widget.findViewById<MaterialTextView>(R.id.titleText)!!.text =
      widget.context.getString(R.string.about_app_name).format(appName, "7.2.1", 613)
    widget.findViewById<MaterialTextView>(R.id.summaryText)!!.text =
      widget.context.getString(R.string.about_date).format(date)
    return widget
  }
}
