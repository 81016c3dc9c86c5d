/*
 * Shows a single-choice preference whose labels and stored values come from the inherited entries
 * pair, labels in first and values in second. createView finds the current index from storage or
 * the default value and shows that label as the summary. Tapping the row opens a dialog, and
 * picking an item writes the matching value under the description key, updates the summary and
 * fires onChange. selectedIndex and summaryView are kept between createView and the dialog
 * callbacks, so createView must run first for a selection to update the summary.
 */
package ru.galnelio.osnova.view.widget.preference

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.elbevik.app.torravo.R

class PreferenceItemList(
  preferenceViewInfo: PreferenceViewInfo,
  private val storage: SharedPreferenceStorage
) : PreferenceItem<String>(preferenceViewInfo) {
  /**
   * Index into both halves of entries; reset to 0 on every createView.
   */
  private var selectedIndex = 0
  /**
   * Kept so the Cancel button can dismiss the dialog.
   */
  private var dialog: AlertDialog? = null
  private var summaryView: MaterialTextView? = null
  private val viewInfo: PreferenceViewInfo = preferenceViewInfo

  private fun showDialog(context: Context) {
    val builder = MaterialAlertDialogBuilder(context, viewInfo.alertDialogStyleRes)
    // If both are set, titleRes is applied second and wins.
    if (title != null) {
      builder.setTitle(title)
    }
    if (titleRes != 0) {
      builder.setTitle(titleRes)
    }
    builder.setNegativeButton(R.string.action_cancel) { dialogInterface: DialogInterface?, which: Int ->
      dismissDialog(dialogInterface, which)
    }
    builder.setSingleChoiceItems(entries?.first, selectedIndex) { dialogInterface: DialogInterface?, which: Int ->
      onItemSelected(dialogInterface, which)
    }
    dialog = builder.show()
  }

  private fun dismissDialog(dialogInterface: DialogInterface?, which: Int) {
    dialog?.dismiss()
  }

  /**
   * which is the tapped position. onChange fires only when a value was found, which needs entries
   * and its value list to be non-null.
   */
  private fun onItemSelected(dialogInterface: DialogInterface?, which: Int) {
    selectedIndex = which
    val value = entries?.second?.get(selectedIndex)
    storage.saveString(description, value)
    summaryView?.text = entries?.first?.get(selectedIndex)
    value?.let { onChange.invoke() }
    dialogInterface?.dismiss()
  }

  private fun onClick(view: View) {
    showDialog(view.context)
  }

  override fun createView(layoutInflater: LayoutInflater): View {
    val view = layoutInflater.inflate(R.layout.widget_preference_clickable, null, false)
    view.findViewById<LinearLayoutCompat>(R.id.container)!!.setOnClickListener { clickedView: View ->
      onClick(
        clickedView
      )
    }
    val textViewTitle: MaterialTextView = view.findViewById(R.id.title)!!
    if (titleRes != 0) {
      textViewTitle.setText(titleRes)
    } else if (!title.isNullOrEmpty()) {
      textViewTitle.text = title
    }
    selectedIndex = 0
    // A stored string is matched against the values; only when nothing is stored is the default
    // value's toString() matched. The loop never stops early, so with duplicate values the last
    // match wins, and with no match the index stays 0. Example: values [a, b, a] and stored "a"
    // give index 2.
    val stored = storage.readString(description)
    if (entries != null) {
      val values = entries?.first
      if (stored != null && values != null && values.isNotEmpty()) {
        for (i in values.indices) {
          if (entries?.second?.get(i) == stored) {
            selectedIndex = i
          }
        }
      } else if (value != null && values != null && values.isNotEmpty()) {
        for (i in values.indices) {
          if (entries?.second?.get(i) == value.toString()) {
            selectedIndex = i
          }
        }
      }
    }
    summaryView = view.findViewById(R.id.summary)!!
    if (entries != null) {
      summaryView?.visibility = View.VISIBLE
      summaryView?.text = entries?.first?.get(selectedIndex)
    } else {
      summaryView?.visibility = View.GONE
    }
    return view
  }
}
