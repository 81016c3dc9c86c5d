/*
 * Builds a clickable navigation row with a title, an optional summary and an arrow icon, all taken
 * from the inherited preference fields. createView inflates the layout and sets the vertical
 * padding by whether a summary exists. It fills the texts and the optional colours, then sends
 * click and long-click on the container to the inherited onClick and onLongClick callbacks through
 * the two private forwarders.
 */
package ru.galnelio.osnova.view.widget.preference

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class PreferenceItemGo(
  preferenceViewInfo: PreferenceViewInfo
) : PreferenceItem<Any>(preferenceViewInfo) {
  private fun onClick(view: View) {
    onClick.invoke(view)
  }

  private fun onLongClick(view: View): Boolean {
    return onLongClick.invoke(view)
  }

  override fun createView(layoutInflater: LayoutInflater): View {
    val view = layoutInflater.inflate(R.layout.widget_preference_go, null, false)
    // A summary from either the resource id or the string makes the row use 15dp top and bottom
    // padding; a row with only a title gets 18dp on each side.
    val useLargePadding = summaryRes != 0 || !summary.isNullOrEmpty()
    val group: ConstraintLayout = view.findViewById(R.id.container)!!
    if (useLargePadding) {
      group.setPadding(
        0, 15.dpToPxInt(group.context), 0, 15.dpToPxInt(group.context)
      )
    } else {
      group.setPadding(
        0, 18.dpToPxInt(group.context), 0, 18.dpToPxInt(group.context)
      )
    }
    group.setOnClickListener { clickedView: View -> onClick(clickedView) }
    group.setOnLongClickListener { clickedView: View -> onLongClick(clickedView) }
    val textViewTitle: MaterialTextView = view.findViewById(R.id.title)!!
    // A non-zero resource id wins over the plain title string; with neither set, the layout's own
    // text stays.
    if (titleRes != 0) {
      textViewTitle.setText(titleRes)
    } else if (!title.isNullOrEmpty()) {
      textViewTitle.text = title
    }
    val textViewSummary: MaterialTextView = view.findViewById(R.id.subtitle)!!
    if (summaryRes != 0) {
      textViewSummary.visibility = View.VISIBLE
      textViewSummary.setText(summaryRes)
    } else if (!summary.isNullOrEmpty()) {
      textViewSummary.visibility = View.VISIBLE
      textViewSummary.text = summary
    } else {
      textViewSummary.visibility = View.GONE
    }
    if (textColorRes != 0) {
      textViewTitle.setTextColor(
        ContextCompat.getColor(view.context, textColorRes)
      )
    }
    // iconRes is read as a colour resource and tints the arrow drawable already set in the layout;
    // with 0 the arrow keeps its layout colour.
    if (iconRes != 0) {
      val image =
        view.findViewById<View>(R.id.arrowIcon) as AppCompatImageView
      val drawable = image.drawable
      drawable.setTint(
        ContextCompat.getColor(view.context, iconRes)
      )
    }
    return view
  }
}
