/*
 * Builds a switch row bound to a boolean in SharedPreferenceStorage under the description key.
 * createView reads the stored value, falling back to value == true. It attaches the switch's
 * change listener and a container click that toggles the switch, applies the colour tints, and
 * greys the texts when enabled is false. Each change goes first to onCheckedChange; only if that
 * returns false is the new state saved or, with no key, reverted.
 */
package ru.galnelio.osnova.view.widget.preference

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.elbevik.app.torravo.R

class PreferenceItemSwitch(
  preferenceViewInfo: PreferenceViewInfo,
  private val storage: SharedPreferenceStorage
) : PreferenceItem<Boolean>(preferenceViewInfo) {
  private val viewInfo: PreferenceViewInfo = preferenceViewInfo

  /**
   * Toggling fires the switch's own change listener, so a tap on the row takes the same save path
   * as a tap on the switch; onClick runs after that.
   */
  private fun onContainerClick(switchMaterial: SwitchCompat, view: View) {
    switchMaterial.toggle()
    onClick.invoke(view)
  }

  /**
   * Each ColorStateList tests state_checked first and the empty state set as a catch-all, so a
   * checked switch takes the On colours and every other state the Off colours.
   */
  private fun applyTint(compat: SwitchCompat) {
    val enabledThumbColor = ContextCompat.getColor(compat.context, viewInfo.switchThumbOnColorRes)
    val enabledTrackColor = ContextCompat.getColor(compat.context, viewInfo.switchTrackOnColorRes)
    val disabledThumbColor = ContextCompat.getColor(compat.context, viewInfo.switchThumbOffColorRes)
    val disabledTrackColor = ContextCompat.getColor(compat.context, viewInfo.switchTrackOffColorRes)
    val thumbTint = ColorStateList(
      arrayOf(
        intArrayOf(android.R.attr.state_checked), intArrayOf()
      ),
      intArrayOf(enabledThumbColor, disabledThumbColor)
    )
    val trackTint = ColorStateList(
      arrayOf(
        intArrayOf(android.R.attr.state_checked), intArrayOf()
      ),
      intArrayOf(enabledTrackColor, disabledTrackColor)
    )
    DrawableCompat.setTintList(compat.thumbDrawable, thumbTint)
    DrawableCompat.setTintList(compat.trackDrawable, trackTint)
    // A disabled switch has both lists replaced by one disabled colour for every state, so checked
    // and unchecked look the same.
    if (!compat.isEnabled) {
      val disabled = ContextCompat.getColor(
        compat.context,
        R.color.osnova_theme_skins_SwitchThumbDisabled
      )
      val disabledTrack = ContextCompat.getColor(
        compat.context,
        R.color.osnova_theme_skins_SwitchTrackDisabled
      )
      val disabledThumbTint = ColorStateList(
        arrayOf(
          intArrayOf(android.R.attr.state_checked), intArrayOf()
        ),
        intArrayOf(disabled, disabled)
      )
      val disabledTrackTint = ColorStateList(
        arrayOf(
          intArrayOf(android.R.attr.state_checked), intArrayOf()
        ),
        intArrayOf(disabledTrack, disabledTrack)
      )
      DrawableCompat.setTintList(compat.thumbDrawable, disabledThumbTint)
      DrawableCompat.setTintList(compat.trackDrawable, disabledTrackTint)
    }
  }

  /**
   * A true return from onCheckedChange means the change was handled elsewhere, and nothing is
   * stored. Otherwise the state is saved under description, or, when there is no key, the switch
   * is set back to its previous state.
   */
  private fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
    if (!onCheckedChange.invoke(checked)) {
      val description = description
      if (!description.isNullOrEmpty()) {
        storage.saveBoolean(description, checked)
      } else {
        button.isChecked = !checked
      }
    }
  }

  override fun createView(layoutInflater: LayoutInflater): View {
    val view = layoutInflater.inflate(R.layout.widget_preference_switch, null, false)
    view.isEnabled = enabled
    // isChecked is set before the listener is attached, so restoring the saved state neither saves
    // it again nor calls onCheckedChange.
    val checked = storage.readBoolean(description, value == true)
    val switchMaterial =
      view.findViewById<View>(R.id.switchMaterial) as SwitchCompat
    switchMaterial.isEnabled = enabled
    switchMaterial.isChecked = checked
    switchMaterial.setOnCheckedChangeListener { button: CompoundButton, newValue: Boolean ->
      onCheckedChanged(
        button,
        newValue
      )
    }
    // Runs after isEnabled is set, because applyTint reads it to choose the disabled colours.
    applyTint(switchMaterial)
    val container = view.findViewById<View>(R.id.layout) as ConstraintLayout
    container.isEnabled = enabled
    container.setOnClickListener { clickedView: View ->
      onContainerClick(
        switchMaterial,
        clickedView
      )
    }
    val imageView = view.findViewById<View>(R.id.icon) as AppCompatImageView
    if (icon != null) {
      imageView.visibility = View.VISIBLE
      imageView.setImageDrawable(icon)
    } else {
      imageView.visibility = View.GONE
    }
    val textViewTitle = view.findViewById<View>(R.id.title) as MaterialTextView
    textViewTitle.isEnabled = enabled
    // Disabled rows use TextPrimaryDisabled for both title and summary; enabled rows use the
    // primary and secondary text colours.
    textViewTitle.setTextColor(
      ContextCompat.getColor(
        view.context,
        if (enabled) R.color.osnova_theme_skins_TextPrimaryDefault else R.color.osnova_theme_skins_TextPrimaryDisabled))
    if (titleRes != 0) {
      textViewTitle.setText(titleRes)
    } else if (!title.isNullOrEmpty()) {
      textViewTitle.text = title
    }
    val textViewSummary = view.findViewById<View>(R.id.summary) as MaterialTextView
    textViewSummary.isEnabled = enabled
    textViewSummary.setTextColor(
      ContextCompat.getColor(
        view.context,
        if (enabled) R.color.osnova_theme_skins_TextSecondaryDefault else R.color.osnova_theme_skins_TextPrimaryDisabled))
    // The resource id wins over the summary string; with neither, the summary is hidden.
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
