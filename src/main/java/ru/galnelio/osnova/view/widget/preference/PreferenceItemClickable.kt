/*
 * Inflates a tappable row and wires click and long click on its inner container to the callbacks
 * copied from the view info. The title and the optional summary come from resource ids or plain
 * strings.
 */
package ru.galnelio.osnova.view.widget.preference

import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.google.android.material.textview.MaterialTextView

import ru.elbevik.app.torravo.R

class PreferenceItemClickable(info: PreferenceViewInfo): PreferenceItem<Any>(info) {
  private fun handleClick(view: View) = onClick.invoke(view)

  private fun handleLongClick(view: View) = onLongClick.invoke(view);

  override fun createView(layoutInflater: LayoutInflater): View {
    val widget =
      layoutInflater.inflate(R.layout.widget_preference_clickable, null, false)
    val container = widget.findViewById<LinearLayoutCompat>(R.id.container)!!
    container.apply {
      setOnClickListener(this@PreferenceItemClickable::handleClick)
      setOnLongClickListener(this@PreferenceItemClickable::handleLongClick)
    }

    val titleTextView = widget.findViewById<MaterialTextView>(R.id.title)!!
    when {
      // A non-zero resource id wins over the string; if neither is set, the title keeps the text
      // from the layout.
      titleRes != 0 -> titleTextView.setText(titleRes)
      title.isNullOrEmpty() == false -> titleTextView.text = title
    }

    // Zero means no colour was given, so the layout's colour stays.
    if (textColorRes != 0) {
      titleTextView.setTextColor(ContextCompat.getColor(widget.context, textColorRes))
    }

    (titleTextView.layoutParams as LinearLayoutCompat.LayoutParams).gravity = gravity
    // Assigning the same params again makes the view lay out with the changed gravity.
    titleTextView.layoutParams = titleTextView.layoutParams

    val summaryTextView = widget.findViewById<MaterialTextView>(R.id.summary)!!
    // Uses the same order of precedence as the title, but the summary is hidden with GONE when
    // neither source is set, so the row shows only the title.
    when {
      summaryRes != 0 -> {
        summaryTextView.visibility = View.VISIBLE
        summaryTextView.setText(summaryRes)
      }
      summary.isNullOrEmpty() == false -> {
        summaryTextView.visibility = View.VISIBLE
        summaryTextView.text = summary
      }
      else -> summaryTextView.visibility = View.GONE
    }

    return widget
  }
}
