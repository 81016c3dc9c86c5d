package ru.galnelio.osnova.view.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import com.google.android.youtube.player.YouTubeIntents
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.ktx.observe
import ru.galnelio.osnova.mvvm.fragment.BlackListFragment
import ru.galnelio.osnova.mvvm.fragment.PreferencesAccountFragment
import ru.galnelio.osnova.preferences.enums.SharedPreferencesCoreEnum
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.FileLogging
import ru.galnelio.osnova.view.model.PreferencesModel
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock.PreferenceBlockBuilder
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseToolbarLayoutFragment::class)
public class PreferencesFragment : Hilt_PreferencesFragment() {
    private val viewModel: PreferencesModel by viewModels()

    @Inject
    public lateinit var configuration: OsnovaConfiguration

    @Inject
    public lateinit var gson: Gson

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.settings)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeModel(viewModel)
        // Collected with viewLifecycleOwner, so toasts stop once the view is destroyed, even
        // though the fragment itself may live on.
        viewModel.toastFlow.observe(viewLifecycleOwner) { showInAppToastData(it) }
    }

    private fun refreshBlocks2() {
        // Called from onResume. Returns early when the fragment has no view, so no blocks are
        // built without one.
        view ?: return

        // takeIf runs after its receiver, so the debug and beta blocks are still fully built on
        // every refresh before they are dropped. The common block appears only for an authorized
        // user.
        setPreferenceBlocks(
            // The debug and beta blocks are built but not shown
            createDebugBlock().takeIf { false },
            createBetaBlock().takeIf { false },
            createCommonBlock().takeIf { auth.authorized },
            createMediaBlock()
        )
    }

    override fun onResume() {
        super.onResume()
        // Blocks are rebuilt on every resume, so a change in authorization is shown when the user
        // returns from a sub-screen.
        refreshBlocks2()
    }

    private fun createMediaBlock(): PreferenceBlock {
        val context = requireContext()

        // The force-YouTube switch is added only when YouTubeIntents.canResolvePlayVideoIntent returns
        // true for this context.
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                labelResource = R.string.settings_media_title,
                colorResource = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addList(PreferenceViewInfo(
                labelResource = R.string.settings_common_autostart_video,
                entriesWithValues = Pair.create(
                    resources.getStringArray(R.array.settings_common_autostart_video_names),
                    resources.getStringArray(R.array.settings_common_autostart_video_values)
                ),
                key = SharedPreferencesEnumApp.APP_AUTOSTART_VIDEO.key,
                defaultValue = 0,
                themeResId = R.style.osnova_theme_MaterialDialog
            ))
            .addSwitch(PreferenceViewInfo(
                labelResource = R.string.settings_common_browser_inside_app_title,
                summaryResource = R.string.settings_common_browser_inside_app_summary,
                key = SharedPreferencesCoreEnum.APP_CHROME_CUSTOM_TABS.name,
                defaultValue = true
            ))
            .addSwitch(PreferenceViewInfo(
                labelResource = R.string.settings_common_force_youtube_title,
                summaryResource = R.string.settings_common_force_youtube_summary,
                key = SharedPreferencesEnumApp.FORCE_YOUTUBE_APP.key,
                defaultValue = false
            ).takeIf { YouTubeIntents.canResolvePlayVideoIntent(requireContext()) })
            .build()
    }

    /**
     * The blur switch has no storage key. Its initial value is read from the current subsite, so
     * it is null when there is no subsite. Each change is written back to that subsite and passed
     * to the view model.
     */
    private fun createCommonBlock(): PreferenceBlock {
        val context = requireContext()
        // The blur switch is included only when adult content is enabled in shared preferences.
        // The two timeline lists default to 0 and 1 respectively.
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                labelResource = R.string.settings_common_title,
                colorResource = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addGo(PreferenceViewInfo(
                labelResource = R.string.settings_account_management_title,
                onClick = { openFragment(PreferencesAccountFragment()) }
            ))
            .addGo(PreferenceViewInfo(
                labelResource = R.string.blacklist,
                onClick = { openFragment(BlackListFragment()) }
            ))
            .addSwitch(PreferenceViewInfo(
                labelResource = R.string.settings_common_blur_adult_entries_title,
                defaultValue = auth.currentSubsite()?.isBlurNsfw,
                onChange = { isChecked ->
                    auth.currentSubsite()?.isBlurNsfw = isChecked
                    viewModel.changeBlurState(isChecked)
                    true
                }
            ).takeIf { sharedPreferenceStorage.isAdultContentEnabled() })
            .addList(PreferenceViewInfo(
                labelResource = R.string.settings_feed_default,
                entriesWithValues = Pair.create(
                    resources.getStringArray(R.array.settings_timeline_titles),
                    resources.getStringArray(R.array.settings_timeline_values)
                ),
                key = SharedPreferencesEnumApp.TIMELINE_SORT.key,
                defaultValue = 0,
                themeResId = R.style.osnova_theme_MaterialDialog
            ))
            .addList(PreferenceViewInfo(
                labelResource = R.string.settings_feed_my_default,
                entriesWithValues = Pair.create(
                    resources.getStringArray(R.array.settings_timeline_my_titles),
                    resources.getStringArray(R.array.settings_timeline_my_values)
                ),
                key = SharedPreferencesEnumApp.TIMELINE_MY_SORT.key,
                defaultValue = 1,
                themeResId = R.style.osnova_theme_MaterialDialog
            ))
            .build()
    }

    /**
     * Toggling developer mode shows a restart notice and resets auth. Unlike the blur switch, its
     * handler returns false.
     */
    private fun createDebugBlock(): PreferenceBlock {
        val context = requireContext()
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                labelResource = R.string.settings_debug_title,
                colorResource = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addSwitch(PreferenceViewInfo(
                labelResource = R.string.settings_common_developer_mode_title,
                key = SharedPreferencesEnumApp.DEVELOPER_MODE.key,
                defaultValue = false,
                onChange = {
                    this.toast("Требуется перезагрузка приложения")
                    auth.reset()
                    false
                }
            ))
            .addClickable(PreferenceViewInfo(
                label = "Для разработчиков",
                onClick = { openFragment(PreferencesDevFragment()) }
            ))
            .build()
    }

    private fun createBetaBlock(): PreferenceBlock {
        val context = requireContext()
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                labelResource = R.string.settings_beta_title,
                colorResource = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addClickable(PreferenceViewInfo(
                label = "Отправить файл логов",
                onClick = {
                    val logFile = FileLogging.captureLogcatToFile(requireContext())
                    if (logFile.exists()) {
                        // The authority must match a FileProvider declared for the app.
                        // getUriForFile throws IllegalArgumentException if the file lies outside
                        // that provider's configured paths. If capture produced no file, the click
                        // does nothing.
                        val uri = FileProvider.getUriForFile(requireContext(), "example.app.provider", logFile)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/*"
                            // The receiving app gets temporary read access to the content URI
                            // through this flag. Without it, opening the stream fails.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            putExtra(Intent.EXTRA_STREAM, uri)
                        }
                        // A chooser is always shown, even when a default share target exists.
                        requireActivity().startActivity(Intent.createChooser(intent, "Отправить файл"))
                    }
                }
            ))
            .build()
    }
}
