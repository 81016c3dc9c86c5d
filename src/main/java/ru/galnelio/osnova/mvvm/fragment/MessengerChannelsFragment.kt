/*
 * Shows the messenger channel list in a RecyclerView driven by MessengerChannelsModel, with a
 * toolbar search field that filters it as the user types. onViewCreated binds the view, wires the
 * search field, list and pull-to-refresh, subscribes to the view model's items, state, events,
 * loading and toast streams plus WebSocket events, then starts loading. A selected channel id goes
 * first to an optional ChannelSelectedListener and otherwise opens a chat screen. The search
 * field's visibility follows the view model's loading flag. The binding exists only between
 * onViewCreated and onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.cmtt.app_debug.DebugFeatures
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.collections.emptyList
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentListV2Binding
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.ktx.requestFocusAndShowKeyboard
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.MessengerChannelsModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class MessengerChannelsFragment : Hilt_MessengerChannelsFragment(R.layout.fragment_list_v2) {
    /**
     * Returning true consumes the selection; returning false, or having no listener at all, makes
     * the fragment open the chat for that channel itself.
     */
    interface ChannelSelectedListener {
        fun onChannelSelected(channelId: String): Boolean
    }

    @Inject lateinit var configuration: OsnovaConfiguration
    @Inject lateinit var webSocketIO: WebSocketIO

    private val viewModel by viewModels<MessengerChannelsModel>()
    private val adapter by lazy { OsnovaListAdapter() }

    private var _binding: FragmentListV2Binding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    private var channelSelectedListener: ChannelSelectedListener? = null

    private fun updateChannels(list: List<OsnovaListItem>) = adapter.submitItems(list, true)

    /**
     * Calls isLightStatusBar only for its side effect: if the list is scrolled, it jumps back to
     * the top; the returned Boolean is ignored.
     */
    private fun onToolbarClicked(view: View) {
        isLightStatusBar()
    }

    /**
     * The second value of the pair is an error payload and is read only in the ERROR branch.
     */
    private fun onStateChanged(state: Pair<MessengerChannelsModel.State, Any?>) {
        when (state.first) {
            MessengerChannelsModel.State.NORMAL -> {
                binding.stateViewContainer.showContent()
                binding.refresh.isRefreshing = false
                // In the debug channel mode the first row is clicked automatically; nothing
                // happens if row 0 has no bound view holder yet.
                if (DebugFeatures.get().isDebugChannel) {
                    binding.list.findViewHolderForAdapterPosition(0)?.itemView?.callOnClick()
                }
            }
            MessengerChannelsModel.State.EMPTY -> {
                binding.refresh.isRefreshing = false
                // The adapter is emptied so rows from an earlier load do not stay visible behind
                // the placeholder.
                adapter.setItems(emptyList())
                binding.stateViewContainer.setMessage(R.string.messenger_channels_placeholder)
            }
            MessengerChannelsModel.State.LOADING -> {
                binding.stateViewContainer.showLoading()
            }
            MessengerChannelsModel.State.ERROR -> {
                binding.refresh.isRefreshing = false
                // An empty list gets a full-screen error, or the placeholder when no error object
                // came with the state; when rows are already shown they stay, and the base
                // fragment's showError reports the problem instead.
                if (adapter.itemCount == 0) {
                    val error = state.second
                    if (error != null) binding.stateViewContainer.showError(error, null)
                    else binding.stateViewContainer.setMessage(
                        R.string.messenger_channels_placeholder
                    )
                } else showError(state.second)
            }
        }
    }

    /**
     * True focuses the search field and opens the keyboard; false also clears the text, which
     * fires the text watchers and sends an empty filter to the view model. The menu refresh lets
     * populateMenu add or drop the search item.
     */
    private fun onSearchVisibilityChanged(isSearchVisible: Boolean) {
        if (isSearchVisible) binding.toolbarSearchEditText.requestFocusAndShowKeyboard() else {
            binding.toolbarSearchEditText.hideKeyboard()
            binding.toolbarSearchEditText.clearFocus()
            binding.toolbarSearchEditText.text?.clear()
        }
        scheduleMenuRefresh()
    }

    /**
     * Only the typing and online actions are handled; any other action, or a missing payload, is
     * ignored.
     */
    private fun onSocketEvent(event: WebSocketIO.LiveDataEvent) {
        when (event.action) {
            "ACTION_MESSENGER_TYPING" ->
                event.messengerTypingData?.let { viewModel.onTyping(it.channelId, it.time) }
            "ACTION_MESSENGER_ONLINE" ->
                event.onlineUserId?.let { viewModel.onOnline(it.userId, true) }
        }
    }

    /**
     * Filtering already happens on every keystroke, so the search action only hides the keyboard
     * and consumes the event; empty text or any other action returns false so the default handling
     * runs.
     */
    private fun onSearchEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> if (view.text.isNullOrEmpty()) {
                false
            } else {
                binding.toolbarSearchEditText.hideKeyboard()
                true
            }
            else -> false
        }
    }

    /**
     * Turning loading off closes search through the loading observer, which clears and hides the
     * field.
     */
    private fun onSearchCancelClicked(view: View) = viewModel.setLoading(false)

    /**
     * Returns true only when the list was scrolled; it then scrolls to position 0 and resets the
     * toolbar scroll listener so the toolbar state matches the top of the list.
     */
    override fun isLightStatusBar(): Boolean = with(binding.toolbar.listener) {
        if (isScrolled()) {
            binding.list.scrollToPosition(0)
            reset()
            true
        } else false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is created lazily once per fragment instance but released with each view, so
        // its resources do not outlive the RecyclerView.
        adapter.release()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding.toolbar.listener.notifyDivider()
    }

    private fun onRefresh() = viewModel.loadChannels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentListV2Binding.bind(view)

        bindDrawer()

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE
        WCompatUtil.Builder(view, binding.stateViewContainer, binding.toolbar).build()

        // The title is chosen once here, so a listener must be set before the view is created to
        // get the forward title.
        binding.toolbar.setTitleText(
            getString(
                if (channelSelectedListener != null) R.string.messenger_forward_title
                else R.string.messenger_title
            )
        )
        binding.toolbar.setOnClickListener { onToolbarClicked(it) }

        binding.toolbarSearchTextView.visibility = View.GONE
        with(binding.toolbarSearchEditText) {
            visibility = View.VISIBLE
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    binding.toolbarSearchCancel.visibility =
                        if (charSequence.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // When setFilter returns true the list is sent back to the top, so the
                    // filtered results start at their first row.
                    if (viewModel.setFilter(charSequence.toString()))
                        isLightStatusBar()
                }
            })
            addTextChangedListener(object : TextWatcher {
                // Sets the cancel button from the final editable text after every change.
                override fun afterTextChanged(editable: Editable?) {
                    binding.toolbarSearchCancel.visibility =
                        if (editable.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
            setOnEditorActionListener { v, actionId, event ->
                onSearchEditorAction(v, actionId, event)
            }
        }
        binding.toolbarSearchCancel.setOnClickListener { onSearchCancelClicked(it) }
        // Runs after the watchers are attached, so restoring the saved filter also updates the
        // cancel button and passes the same filter back to setFilter.
        binding.toolbarSearchEditText.setText(viewModel.getFilter())
        binding.list.adapter = adapter
        with(binding.list) {
            // Without an animator, rows resubmitted while filtering or updating typing/online
            // state change without animations.
            itemAnimator = null
            layoutManager = CustomLinearLayoutManager(requireContext())
            addItemDecoration(AppItemDecoration(requireContext()))
            // The toolbar listener tracks scrolling, which isScrolled and reset in
            // isLightStatusBar depend on.
            addOnScrollListener(binding.toolbar.listener)
        }

        with(binding.refresh) {
            setOnRefreshListener { onRefresh() }
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            setSwipeAnimations(configuration.isSwipeAnimationsEnabled())
        }


        viewModel.items.observe(viewLifecycleOwner) { updateChannels(it) }
        viewModel.state.observe(viewLifecycleOwner) { onStateChanged(it) }
        viewModel.events.observe(
            viewLifecycleOwner,
            EventObserver {
                // Null listener and a false result both fall through to opening the chat.
                if (channelSelectedListener?.onChannelSelected(it) != true)
                    openFragment(MessengerChatFragment.newInstance(it))
                // Picking a channel while search is active closes search.
                if (viewModel.loading.value == true) viewModel.setLoading(false)
            }
        )
        viewModel.loading.observe(
            viewLifecycleOwner,
            ::onSearchVisibilityChanged
        )
        webSocketIO.liveEvent.observe(viewLifecycleOwner, ::onSocketEvent)
        viewModel.toastFlow.observeFlow(viewLifecycleOwner) { showInAppToastData(it) }
        observeModel(viewModel)

        // Requested on every view creation after all observers are attached, so the LOADING and
        // following states reach this view.
        viewModel.loadChannels()
    }

    override fun populateMenu(menu: Menu): Menu {
        // The search item is added only while search is closed; onSearchVisibilityChanged
        // schedules the menu refresh that toggles it.
        if (viewModel.loading.value != true)
            menu.add(0, 0, 0, R.string.search).setIcon(
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_messages_search,
                    R.color.osnova_theme_skins_Icon
                )
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.populateMenu(menu)
    }

    fun getChannelSelectedListener(): ChannelSelectedListener? = channelSelectedListener

    fun setChannelSelectedListener(listener: ChannelSelectedListener?) {
        channelSelectedListener = listener
    }

    companion object {
        private val TAG = MessengerChannelsFragment::class.simpleName
    }
}
