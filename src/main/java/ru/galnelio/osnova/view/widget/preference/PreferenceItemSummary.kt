/*
 * Builds a preference row whose summary text shows a tinted home icon inline. The drawable is
 * tinted and sized to 14 dp, then an ImageSpan puts it into the summary string. Any failure is
 * logged, and the inflated view is still returned.
 */
package ru.galnelio.osnova.view.widget.preference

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

class PreferenceItemSummary() : PreferenceItem<Any>() {
    override fun createView(layoutInflater: LayoutInflater): View {
        // Inflated without a parent, so the row is returned unattached.
        val view = layoutInflater.inflate(R.layout.widget_preference_summary, null, false)

        try {
            val icon = AppCompatResources.getDrawable(view.context, R.drawable.osnova_theme_ic_home)
            icon?.setTint(ContextCompat.getColor(view.context, R.color.osnova_theme_skins_Icon))
            // ImageSpan draws at the drawable's bounds, so without this the icon would have no
            // size.
            icon?.setBounds(0, 0, 14.dpToPxInt(view.context), 14.dpToPxInt(view.context))

            // With no drawable, the summary text from the layout stays unchanged.
            if (icon != null) {
                val builder = SpannableStringBuilder()
                builder.append(view.resources.getString(R.string.settings_theme_home_summary))
                // Characters 49..54 of the summary are shown as the home icon
                builder.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 49, 54, 33)
                // If the summary string is shorter than 54 characters, setSpan throws before this
                // line, and the text is not replaced.
                view.findViewById<MaterialTextView>(R.id.summaryText)!!.text = builder
            }
        } catch (t: Exception) {
            // Errors are only logged, so the row still appears.
            Timber.e(t)
        }

        return view
    }
}
