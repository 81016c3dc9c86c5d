/*
 * Holds, as one immutable value, the text, resource ids, colours, margins, enabled and divider
 * flags, callbacks, switch colours and dialog style for a preference row. Every property has a
 * default, so callers name only what they change, and copy() derives variants.
 */
package ru.galnelio.osnova.view.widget.preference

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import ru.elbevik.app.torravo.R

/**
 * Resource-id properties default to 0, which Android never assigns to a real resource, so 0 means
 * none was given. Default callbacks do nothing, and both Boolean-returning ones return false.
 * Lambdas compare by reference in the generated equals, so two instances built with separate
 * lambdas are unequal.
 */
data class PreferenceViewInfo(
        val title: String? = null,
        val summary: String? = null,

        @StringRes val titleRes: Int = 0,
        @StringRes val summaryRes: Int = 0,

        val list: Pair<Array<String>, Array<String>>? = null,

        @ColorRes val titleColorRes: Int = 0,
        @ColorRes val arrowColorRes: Int = 0,

        val titleDrawableIcon: Drawable? = null,

        val sharedPreferencesName: String? = null,
        val initial: Any? = null,

        val itemTopMargin: Int? = null,
        val itemBottomMargin: Int? = null,
        val itemStartMargin: Int? = null,
        val itemEndMargin: Int? = null,
        val isEnabled: Boolean = true,
        val isBottomDividerEnabled: Boolean = true,

        val onClick: (view: View) -> Unit = {},

        val onLongClick: (view: View) -> Boolean = { false },

        val onChange: () -> Unit = {},

        val onCheckedChange: (Boolean) -> Boolean = { false },

        @ColorRes val switchThumbOnColorRes: Int = R.color.osnova_theme_skins_SwitchThumbOn,
        @ColorRes val switchTrackOnColorRes: Int = R.color.osnova_theme_skins_SwitchTrackOn,
        @ColorRes val switchThumbOffColorRes: Int = R.color.osnova_theme_skins_SwitchThumbOff,
        @ColorRes val switchTrackOffColorRes: Int = R.color.osnova_theme_skins_SwitchTrackOff,

        @StyleRes val alertDialogStyleRes: Int = R.style.osnova_theme_MaterialDialog,
        val titleGravity: Int = Gravity.LEFT
)
