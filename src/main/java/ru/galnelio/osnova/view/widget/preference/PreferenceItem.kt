package ru.galnelio.osnova.view.widget.preference

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Fields are assigned only in the constructor. The no-arg constructor leaves every field at the
 * default declared here.
 */
abstract class PreferenceItem<E> {

  /** Title text */
  var title: String? = null
    private set

  /** Summary text */
  var summary: String? = null
    private set

  /** Title resource */
  @StringRes var titleRes: Int = 0
    private set

  /** Summary resource */
  @StringRes var summaryRes: Int = 0
    private set

  /** Text color resource */
  @ColorRes var textColorRes: Int = 0
    private set

  /** Icon resource */
  @DrawableRes var iconRes: Int = 0
    private set

  /** Icon drawable */
  var icon: Drawable? = null
    private set

  /** Entries for list preference */
  var entries: Pair<Array<String>, Array<String>>? = null
    private set

  /** Icon color resource */
  @ColorRes var iconColorRes: Int? = null
    private set

  /** Margin top */
  var marginTop: Int? = null
    private set

  /** Margin start */
  var marginStart: Int? = null
    private set

  /** Margin end */
  var marginEnd: Int? = null
    private set

  /** Description */
  var description: String? = null
    private set

  /** Sets to true if preference is clickable */
  var enabled: Boolean = true
    private set

  /** Specifies gravity for title and summary */
  var gravity: Int = Gravity.LEFT
    private set

  /** Shared preference value */
  var value: E? = null
    private set

  /** Shows preference bottom divider */
  var showDivider: Boolean = true
    private set

  /** Callback on preference clicked */
  var onClick: (View) -> Unit = {}
    private set

  /** Callback on preference long click */
  var onLongClick: (View) -> Boolean = { false }
    private set

  /** Callback on preference change value */
  var onChange: () -> Unit = {}
    private set

  /** Callback on preference change value */
  var onCheckedChange: (Boolean) -> Boolean = { false }
    private set

  constructor()

  constructor(preferenceViewInfo: PreferenceViewInfo) {
    // Fields are copied once at construction, so later changes to the info object are not seen.
    preferenceViewInfo.let {
      title = preferenceViewInfo.title
      summary = it.summary
      titleRes = it.titleRes
      summaryRes = it.summaryRes
      textColorRes = it.titleColorRes
      iconRes = it.arrowColorRes
      icon = it.titleDrawableIcon
      entries = it.list
      iconColorRes = it.itemTopMargin
      marginTop = it.itemBottomMargin
      marginStart = it.itemStartMargin
      marginEnd = it.itemEndMargin
      enabled = it.isEnabled
      gravity = it.titleGravity
      description = it.sharedPreferencesName
      // E is erased at runtime, so this cast is unchecked. A value of the wrong type is caught
      // only where it is read as E.
      @Suppress("UNCHECKED_CAST")
      value = it.initial as? E
      showDivider = it.isBottomDividerEnabled
      onClick = it.onClick
      onLongClick = it.onLongClick
      onChange = it.onChange
      onCheckedChange = it.onCheckedChange
    }
  }

  abstract fun createView(layoutInflater: LayoutInflater): View
}
