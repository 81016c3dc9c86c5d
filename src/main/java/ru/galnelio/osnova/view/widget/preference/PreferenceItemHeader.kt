/*
 * Builds a section header row with a title, an optional text colour, margins and an optional
 * leading icon. After inflation the title's ConstraintLayout params are rewritten, with the
 * app_margin dimension as the start margin.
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

class PreferenceItemHeader(
  preferenceViewInfo: PreferenceViewInfo
) : PreferenceItem<Any>(preferenceViewInfo) {
  override fun createView(layoutInflater: LayoutInflater): View {
    val view = layoutInflater.inflate(R.layout.widget_preference_header, null, false)
    val context = layoutInflater.context
    val textViewTitle: MaterialTextView = view.findViewById(R.id.title)!!
    // The resource id takes precedence over the title string, as in the other preference rows;
    // with neither, the layout text stays.
    if (titleRes != 0) {
      textViewTitle.setText(titleRes)
    } else if (!title.isNullOrEmpty()) {
      textViewTitle.text = title
    }
    if (textColorRes != 0) {
      textViewTitle.setTextColor(
        ContextCompat.getColor(view.context, textColorRes)
      )
    }
    val layoutParams = textViewTitle.layoutParams as ConstraintLayout.LayoutParams
    val margin = context.resources.getDimension(R.dimen.app_margin).toInt()
    layoutParams.setMargins(
      margin,
      iconColorRes ?: 18.dpToPxInt(context),
      0,
      marginTop ?: 0
    )
    textViewTitle.layoutParams = layoutParams
    // With no drawable the icon is set to GONE, so it takes no space and the title is laid out
    // without it.
    val imageView: AppCompatImageView = view.findViewById(R.id.icon)!!
    if (icon != null) {
      imageView.visibility = View.VISIBLE
      imageView.setImageDrawable(icon)
    } else {
      imageView.visibility = View.GONE
    }
    return view
  }
}
