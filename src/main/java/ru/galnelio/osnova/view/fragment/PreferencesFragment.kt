/*
 * Builds the settings screen as a list of preference blocks, each assembled by
 * PreferenceBlockBuilder from PreferenceViewInfo entries that are bound either to
 * shared-preference keys or to callbacks. On each resume, refreshBlocks2 builds the blocks and
 * passes them to setPreferenceBlocks. The common block is kept only for an authorized user. Toasts
 * from PreferencesModel are observed for the view's lifetime, and the blur switch reports its
 * changes to that same model.
 */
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
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.mvvm.fragment.BlackListFragment
import ru.galnelio.osnova.mvvm.fragment.PreferencesAccountFragment
import ru.galnelio.osnova.mvvm.fragment.observeModel
import ru.galnelio.osnova.preferences.enums.SharedPreferencesCoreEnum
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.FileLogging
import ru.galnelio.osnova.view.model.PreferencesModel
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock.PreferenceBlockBuilder
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(OsnovaPreferencesFragment::class)
public class PreferencesFragment : Hilt_PreferencesFragment() {
    /**
     * Scoped to this fragment by viewModels(), so one PreferencesModel survives configuration
     * changes and is shared by observeModel, the toast flow and the blur switch callback.
     */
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
        // Collecting with viewLifecycleOwner stops when the view is destroyed, so no toast is
        // shown for a torn-down view and a recreated view does not add a second collector.
        viewModel.toastFlow.observeFlow(viewLifecycleOwner) { showInAppToastData(it) }
    }

    private fun refreshBlocks2() {
        // Returns early when there is no view, because every block builder calls requireContext
        // and the blocks need a view to be placed into.
        view ?: return

        // Each create call runs before its takeIf is evaluated, so the common block is built even
        // for a logged-out user and is then replaced by null in that position.
        setPreferenceBlocks(
            // The debug and beta blocks are built but not shown
            createDebugBlock().takeIf { false },
            createBetaBlock().takeIf { false },
            createCommonBlock().takeIf { auth.isAuthorized() },
            createMediaBlock()
        )
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume re-checks authorization when the user comes back, for example
        // from the account screen opened by the common block.
        refreshBlocks2()
    }

    /**
     * The autostart list pairs a names array with a values array by index, so both resources must
     * keep the same length and order. The in-app browser switch is keyed by the enum constant's
     * name rather than a key property, so renaming that constant changes the stored key.
     */
    private fun createMediaBlock(): PreferenceBlock {
        val context = requireContext()

        // The force-YouTube switch is added only when YouTubeIntents.canResolvePlayVideoIntent returns
        // true for this context.
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                titleRes = R.string.settings_media_title,
                titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addList(PreferenceViewInfo(
                titleRes = R.string.settings_common_autostart_video,
                list = Pair.create(
                    resources.getStringArray(R.array.settings_common_autostart_video_names),
                    resources.getStringArray(R.array.settings_common_autostart_video_values)
                ),
                sharedPreferencesName = SharedPreferencesEnumApp.APP_AUTOSTART_VIDEO.key,
                initial = 0,
                alertDialogStyleRes = R.style.osnova_theme_MaterialDialog
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_common_browser_inside_app_title,
                summaryRes = R.string.settings_common_browser_inside_app_summary,
                sharedPreferencesName = SharedPreferencesCoreEnum.APP_CHROME_CUSTOM_TABS.name,
                initial = true
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_common_force_youtube_title,
                summaryRes = R.string.settings_common_force_youtube_summary,
                sharedPreferencesName = SharedPreferencesEnumApp.FORCE_YOUTUBE_APP.key,
                initial = false
            ).takeIf { YouTubeIntents.canResolvePlayVideoIntent(requireContext()) })
            .build()
    }

    private fun createCommonBlock(): PreferenceBlock {
        val context = requireContext()
        // The blur switch has no preference key. Its initial state comes from auth.subsite and is
        // null when there is no subsite. A change writes the subsite flag, calls
        // viewModel.onChangeBlurStateClicked and returns true. The switch is shown only when
        // sharedPreferenceStorage.adultEntriesSettingsAvailable holds. The two timeline lists
        // start at index 0 and index 1 respectively.
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                titleRes = R.string.settings_common_title,
                titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addGo(PreferenceViewInfo(
                titleRes = R.string.settings_account_management_title,
                onClick = { openFragment(PreferencesAccountFragment()) }
            ))
            .addGo(PreferenceViewInfo(
                titleRes = R.string.blacklist,
                onClick = { openFragment(BlackListFragment()) }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_common_blur_adult_entries_title,
                initial = auth.subsite?.isBlurNsfw,
                onCheckedChange = { isChecked ->
                    auth.subsite?.isBlurNsfw = isChecked
                    viewModel.onChangeBlurStateClicked(isChecked)
                    true
                }
            ).takeIf { sharedPreferenceStorage.adultEntriesSettingsAvailable })
            .addList(PreferenceViewInfo(
                titleRes = R.string.settings_feed_default,
                list = Pair.create(
                    resources.getStringArray(R.array.settings_timeline_titles),
                    resources.getStringArray(R.array.settings_timeline_values)
                ),
                sharedPreferencesName = SharedPreferencesEnumApp.TIMELINE_SORT.key,
                initial = 0,
                alertDialogStyleRes = R.style.osnova_theme_MaterialDialog
            ))
            .addList(PreferenceViewInfo(
                titleRes = R.string.settings_feed_my_default,
                list = Pair.create(
                    resources.getStringArray(R.array.settings_timeline_my_titles),
                    resources.getStringArray(R.array.settings_timeline_my_values)
                ),
                sharedPreferencesName = SharedPreferencesEnumApp.TIMELINE_MY_SORT.key,
                initial = 1,
                alertDialogStyleRes = R.style.osnova_theme_MaterialDialog
            ))
            .build()
    }

    private fun createDebugBlock(): PreferenceBlock {
        val context = requireContext()
        // Toggling developer mode shows a restart toast, logs the user out through auth.logout and
        // returns false from its handler. The clickable entry opens PreferencesDevFragment.
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                titleRes = R.string.settings_debug_title,
                titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_common_developer_mode_title,
                sharedPreferencesName = SharedPreferencesEnumApp.DEVELOPER_MODE.key,
                initial = false,
                onCheckedChange = {
                    requireContext().showToast("Требуется перезагрузка приложения")
                    auth.logout()
                    false
                }
            ))
            .addClickable(PreferenceViewInfo(
                title = "Для разработчиков",
                onClick = { openFragment(PreferencesDevFragment()) }
            ))
            .build()
    }

    private fun createBetaBlock(): PreferenceBlock {
        val context = requireContext()
        // The single entry captures logcat into a file and offers that file to other apps through
        // a share chooser.
        return PreferenceBlockBuilder.create(context, sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                titleRes = R.string.settings_beta_title,
                titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addClickable(PreferenceViewInfo(
                title = "Отправить файл логов",
                onClick = {
                    val logFile = FileLogging.captureLogcatToFile(requireContext())
                    if (logFile.exists()) {
                        // getUriForFile throws IllegalArgumentException unless the authority
                        // matches a provider declared in the manifest and the file lies in a path
                        // that provider exposes.
                        val uri = FileProvider.getUriForFile(requireContext(), "example.app.provider", logFile)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/*"
                            // Without the read grant, the app chosen by the user could not open
                            // the content URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            putExtra(Intent.EXTRA_STREAM, uri)
                        }
                        // Reached only when the capture produced an existing file; otherwise the
                        // click ends without any message to the user.
                        requireActivity().startActivity(Intent.createChooser(intent, "Отправить файл"))
                    }
                }
            ))
            .build()
    }
}
