/*
 * Shows a searchable list driven by RepostsModel and hands the chosen repost back to a host
 * through Listener. The entry id from the arguments goes to the model, whose items LiveData feeds
 * the adapter, and search text reaches the model after a one-second pause in typing. When the
 * model emits a repost event, its fields are packed into a Bundle for the listener and the
 * fragment then closes through isBackHandled. The view binding lives only between onViewCreated
 * and onDestroyView, so every callback that touches it must run inside that window.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapterWithFooter
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.textChanges
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.RepostsModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class RepostsFragment : Hilt_RepostsFragment(R.layout.fragment_list_v2) {
    /**
     * Filled by newInstance under the key "entryId"; requireArguments throws if the fragment was
     * created without arguments, and a null id is passed on to setSubsiteId unchanged.
     */
    private val entryId: Int? by lazy { requireArguments().get("entryId") as Int? }
    private val adapter by lazy { OsnovaListAdapterWithFooter() }
    private var _binding: FragmentListV2Binding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<RepostsModel>()
    /**
     * Set by the host; if it is null the repost result is dropped, but the fragment still closes.
     */
    var listener: Listener? = null

    @Inject
    lateinit var configuration: OsnovaConfiguration

    /**
     * Reports whether the divider listener sees the list as scrolled and, when it does, also jumps
     * to the top and resets that listener, so each call both answers and clears the scrolled
     * state.
     */
    override fun isLightStatusBar() = binding.toolbarDivider.listener.isScrolled().also { dividerShown ->
        if (dividerShown) {
            binding.list.scrollToPosition(0)
            binding.toolbarDivider.listener.reset()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Scrolling is stopped before the binding is released.
        adapter.stopScrolling()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Brings the divider back in line with the list's current scroll state on return to the
        // screen.
        binding.toolbarDivider.listener.notifyDivider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentListV2Binding.bind(view)

        WCompatUtil.Builder(
            view = view,
            bottomView = binding.stateViewContainer,
            topView = binding.toolbar
        ).build()

        binding.toolbar.setNavigationIcon(DrawableHelper.getTintedDrawable(
            requireContext(),
            R.drawable.osnova_theme_ic_nav_back,
            R.color.osnova_theme_skins_ButtonPrimaryDefault
        ))
        binding.toolbar.setNavigationIconClickListener {
            isBackHandled()
        }

        binding.toolbar.setTitleResources(R.string.repost_title_publish)

        val layoutManager = CustomLinearLayoutManager(requireContext())

        binding.list.adapter = adapter
        // With no animator, whole-list replacements from submitItems appear without change
        // animations.
        binding.list.itemAnimator = null
        binding.list.layoutManager = layoutManager
        binding.list.setActivity(requireActivity())
        binding.list.addItemDecoration(AppItemDecoration(requireContext()))

        binding.list.addOnScrollListener(binding.toolbarDivider.listener)

        // Uses the absolute scroll offset rather than dy, so the divider stays right after jumps
        // such as scrollToPosition(0); for example, an offset going from 0 to 40 shows it, and a
        // return to 0 hides it.
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Current vertical scroll offset of the list; zero means the list is back at its
            // starting position.
            private var totalDy = 0
            // Guards against setting the same visibility again on every scroll event.
            private var isDividerShown = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalDy = recyclerView.computeVerticalScrollOffset()

                if (totalDy > 0 && !isDividerShown) {
                    isDividerShown = true
                    binding.toolbarDivider.visibility = View.VISIBLE
                } else if (totalDy == 0 && isDividerShown) {
                    isDividerShown = false
                    binding.toolbarDivider.visibility = View.GONE
                }
            }
        })

        // Pull-to-refresh is turned off, though its colours and animations are still configured.
        binding.refresh.isEnabled = false
        binding.refresh.setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
        binding.refresh.setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
        binding.refresh.setSwipeAnimations(configuration.isSwipeAnimationsEnabled())

        // Search
        binding.toolbarSearchTextView.visibility = View.GONE
        binding.toolbarSearchEditText.visibility = View.VISIBLE
        binding.toolbarSearch.visibility = View.VISIBLE
        binding.toolbarSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The cancel button is shown only while the field holds text.
                binding.toolbarSearchCancel.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        // The search key only hides the keyboard and consumes the action, because filtering is
        // driven by the text flow below; with empty text it returns false and the default handling
        // applies.
        binding.toolbarSearchEditText.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !view.text.isNullOrEmpty()) {
                binding.toolbarSearchEditText.hideKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
        // The one-second debounce means quickly typing "abc" sends a single setSearchText("abc")
        // after the pause; the current trimmed text is read, and collection ends when the view's
        // lifecycle scope is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.toolbarSearchEditText.textChanges()
                .debounce(1000)
                .onEach { viewModel.setSearchText(binding.toolbarSearchEditText.text.toString().trim()) }
                .launchIn(this)
        }
        binding.toolbarSearchCancel.setOnClickListener {
            binding.toolbarSearchEditText.setText(null)
            binding.toolbarSearchEditText.hideKeyboard()
            // Clears the model's search at once, without waiting for the debounce.
            viewModel.setSearchText(null)
        }

        // The id is set before the items are observed.
        viewModel.setSubsiteId(entryId)
        viewModel.items.observe(viewLifecycleOwner) {
            adapter.submitItems(it, true)
        }
        viewModel.repostEvent.observe(viewLifecycleOwner, EventObserver<DBSubsiteRepost> { repost ->
            listener?.onResult(
                bundleOf(
                    "entryId" to repost.entryId,
                    "id" to repost.id,
                    "name" to repost.name,
                    "isReposted" to repost.isReposted
                )
            )
            // Closes the screen once the result has been delivered.
            isBackHandled()
        })
    }

    interface Listener {
        fun onResult(data: Bundle)
    }

    companion object {
        /**
         * The only place that sets the "entryId" argument that entryId later reads.
         */
        fun newInstance(entryId: Int?) = RepostsFragment().apply {
            arguments = bundleOf("entryId" to entryId)
        }
    }
}
