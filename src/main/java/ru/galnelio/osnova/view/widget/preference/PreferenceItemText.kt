/*
 * Inflates a single-text row that shows the summary, taken from summaryRes first and otherwise
 * from the summary string.
 */
package ru.galnelio.osnova.view.widget.preference

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.textview.MaterialTextView
import ru.elbevik.app.torravo.R

class PreferenceItemText(
  preferenceViewInfo: PreferenceViewInfo
) : PreferenceItem<Any>(preferenceViewInfo) {
  override fun createView(layoutInflater: LayoutInflater): View {
    val view: View = layoutInflater.inflate(R.layout.widget_preference_text, null, false)
    val textViewSummary: MaterialTextView = view.findViewById(R.id.text)!!
    // Only the summary fields are read here; with neither set, the text view is hidden.
    if (summaryRes != 0) {
      textViewSummary.visibility = View.VISIBLE
      textViewSummary.setText(summaryRes)
    } else if (!summary.isNullOrEmpty()) {
      textViewSummary.visibility = View.VISIBLE
      textViewSummary.text = summary
    } else {
      textViewSummary.visibility = View.GONE
    }
    return view
  }
}
