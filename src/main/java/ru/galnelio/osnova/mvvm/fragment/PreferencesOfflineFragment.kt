/*
 * Builds the offline favourites settings screen and rebuilds it whenever the download work state
 * changes, the downloaded entry count changes, or the screen resumes. Work info from OfflineModel
 * sets the downloading flag. Whenever the work is not running, the model is asked to recount
 * entries, and that count comes back through entriesCount and triggers a second rebuild. The
 * download row checks the connection, the Wi-Fi-only setting and sign-in before it starts the
 * worker. The clear row asks for confirmation in a dialog before it wipes the cache and the model.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.modules.offline.OfflineUtils
import ru.galnelio.osnova.mvvm.model.OfflineModel
import ru.galnelio.osnova.preferences.enums.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.fragment.OsnovaPreferencesFragment
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(OsnovaPreferencesFragment::class)
class PreferencesOfflineFragment : Hilt_PreferencesOfflineFragment() {
  @Inject lateinit var networkManager: NetworkManager

  private val offlineModel by viewModels<OfflineModel>()

  /**
   * Set only from work info and read only by the download row's summary.
   */
  private var downloading = false
  /**
   * Stays 0 until the first count event arrives, so the summary shows zero entries before then.
   */
  private var downloadedEntriesCount = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitleRes(R.string.settings_offline_favorites_title)
  }

  override fun onResume() {
    super.onResume()
    // A rebuild here picks up the current cache size, which is read again on every build.
    refreshPreferencesView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both observers are tied to the view lifecycle, so they stop when the view is destroyed and
    // are registered again when it is recreated.
    offlineModel.getWorkInfo().observe(viewLifecycleOwner) { onWorkInfoChanged(it) }
    offlineModel.entriesCount.observe(viewLifecycleOwner, EventObserver {
      downloadedEntriesCount = it
      refreshPreferencesView()
    })
  }

  private fun onWorkInfoChanged(workInfo: WorkInfo) {
    // Every state other than RUNNING counts as not downloading, including ENQUEUED, SUCCEEDED,
    // FAILED and CANCELLED.
    downloading = workInfo.state == WorkInfo.State.RUNNING

    // A recount is requested on every non-running update, not only after success. Its result
    // arrives later through entriesCount, which causes another refresh.
    if (workInfo.state != WorkInfo.State.RUNNING) {
      offlineModel.updateEntriesCount()
    }

    refreshPreferencesView()
  }

  private fun refreshPreferencesView() {
    // Each call launches a new coroutine that waits until the view is at least STARTED. It then
    // rebuilds the whole block from the current field values and replaces what is shown.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      val builder = PreferenceBlock.PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
        /* Offline entries */
        .addSwitch(
          PreferenceViewInfo(
            titleRes = R.string.settings_offline_favorites_entries_summary,
            summaryRes = R.string.settings_offline_favorites_entries_summary,
            sharedPreferencesName = SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_ENABLED.key,
            initial = false,
            onCheckedChange = {
              analyticsManager.logEvent(if (!it) "OFFLINE_FAV_ENTRIES_DISABLED" else "OFFLINE_FAV_ENTRIES_ENABLED")
              return@PreferenceViewInfo false
            }
          )
        )
        .addSwitch(
          PreferenceViewInfo(
            titleRes = R.string.settings_offline_favorites_entries_over_wifi_title,
            sharedPreferencesName = SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_OVER_WIFI.key,
            initial = true,
            onCheckedChange = {
              analyticsManager.logEvent(if (!it) "OFFLINE_FAV_ENTRIES_ONLY_WIFI_DISABLED" else "OFFLINE_FAV_ENTRIES_ONLY_WIFI_ENABLED")
              return@PreferenceViewInfo false
            }
          )
        )
        .addList(
          PreferenceViewInfo(
            titleRes = R.string.settings_offline_favorites_entries_images_title,
            sharedPreferencesName = SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_IMAGES.key,
            initial = 1,
            list = Pair.create(
              resources.getStringArray(R.array.settings_common_autostart_video_names),
              resources.getStringArray(R.array.settings_common_autostart_video_values),
            )
          )
        )
        .addList(
          PreferenceViewInfo(
            titleRes = R.string.settings_offline_favorites_entries_comments_title,
            sharedPreferencesName = SharedPreferencesEnumApp.OFFLINE_FAV_ENTRIES_COMMENTS.key,
            initial = 1,
            list = Pair.create(
              resources.getStringArray(R.array.settings_common_autostart_video_names),
              resources.getStringArray(R.array.settings_common_autostart_video_values),
            )
          )
        )
        /* Download offline entries by year */
        .addClickable(
          PreferenceViewInfo(
            summary = when (downloading) {
              // While the work runs, the downloading text replaces the count. Otherwise, for
              // example with 12 entries, the count string is formatted with 12.
              true -> getString(R.string.offline_entries_downloading)
              else -> getString(R.string.offline_downloaded_entries_count, downloadedEntriesCount)
            },

            titleRes = R.string.settings_offline_favorites_entries_load_by_year,
            onClick = {
              when {
                // The checks run in order and the first one that fails wins. For example, on
                // mobile data with Wi-Fi-only enabled, the no-Wi-Fi message is shown and sign-in
                // is never checked.
                !networkManager.isConnected() -> showMessage(R.string.error_network_connection)
                sharedPreferenceStorage.offlineFavEntriesOverWIFI && !networkManager.isWifiConnected() -> showMessage(R.string.error_no_wifi)
                // A user who is not signed in is sent to sign-in instead of starting the download.
                !auth.isAuthorized() -> openFragment(SignInSignUpFragment.newInstance())
                else -> {
                  // Progress is not tracked here; it comes back through the work info observer,
                  // which switches the summary to the downloading text.
                  offlineModel.startWorker()
                  analyticsManager.logEvent("OFFLINE_FAV_ENTRIES_CLICK_START")
                }
              }
            }
          )
        )
        /* Clear offline cache */
        .addClickable(
          PreferenceViewInfo(
            summary = getString(R.string.offline_size, OfflineUtils.getCacheSize(requireContext())),
            titleRes = R.string.settings_offline_favorites_entries_clear,
            onClick = {
              MaterialAlertDialogBuilder(requireActivity(), R.style.osnova_theme_MaterialDialog)
                .setTitle(R.string.settings_offline_clear)
                .setCancelable(true)
                .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.action_remove) { dialog, _ ->
                  viewLifecycleOwner.lifecycleScope.launch { OfflineUtils.clearCache(requireContext()) }
                  // This runs immediately and does not wait for the cache clear launched on the
                  // line above.
                  offlineModel.clear()
                  dialog.dismiss()
                }
                .create()
                .show()
            }
          )
        )

      // The block is built all at once and replaces any block set by an earlier refresh.
      setPreferenceBlocks(builder.build())
    }
  }
}
