/*
 * Shows a details screen for one subsite, whose id comes from the fragment arguments, as a list
 * built and loaded by SubsiteInfoModel. The view model is created by the injected factory together
 * with the subsite id, a 16dp value converted to pixels and the screen width. onViewCreated sets
 * up the toolbar and list, subscribes to the model's LiveData and flows, and then starts loading.
 * Item lists go to the adapter, network state drives the state container, and one-shot events open
 * other fragments, links or link actions.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.SubsiteInfoModel
import ru.galnelio.osnova.mvvm.model.SubsiteInfoModel.NetworkState
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class SubsiteInfoFragment : Hilt_SubsiteInfoFragment(R.layout.fragment_list_v2) {
    @Inject lateinit var factory: SubsiteInfoModel.Factory
    private var binding: FragmentListV2Binding? = null
    /**
     * Read on first use, so the arguments must already be set; a fragment not built through
     * newInstance has no key, and the null from the bundle fails the cast.
     */
    private val infoSubsiteId by lazy { requireArguments()["subsiteId"] as Int }
    /**
     * The factory lambda runs only when the model is first created for this fragment, and it needs
     * an attached context for the pixel and width values.
     */
    private val viewModel: SubsiteInfoModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return factory.create(
                    infoSubsiteId,
                    16f.dpToPxFloat(requireContext()),
                    requireContext().resources.displayMetrics.widthPixels
                ) as T
            }
        }
    }

    private val adapter by lazy { OsnovaListAdapter() }

    companion object {
        /**
         * Stores the id under the same key that infoSubsiteId reads, so the two strings must stay
         * in step.
         */
        fun newInstance(subsiteId: Int) = SubsiteInfoFragment().apply {
            arguments = bundleOf("subsiteId" to subsiteId)
        }
    }

    private fun submitItems(items: List<OsnovaListItem>) {
        adapter.submitItems(items, true)
    }

    private fun renderNetworkState(state: NetworkState) {
        when (state.status) {
            NetworkState.Status.RUNNING -> binding!!.stateViewContainer.showLoading()
            // A null text falls back to the generic loading error, and the retry button calls
            // loading() again.
            NetworkState.Status.FAILED -> binding!!.stateViewContainer.showError(state.text ?: R.string.error_loading_wrong) { this.retryLoad() }
            NetworkState.Status.SUCCESS -> binding!!.stateViewContainer.showContent()
        }
    }

    private fun retryLoad() {
        viewModel.loading()
    }

    // An open search is closed first and counts as handled
    override fun isLightStatusBar(): Boolean {
        // Only when the toolbar listener reports a scrolled list does this jump to the top and
        // reset the listener, returning true; otherwise nothing changes and it returns false.
        return if (binding!!.toolbar.listener.isScrolled()) {
            binding!!.list.scrollToPosition(0)
            binding!!.toolbar.listener.reset()
            true
        } else {
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is still set here and is cleared only as the last step, so any use of the
        // view must come before it.
        binding!!.toolbarSearch.hideKeyboard()
        adapter.release()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with attachVisibleItems in onResume, so visible items are detached while the
        // fragment is paused.
        adapter.detachVisibleItems()
    }

    override fun onResume() {
        super.onResume()
        adapter.attachVisibleItems()
        // Lets the toolbar listener refresh its divider for the current scroll position after
        // resuming.
        binding!!.toolbar.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListV2Binding.bind(view)

        WCompatUtil.Builder(view, binding!!.stateViewContainer, binding!!.toolbar).build()
        binding!!.toolbar.apply {
            setNavigationIcon(DrawableHelper.getTintedDrawable(
                requireContext(), R.drawable.osnova_theme_ic_nav_back,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            setNavigationIconClickListener { onBackPressed() }
            setTitleResources(R.string.more_details)
        }
        // The search field from the shared layout is hidden, and pull to refresh is turned off
        // below.
        binding!!.toolbarSearch.isVisible = false

        binding!!.list.apply {
            adapter = this@SubsiteInfoFragment.adapter
            itemAnimator = null
            layoutManager = CustomLinearLayoutManager(requireContext())
            setActivity(requireActivity())
            addItemDecoration(AppItemDecoration(requireContext()))
            // The toolbar listener tracks list scrolling, which the scroll-to-top check above
            // depends on.
            addOnScrollListener(binding!!.toolbar.listener)
        }
        binding!!.refresh.isEnabled = false

        observeModel(viewModel)

        // Collected with the view lifecycle, so toasts stop once the view is destroyed.
        viewModel.toastFlow.observeFlow(viewLifecycleOwner, onNext = { data ->
            showInAppToastData(data)
        })

        viewModel.items.observe(viewLifecycleOwner) {
            submitItems(it)
        }
        viewModel.networkState.observe(viewLifecycleOwner) { state ->
            renderNetworkState(state)
        }

        // EventObserver wraps each open event, and both list screens are keyed by the same subsite
        // id but are passed different apiFromSection values, 2 here and 1 for subscriptions.
        viewModel.subscribersOpenEvent.observe(viewLifecycleOwner, EventObserver {
            openFragment(
                SubsitesByTagFragment.newInstance(
                    infoSubsiteId,
                    R.string.subscribers,
                    RepoTags.subsiteSubscribers(infoSubsiteId),
                    apiFromSection = 2
                )
            )
        })

        viewModel.subscriptionsOpenEvent.observe(viewLifecycleOwner, EventObserver {
            openFragment(
                SubsitesByTagFragment.newInstance(
                    infoSubsiteId,
                    R.string.title_subs,
                    RepoTags.subsiteSubscriptions(infoSubsiteId),
                    apiFromSection = 1
                )
            )
        })

        viewModel.descriptionEditEvent.observe(viewLifecycleOwner, EventObserver {
            openFragment(SubsiteDescriptionEditorFragment.newInstance(it))
        })
        viewModel.displayNameEditEvent.observe(viewLifecycleOwner, EventObserver {
            openFragment(SubsiteDisplayNameEditorFragment.newInstance(it))
        })

        viewModel.stringEvent.observe(viewLifecycleOwner, EventObserver {
            requireContext().openLinkFromContext(it, LinkAction.NORMAL)
        })

        // The event is destructured into a link and its type; a mute chosen from the action menu
        // is passed back to the model.
        viewModel.linkEvent.observe(viewLifecycleOwner, EventObserver { (link, type) ->
            showLinkActions(link, type) {
                viewModel.hashtagMute(it)
            }
        })

        // Called on every view creation, including after the view is recreated, and it is the same
        // call that retry uses.
        viewModel.loading()
    }
}
