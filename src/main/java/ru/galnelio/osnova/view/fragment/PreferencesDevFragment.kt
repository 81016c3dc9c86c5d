/*
 * Builds a developer preferences screen listing the configured base URL with its build variant and
 * the current subsite serialized by Gson, plus a row that reloads the user info. The blocks are
 * rebuilt in onResume, so the values shown are read fresh each time the screen comes back.
 */
package ru.galnelio.osnova.view.fragment

import android.os.Bundle
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock.PreferenceBlockBuilder
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

/**
 * Developer screen: shows the configured server and the current subsite as JSON, and reloads the
 * user info on request.
 */
@AndroidEntryPoint(OsnovaPreferencesFragment::class)
class PreferencesDevFragment : Hilt_PreferencesDevFragment() {
    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var gson: Gson

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.settings_debug_title)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume; the subsite JSON and URL reflect the state at that moment.
        setPreferenceBlocks(
            PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
                .addText(PreferenceViewInfo(title = configuration.getBaseUrl(), summary = configuration.buildVariant()))
                .addText(PreferenceViewInfo(title = gson.toJson(auth.subsite)))
                .addClickable(PreferenceViewInfo(
                    title = "Обновить данные пользователя",
                    onClick = { auth.refreshUserInfo(null) }
                ))
                .build()
        )
    }
}
