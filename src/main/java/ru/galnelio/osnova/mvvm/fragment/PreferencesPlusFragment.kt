/*
 * Shows the subscription settings screen: switches whose starting values come from a list of
 * field/enabled items, and whose changes go back to the view model. The view model feeds this
 * fragment through two channels: a LiveData of settings items that rebuilds the whole preference
 * list, and a state flow that chooses between content, loading, error screen or toast. Both are
 * bound to the view lifecycle, and the binding is only set between onViewCreated and
 * onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.databinding.FragmentPreferencesBinding
import ru.galnelio.osnova.ktx.getValueOrDefault
import ru.galnelio.osnova.mvvm.model.PreferencesPlusModel
import ru.galnelio.osnova.sdk.model.PlusSettingsItem
import ru.galnelio.osnova.view.fragment.OsnovaPreferencesFragment
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

/**
 * The annotation argument names the real superclass, which Hilt_PreferencesPlusFragment stands in
 * for under Hilt's pattern for injected fragments.
 */
@AndroidEntryPoint(OsnovaPreferencesFragment::class)
class PreferencesPlusFragment : Hilt_PreferencesPlusFragment() {

    /**
     * Holds a value only while the view exists, so renderState depends on being called inside that
     * window.
     */
    private var binding: FragmentPreferencesBinding? = null

    /**
     * Filled in by Hilt field injection before the lifecycle reaches view creation, so
     * refreshPreferences can read it.
     */
    @Inject
    lateinit var configuration: OsnovaConfiguration

    /**
     * Scoped to this fragment, so loaded settings and state survive configuration changes.
     */
    private val viewModel by viewModels<PreferencesPlusModel>()

    private fun refreshPreferences(items: List<PlusSettingsItem>?) {
        // A null list gives a null map, so every switch's initial becomes null, not false; with
        // duplicate fields the last item wins, e.g. [(a, true), (a, false)] gives {a=false}.
        val settings = items?.associate { it.field to it.enabled }
        // The order of calls sets the display order: a feed header with up to three switches, then
        // an extra header with two. Each switch sends its key and new value to toggleSetting and
        // returns true; only the banners switch also calls refreshUserInfo.
        val blocks = PreferenceBlock.PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
            .addHeader(
                PreferenceViewInfo(titleRes = R.string.settings_plus_disable_in_feed_title,
                    titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault)
            )
            .addSwitch(
                PreferenceViewInfo(titleRes = R.string.settings_plus_disable_in_feed_ads_title,
                    initial = settings?.getValueOrDefault("feature_hide_banners", false),
                    onCheckedChange = {
                        viewModel.toggleSetting("feature_hide_banners", it)
                        auth.refreshUserInfo(null)
                        return@PreferenceViewInfo true
                    })
            )
            .addSwitch(
                PreferenceViewInfo(titleRes = R.string.settings_plus_disable_in_feed_job_title,
                    initial = settings?.getValueOrDefault("feature_hide_vacancies_blocks", false),
                    onCheckedChange = {
                        viewModel.toggleSetting("feature_hide_vacancies_blocks", it)
                        return@PreferenceViewInfo true
                    })
            )
            .addSwitch(
                // Shown only when the configuration allows it
                PreferenceViewInfo(titleRes = R.string.settings_plus_disable_in_feed_events_title,
                    initial = settings?.getValueOrDefault("feature_hide_events_blocks", false),
                    onCheckedChange = {
                        viewModel.toggleSetting("feature_hide_events_blocks", it)
                        return@PreferenceViewInfo true
                    })
                    .takeIf { configuration.isEventsEnabled() }
            )
            .addHeader(
                PreferenceViewInfo(titleRes = R.string.settings_plus_extra_title,
                    titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault)
            )
            .addSwitch(
                PreferenceViewInfo(titleRes = R.string.settings_plus_incognito_plus_for_users_title,
                    initial = settings?.getValueOrDefault("feature_hide_from_sponsors", false),
                    onCheckedChange = {
                        viewModel.toggleSetting("feature_hide_from_sponsors", it)
                        return@PreferenceViewInfo true
                    })
            )
            .addSwitch(
                PreferenceViewInfo(titleRes = R.string.settings_plus_incognito_search_title,
                    summaryRes = R.string.settings_plus_incognito_search_summary,
                    initial = settings?.getValueOrDefault("plus_hidden_by_user", false),
                    onCheckedChange = {
                        viewModel.toggleSetting("plus_hidden_by_user", it)
                        return@PreferenceViewInfo true
                    })
            )
            .build()

        setPreferenceBlocks(blocks)
    }

    /**
     * An exhaustive when over the states; ERROR_TOAST keeps the content visible and only adds a
     * toast, while ERROR replaces the content with a retry screen.
     */
    private fun renderState(state: PreferencesPlusModel.State) = when (state) {
        PreferencesPlusModel.State.NORMAL -> binding!!.stateView.showContent()
        PreferencesPlusModel.State.LOADING -> binding!!.stateView.showLoading()
        PreferencesPlusModel.State.ERROR_TOAST -> {
            binding!!.stateView.showContent()
            showToast(R.string.error_loading_data)
        }
        PreferencesPlusModel.State.ERROR -> binding!!.stateView.showError(R.string.error_loading_wrong, ::onRetryClicked)
    }

    /**
     * The reload result reaches the screen again through the settings observer and the state
     * collector.
     */
    private fun onRetryClicked(view: View) {
        viewModel.loadSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once per fragment instance, not per view, since onCreate is not repeated when only
        // the view is recreated.
        setTitleRes(R.string.settings_plus)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Collection in onViewCreated stops once the view drops below STARTED, before this point,
        // so renderState does not run with a null binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before the state collector starts, because renderState dereferences it.
        binding = FragmentPreferencesBinding.bind(view)

        viewModel.settings.observe(viewLifecycleOwner) { items ->
            refreshPreferences(items)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarted on each return to STARTED,
            // so the current state is rendered again after coming back.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        renderState(state)
                    }
                }
            }
        }
    }
}
