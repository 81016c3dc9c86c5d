/*
 * Shows a fixed summary string in which one character range is drawn as a small tinted icon. The
 * icon is loaded, tinted, sized to 14dp square and set as an ImageSpan over that range of
 * settings_theme_home_summary. An Exception thrown on the way is logged, and the view is still
 * returned.
 */
package ru.galnelio.osnova.view.widget.preference

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R
import timber.log.Timber

class PreferenceItemSummaryDarkTheme(
) : PreferenceItem<Any>() {
  override fun createView(layoutInflater: LayoutInflater): View {
    val view = layoutInflater.inflate(R.layout.widget_preference_summary_dark_theme, null, false)
    try {
      val icon = AppCompatResources.getDrawable(view.context, R.drawable.osnova_theme_ic_bottombar_login_menu)
      icon?.setTint(ContextCompat.getColor(
        view.context,
        R.color.osnova_theme_skins_Icon
      ))
      // ImageSpan draws the drawable at its bounds, so without this size the icon would not appear
      // at 14dp.
      icon?.setBounds(
        0,
        0,
        14.dpToPxInt(view.context),
        14.dpToPxInt(view.context)
      )

      // If the drawable cannot be loaded, the summary view keeps the text from its layout.
      if (icon != null) {
        val spanBuilder = SpannableStringBuilder()
        val string = view.resources.getString(R.string.settings_theme_home_summary)
        spanBuilder.append(string)
        spanBuilder.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 49, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textView = view.findViewById<MaterialTextView>(R.id.summaryText)!!
        textView.text = spanBuilder
      }
    } catch (e: Exception) {
      Timber.e(e)
    }
    return view
  }
}
