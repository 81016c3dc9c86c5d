/*
 * Shows theme switches for manual dark mode, following the system and (below Android 10) battery
 * saver, and stores the chosen night mode in sharedPreferenceStorage. Each switch change goes
 * through applyTheme, which logs an event, stores the new mode, reloads the three flags from
 * storage, then after a short pause applies the mode app-wide and rebuilds the block. The flags
 * are only ever derived from the stored value, and onResume rebuilds the block from them each time
 * the screen returns.
 */
package ru.galnelio.osnova.view.fragment

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

class PreferencesThemeFragment : OsnovaPreferencesFragment() {
    /**
     * At most one of these three flags is true because each compares the same stored value with a
     * different constant; all are false when the stored mode is MODE_NIGHT_NO or any other value.
     */
    private var darkThemeOn = false
    private var autoSystemTheme = false
    private var autoBatteryTheme = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.settings_theme_dark)
    }

    override fun onResume() {
        super.onResume()
        refreshThemeBlock()
    }

    /**
     * Always returns true; a themeOption other than the three handled modes changes nothing.
     */
    private fun applyTheme(themeOption: Int, checked: Boolean) : Boolean {
        when (themeOption) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                analyticsManager.logEvent(if (checked) "dark_theme_enable"
                else "dark_theme_disable")
                sharedPreferenceStorage.appDarkTheme = if (checked) AppCompatDelegate.MODE_NIGHT_YES
                else AppCompatDelegate.MODE_NIGHT_NO
                loadThemeState()
                // The coroutine is bound to the view's lifecycle, so it is dropped if the view
                // goes away during the 250 ms wait; the rebuild then redraws the switches from the
                // flags just reloaded.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    delay(250)
                    AppCompatDelegate.setDefaultNightMode(
                        if (checked) AppCompatDelegate.MODE_NIGHT_YES
                        else AppCompatDelegate.MODE_NIGHT_NO
                    )
                    setPreferenceBlocks(createThemeBlock())
                }
            }
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                analyticsManager.logEvent(if (checked) "dark_theme_auto_enable"
                else "dark_theme_auto_disable")
                // While the system option is on, the stored mode is FOLLOW_SYSTEM, so darkThemeOn
                // is false here; unchecking it therefore stores MODE_NIGHT_NO.
                sharedPreferenceStorage.appDarkTheme = if (checked) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else {
                    if (darkThemeOn) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                }
                loadThemeState()
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    delay(250)
                    AppCompatDelegate.setDefaultNightMode(
                        if (checked) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        else if (darkThemeOn) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                    )
                    setPreferenceBlocks(createThemeBlock())
                }
            }
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> {
                analyticsManager.logEvent(if (checked) "dark_theme_auto_enable"
                else "dark_theme_auto_disable")
                // Follows the same pattern as the system branch: unchecking the battery option
                // stores NO, because darkThemeOn is false while AUTO_BATTERY is stored.
                sharedPreferenceStorage.appDarkTheme = if (checked) AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY else {
                    if (darkThemeOn) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                }
                loadThemeState()
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    delay(250)
                    AppCompatDelegate.setDefaultNightMode(
                        if (checked) AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                        else if (darkThemeOn) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                    )
                    setPreferenceBlocks(createThemeBlock())
                }
            }
        }
        return true
    }

    private fun loadThemeState() {
        val t = sharedPreferenceStorage.appDarkTheme
        // For example, a stored FOLLOW_SYSTEM value sets only autoSystemTheme, which disables the
        // manual dark switch in createThemeBlock.
        darkThemeOn = t == AppCompatDelegate.MODE_NIGHT_YES
        autoSystemTheme = t == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        autoBatteryTheme = t == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
    }

    private fun refreshThemeBlock() {
        // Skips the rebuild when no view exists, since building the block needs the context and
        // resources.
        view ?: return
        loadThemeState()
        setPreferenceBlocks(createThemeBlock())
    }

    /**
     * The manual dark switch is greyed out whenever either automatic option is on, so a manual
     * choice cannot coexist with an automatic one.
     */
    private fun createThemeBlock() = PreferenceBlock.PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
        .addSwitch(
            PreferenceViewInfo(
                titleRes = R.string.settings_theme_dark,
                initial = darkThemeOn,
                isEnabled = !autoSystemTheme && !autoBatteryTheme,
                onCheckedChange = { applyTheme(AppCompatDelegate.MODE_NIGHT_YES, it) }
            )
        )
        .addSwitch(
            PreferenceViewInfo(
                titleRes = R.string.settings_theme_auto_system,
                initial = autoSystemTheme,
                onCheckedChange = { applyTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, it) }
            )
        )
        // The battery-based switch is only offered below Android 10
        .addSwitch(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) PreferenceViewInfo(
                titleRes = R.string.settings_theme_auto_battery,
                initial = autoBatteryTheme,
                onCheckedChange = { applyTheme(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, it) }
            ) else null
        )
        .addSpace(resources.getDimension(R.dimen.app_margin).toInt())
        .addDarkThemeSummary()
        .build()
}
