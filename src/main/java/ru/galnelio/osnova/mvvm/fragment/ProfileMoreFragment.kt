/*
 * Shows a "More" menu list built by ProfileMoreModel and turns taps on its cells into screen
 * navigation, link opening or a logout flow. onViewCreated creates the binding, sets the list's
 * bottom margin from window insets, attaches the adapter and the toolbar's scroll listener to the
 * RecyclerView, and then observes the model's list items and cell events. The binding is the
 * shared state: it is set in onViewCreated and cleared in onDestroyView, so every _binding read
 * must happen between those two calls. Later changes to the signed-in subsite, and logout, make
 * the model refresh its items.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.databinding.FragmentProfileMoreBinding
import kotlinx.coroutines.flow.drop
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.ktx.openLinkFromActivity
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.ProfileMoreModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fragment.PreferencesFragment
import ru.galnelio.osnova.view.fragment.PreferencesNotificationsFragment
import ru.galnelio.osnova.view.fragment.PreferencesThemeFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class ProfileMoreFragment : Hilt_ProfileMoreFragment(R.layout.fragment_profile_more) {
    /**
     * Non-null only from onViewCreated until onDestroyView.
     */
    private var binding: FragmentProfileMoreBinding? = null
    private val viewModel: ProfileMoreModel by viewModels()
    @Inject lateinit var configuration: OsnovaConfiguration
    private val adapterLazy = lazy { OsnovaListAdapter() }
    private val adapter: OsnovaListAdapter by adapterLazy
    /**
     * Throws if read before onViewCreated or after onDestroyView, because it force-unwraps
     * binding.
     */
    private val _binding: FragmentProfileMoreBinding get() = binding!!

    /**
     * Builds a cancelable confirmation dialog. onConfirm runs only from the positive button, while
     * Cancel, back or an outside tap just dismiss it.
     */
    private fun showLogoutDialog(onConfirm: () -> Unit) {
        val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
            .setTitle(R.string.app_name)
            .setMessage(R.string.dialog_logout_text)
            .setCancelable(true)
            .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.action_exit) { dialog, _ -> onConfirm(); dialog.dismiss() }
            .create()

        // The button is recolored in the show listener because AlertDialog.getButton returns null
        // until the dialog is shown.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

            val color = ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_ButtonPrimaryDefault)
            positiveButton.setTextColor(color)
        }

        dialog.show()
    }

    /**
     * Returns whether the toolbar listener reports the list as scrolled. When it does, the list
     * jumps to the top and the listener is reset, so the returned value is the state from before
     * the reset.
     */
    override fun isLightStatusBar(): Boolean {
        return _binding.toolbar.listener.isScrolled().also { back ->
            if (back) {
                _binding.recyclerView.scrollToPosition(0)
                _binding.toolbar.listener.reset()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the adapter together with the view-bound binding, so the fragment keeps no
        // references to the destroyed views.
        adapter.release()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Asks the toolbar's scroll listener to update its divider each time the fragment resumes.
        _binding.toolbar.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding = FragmentProfileMoreBinding.bind(view)
        bindDrawer()

        // Show BottomNavigationBar
        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE

        // Bottom insets
        WCompatUtil.Builder(view, _binding.recyclerView, _binding.toolbar)
            .setBottomParamsUpdate(object : WCompatUtil.OnLayoutParamsUpdate {
                // The margin is the bottom inset plus the mini player height while the model has
                // music metadata. For example, a 48 px inset with a 56 px player gives 104 px, and
                // without metadata it stays 48 px.
                override fun update(params: ViewGroup.MarginLayoutParams, insets: Insets, imeVisible: Boolean, bottomInset: Int, top: Int) {
                    params.bottomMargin = bottomInset + (if (viewModel.hasMusicMetadata()) {
                        resources.getDimension(R.dimen.osnova_theme_mini_player_height).toInt()
                    } else 0)
                }
            }).build()

        _binding.toolbar.setTitleResources(R.string.title_more)

        // Tapping the toolbar reuses isLightStatusBar only for its scroll-to-top effect and
        // ignores the result.
        _binding.toolbar.setOnClickListener {
            isLightStatusBar()
        }

        // Adapter
        _binding.recyclerView.adapter = adapter
        // Item change animations are turned off for this list.
        _binding.recyclerView.itemAnimator = null
        _binding.recyclerView.layoutManager = CustomLinearLayoutManager(requireContext())
        _binding.recyclerView.addItemDecoration(AppItemDecoration(requireContext()))
        // The toolbar's listener receives this list's scroll events, and its isScrolled state is
        // read in isLightStatusBar.
        _binding.recyclerView.addOnScrollListener(_binding.toolbar.listener)

        // Each emission hands the model's complete item list to the adapter.
        viewModel.listItems.observe(viewLifecycleOwner) { items ->
            adapter.submitItems(items, true)
        }

        viewModel.cellEvents.observe(viewLifecycleOwner, EventObserver { cell ->
            when (cell) {
                ProfileMoreModel.Cell.PROFILE -> {
                    // An unauthorized user is sent to sign-in. An authorized user whose subsite is
                    // null gets a profile screen for id -1.
                    if (auth.isAuthorized()) {
                        addFragment(SubsiteFragment.newInstance(auth.subsite?.id ?: -1))
                    } else {
                        addFragment(SignInSignUpFragment.newInstance())
                    }
                }
                ProfileMoreModel.Cell.VACANCIES -> {
                    addFragment(JobsFragment())
                }
                ProfileMoreModel.Cell.EVENTS -> {
                    addFragment(EventsFragment())
                }
                ProfileMoreModel.Cell.RATING -> {
                    addFragment(RatingTabsFragment())
                }
                ProfileMoreModel.Cell.SETTINGS -> {
                    addFragment(PreferencesFragment())
                }
                ProfileMoreModel.Cell.NOTIFICATIONS -> {
                    // Notification settings also require authorization, and the fallback is the
                    // same sign-in screen as PROFILE.
                    if (auth.isAuthorized()) {
                        addFragment(PreferencesNotificationsFragment())
                    } else {
                        addFragment(SignInSignUpFragment.newInstance())
                    }
                }
                ProfileMoreModel.Cell.THEME -> {
                    addFragment(PreferencesThemeFragment())
                }
                ProfileMoreModel.Cell.ABOUT -> {
                    addFragment(PreferenceAboutFragment())
                }
                ProfileMoreModel.Cell.CONTACTS -> {
                    // Opens the base URL plus "/about" in Chrome Custom Tabs.
                    requireActivity()
                        .openLinkFromActivity("${configuration.getBaseUrl()}/about", LinkAction.CHROME_CUSTOM_TABS)
                }
                ProfileMoreModel.Cell.SUBSCRIPTION -> {
                    // Plus users get the in-app screen. Everyone else is sent to the base URL plus
                    // "/plus", read from the model's configuration rather than the fragment's.
                    // Nothing opens if the fragment has no context.
                    if(auth.isPlus()) {
                        addFragment(PreferencesPlusFragment())
                    } else {
                        context?.openLinkFromContext("${viewModel.configuration.getBaseUrl()}/plus", LinkAction.CHROME_CUSTOM_TABS)
                    }
                }
                ProfileMoreModel.Cell.LOGOUT -> {
                    // After confirmation, the steps run in order: log out, record the analytics
                    // event, refresh the list for the signed-out state, then clear the model's
                    // database.
                    showLogoutDialog {
                        auth.logout()
                        analyticsManager.logEvent("logout_clicked")
                        viewModel.refresh()
                        viewModel.clearDataBase()
                    }
                }
                else -> {}
            }
        })

        // drop(1) skips the first value the flow delivers, so only later subsite changes trigger a
        // refresh.
        auth.subsiteFlow.drop(1).collectWithLifecycle(viewLifecycleOwner) {
            viewModel.refresh()
        }

        // Raise the list's bottom margin by the mini player height
        (requireActivity() as? Main)?.openEvents?.observe(viewLifecycleOwner, EventObserver {
            // If the list is not attached to a window, the root insets are null and the margin
            // falls back to just the mini player height.
            _binding.recyclerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Sets the margin to the bottom inset plus the mini player height, as the insets
                // update above does, so repeated events give the same margin.
                bottomMargin = (ViewCompat.getRootWindowInsets(_binding.recyclerView)?.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime())?.bottom ?: 0) +
                    resources.getDimension(R.dimen.osnova_theme_mini_player_height).toInt()
            }
        })
    }
}
