/*
 * Supplies argument-free navigation actions from the preferences screen to the blacklist and
 * account screens, each wrapping a navigation action id.
 */
package ru.galnelio.osnova.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.elbevik.app.torravo.R

class PreferencesFragmentDirections private constructor() {
    companion object {
        fun toBlacklistFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_preferences_to_blackListFragment)
        fun toPreferencesAccountFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_preferences_to_preferencesAccount)
    }
}
