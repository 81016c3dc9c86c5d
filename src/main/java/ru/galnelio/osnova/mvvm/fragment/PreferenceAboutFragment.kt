/*
 * Builds the About screen as one preference block of action rows and a switch, and keeps it
 * current while the screen is visible. createBlock assembles the rows through a builder chain and
 * re-evaluates each row's visibility condition every time it is called. onViewCreated installs the
 * first block, shows the bottom bar when hosted by Main, then calls createBlock again and
 * reinstalls the block on every event from the hosting OsnovaActivity. Row actions run on a
 * coroutine scope tied to the fragment's lifecycle, and that scope logs uncaught failures.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.coroutines.AppDispatchers
import ru.galnelio.osnova.db.dao.SubsiteDao
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromActivity
import ru.galnelio.osnova.ktx.openPlayStore
import ru.galnelio.osnova.ktx.sendFeedbackEmail
import ru.galnelio.osnova.ktx.sendFeedbackEmailWithoutText
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.Beta
import ru.galnelio.osnova.util.FileLogging
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.fragment.OsnovaPreferencesFragment
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R
import timber.log.Timber

@AndroidEntryPoint(OsnovaPreferencesFragment::class)
class PreferenceAboutFragment : Hilt_PreferenceAboutFragment() {
    @Inject
    lateinit var device: Device

    @Inject
    lateinit var subsiteDao: SubsiteDao

    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var dispatchers: AppDispatchers

    /**
     * Built on the fragment's lifecycleScope context, so it shares that job and its coroutines are
     * cancelled when the fragment is destroyed; the handler logs uncaught exceptions at debug
     * level instead of letting them propagate.
     */
    private val scope = CoroutineScope(lifecycleScope.coroutineContext + CoroutineExceptionHandler { _, e ->
        Timber.d(e)
    })

    /**
     * Rows are added in display order; each takeIf returns null when its condition is false, and
     * the builder is then handed null in place of that row.
     */
    private fun createBlock(): PreferenceBlock {
        return PreferenceBlock.PreferenceBlockBuilder
            .create(requireContext(), sharedPreferenceStorage)
            .addAbout(PreferenceViewInfo(
                onLongClick = {
                    ShareHelper.copyToClipboard(requireContext(), device.buildUserAgent(), R.string.message_data_copied, {
                        // Runs once the user agent is on the clipboard, showing the given message
                        // as a toast with a copy icon.
                        showToast(it, R.drawable.osnova_theme_ic_copy2)
                    })
                    false
                })
            )
            .addGo(
                PreferenceViewInfo(
                    titleRes = R.string.beta_whats_new,
                    titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryPositive,
                    arrowColorRes = R.color.osnova_theme_skins_ButtonPrimaryPositive,
                    onClick = {
                        val activity = requireActivity()
                        Beta.checkBetaVersion(activity, configuration, sharedPreferenceStorage, force = true,
                            forced = true)
                    }
                ).takeIf {
                    // The item is built but never shown
                    false
                }
            )
            .addGo(
                PreferenceViewInfo(
                    titleRes = R.string.about_contact_us,
                    onClick = {
                        requireContext().sendFeedbackEmailWithoutText(configuration)
                    },
                    onLongClick = {
                        scope.launch(dispatchers.ioDispatcher) {
                            // Runs on the IO dispatcher because exporting logs touches storage;
                            // the export may return null, and only a file that exists is converted
                            // to a Uri.
                            val logsFile = FileLogging.exportLogsToExternal(requireContext())
                            var logsPath: Uri? = null

                            if (logsFile?.exists() == true) {
                                try {
                                    // getUriForFile throws if the file lies outside the provider's
                                    // configured paths, and in that case logsPath stays null.
                                    logsPath = FileProvider.getUriForFile(
                                        requireContext(),
                                        "com.example.app.provider",
                                        logsFile
                                    )
                                } catch (e: Exception) {
                                    // The email is sent without logs
                                }
                            }

                            // Started as a child coroutine on the default dispatcher once the log
                            // lookup is done; logsPath is null when no file or Uri was produced.
                            launch(dispatchers.defaultDispatcher) {
                                requireContext().sendFeedbackEmail(null, logsPath, configuration)
                            }
                        }
                        true
                    }
                )
            )
            .addGo(
                PreferenceViewInfo(
                    titleRes = R.string.about_report_bug,
                    onClick = {
                        scope.launch {
                            // Any failure here is logged rather than rethrown, including
                            // requireContext failing after detach, a DAO error, or openFragment
                            // failing.
                            try {
                                val editorId = configuration.editorSubsiteId
                                val userAgent = device.buildUserAgent()
                                // The editor subsite is loaded off the main thread; the coroutine
                                // then resumes on the scope's dispatcher to open the fragment.
                                val subsiteInfoPojo = withContext(Dispatchers.IO) {
                                    subsiteDao.findEditorById(editorId)
                                }
                                // Opens a new entry addressed to the editor subsite, with the
                                // device user agent passed in as the sub text.
                                openFragment(
                                    EntryNewFragment.newInstance(
                                        subsite = subsiteInfoPojo,
                                        subTextArg = userAgent
                                    )
                                )
                            } catch (e: Throwable) {
                                Timber.e(e)
                            }
                        }
                    }
                ).takeIf {
                    // Checked on each createBlock call, so a rebuild after an event can add or
                    // drop this row.
                    auth.isAuthorized()
                }
            )
            .addGo(
                PreferenceViewInfo(
                    titleRes = R.string.about_rate_app,
                    onClick = {
                        requireContext().openPlayStore()
                    }
                )
            )
            .addGo(
                PreferenceViewInfo(
                    titleRes = R.string.about_relax,
                    onClick = {
                        openFragment(RelaxFragment())
                    }
                ).takeIf {
                    // The row is offered only on API level 24 (Nougat) and higher.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                }
            )
            .addGo(
                PreferenceViewInfo(
                    titleRes = R.string.about_play,
                    onClick = {
                        openFragment(GameFragment())
                    }
                )
            )
            .addGo(
                PreferenceViewInfo(
                    titleRes = R.string.about_privacy_policy,
                    onClick = {
                        requireActivity().openLinkFromActivity(
                            "${configuration.siteUrl}/agreement",
                            LinkAction.CHROME_CUSTOM_TABS)
                    }
                )
            )
            .addSwitch(
                PreferenceViewInfo(
                    titleRes = R.string.about_feedback_shake_title,
                    summaryRes = R.string.about_feedback_shake_summary,
                    sharedPreferencesName = SharedPreferencesEnumApp.APP_FEEDBACK_SHAKE.key,
                    initial = true
                )
            )
            .build()
    }

    /**
     * Sets the title in onCreate, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.about)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installs the initial block; later events replace it with a fresh one from createBlock.
        setPreferenceBlocks(createBlock())

        (requireActivity() as? Main)?.apply {
            // The as? cast does nothing when the host is not Main, and a null bottomNavBar is left
            // alone.
            bottomNavBar?.visibility = View.VISIBLE
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The inner block starts each time the view reaches STARTED and is cancelled when it
            // drops below that, so events are collected only while the screen is visible.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The collection ends right away when the host activity is not an
                    // OsnovaActivity.
                    val activity = requireActivity() as? OsnovaActivity ?: return@launch

                    // Each emitted value is ignored and only triggers a full rebuild; when events
                    // is null, nothing is collected.
                    activity.events?.collect {
                        setPreferenceBlocks(createBlock())
                    }
                }
            }
        }
    }
}
