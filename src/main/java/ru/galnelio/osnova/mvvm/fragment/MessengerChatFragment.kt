/*
 * Shows one messenger channel as a reversed message list with a composer, a toolbar and attachment
 * menus, and passes user actions to MessengerChatModel. onViewCreated wires everything together.
 * Model LiveData, flows and one-shot events drive the adapter, toolbar, composer and state view,
 * and toolbar, composer and adapter callbacks call back into the model. Several scroll listeners
 * share the adapter's items: one shows a fading date badge, one switches media playback through
 * ScrollCalculator, one asks the model for more pages, and ActionReadRunnable reports a creation
 * time for read marking after a short pause. Camera and gallery picks pass through permission
 * launchers, become File objects and reach the model via attachFile, while the nested Dialogs
 * class builds the confirmation dialogs.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cmtt.app_debug.DebugFeatures
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.ChangeItemsCallback
import ru.galnelio.osnova.adapter.ListItemsCallback
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.coroutines.AppDispatchers
import ru.galnelio.osnova.databinding.FragmentChatBinding
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO
import ru.galnelio.osnova.db.pojo.MessengerMessagePOJO
import ru.galnelio.osnova.drawable.TextDrawable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.exoplayer.scroll.ScrollCalculator
import ru.galnelio.osnova.exoplayer.scroll.ScrollEvent
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.ktx.createFileFromUri
import ru.galnelio.osnova.ktx.createImageUri
import ru.galnelio.osnova.ktx.dpToPx
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.MessengerChatModel
import ru.galnelio.osnova.mvvm.model.MessengerChatModel.NetworkState.Status
import ru.galnelio.osnova.sdk.model.messenger.Message
import ru.galnelio.osnova.util.ConnectionStateMonitor
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.argumentDelegate
import ru.galnelio.osnova.util.assistedViewModels
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.util.helper.websocketio.WebSocketIO
import ru.galnelio.osnova.util.showPermissionDeniedDialog
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.listitem.ChatDateListItem
import ru.galnelio.osnova.view.listitem.ChatMessageListItem
import ru.galnelio.osnova.view.widget.messages.ChatToolbarV2
import ru.galnelio.osnova.view.widget.messages.MessageEnterView
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.EndlessRecyclerOnScrollListener
import ru.elbevik.app.torravo.R

/**
 * Hilt fills the injected fields during onAttach, so they are read only from then on. The view
 * model comes from the assisted factory with the channelId argument, so viewModel must not be
 * touched before injection has happened.
 */
@AndroidEntryPoint(BaseFragment::class)
class MessengerChatFragment : Hilt_MessengerChatFragment(R.layout.fragment_chat) {
    @Inject
    lateinit var factory: MessengerChatModel.Factory

    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var webSocketIO: WebSocketIO

    @Inject
    lateinit var dispatchers: AppDispatchers

    /**
     * Read from the arguments bundle built by newInstance; internal rather than private, and the
     * same value is handed to factory.create and compared with socket payloads in
     * handleTypingEvent.
     */
    internal val channelId: String by argumentDelegate()
    private val messageText: String? by argumentDelegate()
    private val messageImageContentUri: Uri? by argumentDelegate()
    /**
     * Created on first access through factory.create(channelId), so it needs both the injected
     * factory and the channelId argument at that moment.
     */
    private val viewModel: MessengerChatModel by assistedViewModels { factory.create(channelId) }
    /**
     * Set in onAttach and observed only once a view exists; distinctUntilChanged stops repeated
     * equal connectivity values from being delivered again.
     */
    private var connectionState: LiveData<Boolean>? = null
    private var dialogs: Dialogs? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Holds the target Uri created by cameraPermissionLauncher so that cameraLauncher can read the
     * photo back after TakePicture reports success; it is Uri.EMPTY until the first camera launch.
     */
    private var cameraImageUri: Uri = Uri.EMPTY
    /**
     * Makes sure the shared image from messageImageContentUri is attached once per fragment
     * instance, also when the view is recreated from the back stack without a saved state.
     */
    private var sharedImageHandled = false
    private val binding by viewBinding<FragmentChatBinding>()

    /**
     * GetContent yields null when the picker is cancelled, and then nothing happens. The copied
     * file must be strictly smaller than configuration.maxFileSize(): with a limit of 10 MB, a
     * file of exactly 10 MB gets error_file_max_size instead of being attached.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        it?.let {
            val file = requireContext().contentResolver.createFileFromUri(it)
            if (file != null) {
                if (file.length() < configuration.maxFileSize()) {
                    uploadFile(file)
                } else {
                    showInAppToast(R.string.error_file_max_size)
                }
            } else {
                showInAppToast(R.string.error_content_not_found)
            }
        }
    }
    /**
     * TakePicture reports true only when a photo was saved into cameraImageUri. That Uri is then
     * turned into a File and attached directly, without the size comparison the gallery path
     * makes.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) {
            val file = requireContext().contentResolver.createFileFromUri(cameraImageUri)
            if (file != null) {
                uploadFile(file)
            } else {
                showInAppToast(R.string.error_content_not_found)
            }
        }
    }

    /**
     * On grant, a fresh image Uri is stored in the field before the camera launches, because the
     * TakePicture result carries only a Boolean and not the Uri. The attach sheet is dismissed
     * once the camera is launched.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            cameraImageUri = requireActivity().createImageUri()
            cameraLauncher.launch(cameraImageUri)
            bottomSheet?.dismiss()
        } else {
            requireActivity().showPermissionDeniedDialog(Manifest.permission.CAMERA)
        }
    }

    /**
     * On grant, opens the system content picker filtered to image MIME types and closes the attach
     * sheet; a denial shows the shared permission-denied dialog for READ_EXTERNAL_STORAGE instead.
     */
    private val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            galleryLauncher.launch("image/*")
            bottomSheet?.dismiss()
        } else {
            requireActivity().showPermissionDeniedDialog(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Created in onViewCreated and detached in onDestroyView, so a pending read report does not
     * fire after the view is gone.
     */
    private var actionReadRunnable: ActionReadRunnable? = null
    /**
     * Shows a date badge for the row drawn highest on screen while scrolling and fades it out 1200
     * ms after the last scroll step. Its handler and runnable live as long as the fragment, not
     * the view, which is why reset() runs in onDestroyView.
     */
    private val floatingDateScrollListener =
        object : RecyclerView.OnScrollListener() {
            private val handler = Handler(Looper.getMainLooper())
            private var visibleFlag = false
            // Creation time of the last inspected top row, or -1 when there is none; any value not
            // above zero keeps the badge hidden.
            private var lastDate = -1L

            private val hideRunnable = Runnable {
                hideFloatingDate()
            }

            // Fades the badge to zero alpha over 200 ms but leaves it VISIBLE, so the next show
            // only has to reset alpha.
            private fun hideFloatingDate() {
                visibleFlag = false
                binding.floatingDate.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .start()
            }

            // Every call cancels the pending hide, so continuous scrolling keeps the badge up. A
            // null or empty date hides it at once, without the fade animation.
            private fun showFloatingDate(date: String?) {
                val needHide = date.isNullOrEmpty()

                handler.removeCallbacks(hideRunnable)

                if (!needHide) {
                    visibleFlag = true
                    binding.floatingDateText.text = date.toString()
                    binding.floatingDate.visibility = View.VISIBLE
                    binding.floatingDate.alpha = 0.95f
                    handler.postDelayed(hideRunnable, 1200)
                } else {
                    binding.floatingDate.alpha = 0f
                    visibleFlag = false
                }
            }

            // Because the layout is reversed, the last visible position is the row drawn highest
            // on screen. For example, if positions 0 to 14 are visible, item 14 is read: a message
            // row supplies its dtCreated (or -1), a date row supplies its time, and any other row
            // leaves lastDate as it was.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager?
                lm?.findLastVisibleItemPosition()?.let {
                    if (it >= 0) {
                        val item = adapter.items[it]
                        when (item) {
                            is ChatMessageListItem ->
                                lastDate = item.data.message?.dtCreated ?: -1L
                            is ChatDateListItem ->
                                lastDate = item.data.time
                        }
                    }
                }

                // Only vertical movement updates the badge; a call with dy == 0, as after a layout
                // pass, just refreshes lastDate. A new DateHelper is built from the current
                // context on each scroll step.
                if (dy != 0) {
                    // Если есть дата, то записываем её и отображаем
                    val needShowDate = lastDate > 0
                    var date: String? = null
                    if (needShowDate) {
                        date = DateHelper(requireContext()).formatDayMonth(lastDate)
                    }

                    // Показываем дату
                    showFloatingDate(date)
                }
            }

            // Cancels the pending fade so that the handler, which outlives the view, does not run
            // hideFloatingDate against a destroyed binding.
            fun reset() {
                visibleFlag = false
                handler.removeCallbacks(hideRunnable)
            }
        }

    /**
     * Lazy, so the same adapter instance survives view recreation: onDestroyView releases it and
     * the next onViewCreated attaches it to the new list.
     */
    private val adapter by lazy { OsnovaListAdapter() }

    /**
     * Shared by PlaybackScrollListener and findPlayableViewHolder, so the index it calculates and
     * the holder lookup use the same rules.
     */
    private val scrollCalculator = ScrollCalculator()

    /**
     * Adapter position whose holder may play media. Int.MIN_VALUE means none has been chosen yet,
     * so the first calculated index always differs and triggers switchPlayback.
     */
    private var playbackPosition = Int.MIN_VALUE

    /**
     * Dialogs keeps the activity for building dialogs later. The connectivity LiveData is prepared
     * here and observed with the view lifecycle in onViewCreated.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dialogs = Dialogs(requireActivity())
        connectionState = ConnectionStateMonitor.getInstance(context).distinctUntilChanged()
    }

    /**
     * The pending read report and the date-badge fade are both posted to main-thread handlers and
     * are cancelled here. The adapter is released but kept for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        actionReadRunnable?.detach()
        floatingDateScrollListener.reset()
        adapter.release()
    }

    /**
     * Stops the holder at playbackPosition but keeps the position, so onResume can start the same
     * item again.
     */
    override fun onPause() {
        super.onPause()
        findPlayableViewHolder()?.stopPlayback()
    }

    /**
     * Posted to the view's queue so it runs after onResume has returned, not inside it.
     */
    override fun onResume() {
        super.onResume()
        view?.post {
            restorePlayback()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // reverseLayout is true, so adapter position 0 is drawn at the bottom and
        // scrollToPosition(0) jumps to the bottom of the chat. Six items are prefetched when the
        // list sits inside another scrolling list.
        layoutManager = CustomLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true).also {
            it.setInitialPrefetchItemCount(6)
            it.setItemPrefetchEnabled(true)
        }

        // The builder gets the view, the root and the toolbar plus a callback. Whenever it reports
        // new insets, onKeyboardUpdate rewrites the bottom margin of the layout params it is
        // handed.
        WCompatUtil.Builder(view, binding.root, binding.toolbarView)
            .enableAnimation()
            .setBottomParamsUpdate(object : WCompatUtil.OnLayoutParamsUpdate {
                override fun update(mlp: ViewGroup.MarginLayoutParams, insets: Insets, ime: Boolean, keyboard: Int, bottomNavHeight: Int) {
                    onKeyboardUpdate(mlp, insets, ime, keyboard, bottomNavHeight)
                }
            })
            .build()

        // Скрываем нижнюю навигацию
        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.GONE

        // Copied into a local so the nullable delegated property is read once and smart-cast to
        // non-null below.
        val messageText = messageText

        // Заполняем значение поля ввода сообщения
        if (messageText != null) {
            binding.messageEnterView.setText(messageText)
        }

        // Загружаем файл
        if (savedInstanceState == null && !sharedImageHandled) {
            // The flag is set before the asynchronous attach starts, so another onViewCreated
            // during the upload does not attach the same image a second time.
            sharedImageHandled = true
            messageImageContentUri?.let { handleFileFromUri(it) }
        }

        // Показываем меню вложений
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Each event builds the menu again, so the camera entry is re-checked against the
            // device features on every opening.
            viewModel.attachMenuEvents.collect { showBottomSheetItems(buildAttachMenuItems()) }
        }

        // Подписываемся на событие отображения статуса текста
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // true shows the loading state of stateView and false shows its content.
            // handleNetworkState drives the same view, so whichever emits last decides what is
            // shown.
            viewModel.typingFlow.collect { refreshState(it) }
        }

        binding.toolbarView.listener = object : ChatToolbarV2.Listener {
            override fun onAvatarClick() {
                val channel = viewModel.channelLiveData.value
                // Only type 1 channels open a subsite screen, and only when channelId parses as an
                // Int; any other type ignores the avatar click.
                if (channel?.type == 1) {
                    viewModel.channelId.toIntOrNull()?.let {
                        openFragment(SubsiteFragment.newInstance(it))
                    }
                }
            }

            override fun onTitleClick() {
                showChatMenu()
            }

            override fun onBackClick() {
                // isBackHandled gets the first chance; if it does not consume the event, the whole
                // activity finishes.
                if (!isBackHandled()) {
                    requireActivity().finish()
                }
            }

            override fun onCloseClick() {
                dismissSelection()
            }

            override fun onActionSelected(action: ChatToolbarV2.Action) {
                when (action) {
                    ChatToolbarV2.Action.REPLY -> {
                        // An unknown channel counts as not blocked, so the reply goes ahead. When
                        // it is blocked, ignoredType 2 selects messenger_blocked_me and any other
                        // value messenger_blocked_i.
                        val isBlocked = viewModel.channelLiveData.value?.isIgnored ?: false
                        val isBlockedByMe = viewModel.channelLiveData.value?.ignoredType == 2

                        if (!isBlocked) {
                            // Replies to the last message of the current selection, and an empty
                            // selection does nothing. The selection is cleared in both branches.
                            val replyId = viewModel.getMessagesList().lastOrNull()?.messageId
                            if (replyId != null) {
                                viewModel.replyToMessage(replyId)
                            }
                        } else {
                            showInAppToast(
                                if (isBlockedByMe) {
                                    R.string.messenger_blocked_me
                                } else {
                                    R.string.messenger_blocked_i
                                }
                            )
                        }

                        dismissSelection()
                    }
                    ChatToolbarV2.Action.REMOVE -> {
                        // The ids are copied before dismissSelection resets the model's selection,
                        // so a later confirm still removes the right messages. Exactly one id
                        // selects the singular dialog wording.
                        val list = mutableListOf<String>()
                        viewModel.getMessagesList().forEach { item: MessengerMessagePOJO ->
                            list.add(item.messageId)
                        }

                        dialogs?.showRemoveDialog(list.size == 1, object : Dialogs.SimpleCallback {
                            override fun onConfirm() {
                                removeMessages(list)
                            }
                        })
                        dismissSelection()
                    }
                    ChatToolbarV2.Action.COPY -> {
                        // Hands the selection to copyMessages and then clears it; the clipboard
                        // write itself happens when copyTextEvents fires below.
                        val list = viewModel.getMessagesList()
                        viewModel.copyMessages(list)
                        dismissSelection()
                    }
                    else -> {
                    }
                }
            }
        }

        binding.messageEnterView.listener = object : MessageEnterView.Listener {
            override fun onTextTyped() {
                viewModel.sendTypingEvent()
            }

            override fun onForwardClick() {
                onMessagesSelected(viewModel.getMessagesList())
            }

            override fun onSpamClick() {
                viewModel.markSpam()
            }

            override fun onReplyClick() {
                // isReversed picks between two modes. When it is true, the model's reply message
                // fills the composer's reply bar unless the channel is ignored, and the selection
                // is cleared. When it is false, the chat is accepted and the composer leaves
                // blocked mode.
                if (viewModel.isReversed()) {
                    val replyMessage = viewModel.getReplyMessage()
                    val isBlocked = viewModel.channelLiveData.value?.isIgnored
                    if (isBlocked != true && replyMessage != null) {
                        val author = replyMessage.author
                        binding.messageEnterView.replyData = MessageEnterView.MessageReplyData(
                            replyMessage.messageId,
                            author?.title,
                            replyMessage.text,
                            !replyMessage.media.isNullOrEmpty()
                        )
                        binding.messageEnterView.replyToMessageMode = true
                    }
                    dismissSelection()
                } else {
                    viewModel.acceptChat()
                    binding.messageEnterView.blockedMode = false
                }
            }

            override fun onCloseClick() {
                viewModel.clearReply()
            }

            // The composer hands on the id of the message replied to, which the model keeps itself; the media are
            // the files uploaded for this chat.
            override fun onSendMessage(
                text: String,
                replyId: String?
            ) {
                viewModel.sendMessage(null, text, replyId)
            }

            override fun onReplySourceClick(id: String) {
                // Finds the adapter row that holds the quoted message and scrolls it into view at
                // an offset of 100 pixels.
                val item = adapter.items.indexOfFirst { item -> (item as? ChatMessageListItem)?.data?.message?.messageId == id }
                layoutManager?.scrollToPositionWithOffset(item, 100)
            }
        }

        // With the debug flag on, one typing event is sent as soon as the view is created, without
        // any keystroke.
        if (DebugFeatures.messengerFeature().isEnabled()) {
            binding.messageEnterView.listener?.onTextTyped()
        }

        binding.list.setAdapter(adapter)
        binding.list.apply {
            // With no item animator, submitted lists change rows in place without move or fade
            // animations.
            itemAnimator = null
            layoutManager = this@MessengerChatFragment.layoutManager
            setActivity(requireActivity())
            // The playback listener goes first; the date badge, paging and read listeners are
            // added below, and all of them read the same layoutManager.
            addOnScrollListener(PlaybackScrollListener())
            addItemDecoration(AppItemDecoration(requireContext()))
            addOnScrollListener(floatingDateScrollListener)
            // loadMore passes the page number to tryLoadMore and returns its result to the
            // listener. The non-null assertion holds because layoutManager is assigned at the top
            // of this method.
            addOnScrollListener(object : EndlessRecyclerOnScrollListener(
                this@MessengerChatFragment.layoutManager!!,
                this@MessengerChatFragment.adapter
            ) {
                override fun loadMore(page: Int): Boolean =
                    viewModel.tryLoadMore(page)
            })
            // A holder scrolled off screen stops playing at once, before the next scroll
            // calculation picks a new playback position.
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {}
                override fun onChildViewDetachedFromWindow(view: View) {
                    (binding.list.getChildViewHolder(view) as? PlayableViewHolder)
                        ?.stopPlayback()
                }
            })
        }

        binding.floatingBottomButton.setIcon(R.drawable.osnova_theme_ic_chevron_down_2)
        // Bound to the list; a click jumps to position 0, which the reversed layout draws at the
        // bottom.
        binding.floatingBottomButton.attachToRecyclerView(binding.list)
        binding.floatingBottomButton.setOnClickListener {
            scrollToBottom(it)
        }

        // The lambda receives a message creation time taken from the lowest visible position and
        // passes it to markAsRead.
        actionReadRunnable = ActionReadRunnable {
            viewModel.markAsRead(it)
        }.also { it.attachTo(binding.list) }

        // Показываем всплывающее уведомление
        viewModel.toastFlow.collectWithLifecycle(viewLifecycleOwner) {
            showInAppToastData(it)
        }

        // Подписываемся на изменение количества
        viewModel.unreadCount.observe(viewLifecycleOwner) {
            // The unread count is shown as a badge on the scroll-to-bottom button.
            updateMessagesCount(it)
        }

        // Подписываемся на изменение списка сообщений
        viewModel.listItems2.observe(viewLifecycleOwner) {
            updateMessages(it)
        }

        // Подписываемся на сетевое событие
        viewModel.networkStateLiveData.observe(viewLifecycleOwner) {
            handleNetworkState(it)
        }

        // Подписываемся на сетевое событие
        viewModel.messagesNetworkState.observe(viewLifecycleOwner) {
            ignoreNetworkState(it)
        }

        // Подписываемся на изменение текущего режима отображения панели
        viewModel.newMessagesCount.observe(viewLifecycleOwner) {
            // newMessagesCount picks the toolbar mode; updateToolbarMode handles 0, 1 and every
            // other value.
            updateToolbarMode(it)
        }

        // Обрабатываем клик по ссылке
        viewModel.linkEvent.observe(viewLifecycleOwner, EventObserver {
            // The first value of the pair is the link text and the second its type. Whatever
            // action showLinkActions runs through the lambda sends that text as a new message.
            val text = it.first.toString()
            val type = it.second
            showLinkActions(text, type) {
                submitText(text)
            }
        })
        // Подписываемся на изменение канала
        viewModel.channelLiveData.observe(viewLifecycleOwner) {
            updateChannel(it)
        }
        // Handles event types 1 to 3. Type 1 fills the reply bar the same way as onReplyClick,
        // type 2 goes back unless isBackHandled consumes it, type 3 asks to remove the listed
        // messages, and any other type is ignored.
        viewModel.startActionEvents.observe(viewLifecycleOwner, EventObserver {
            when (it.type) {
                1 -> {
                    val replyMessage = viewModel.getReplyMessage()
                    val isBlocked = viewModel.channelLiveData.value?.isIgnored
                    if (isBlocked != true && replyMessage != null) {
                        val author = replyMessage.author
                        binding.messageEnterView.replyData = MessageEnterView.MessageReplyData(
                            replyMessage.messageId,
                            author?.title,
                            replyMessage.text,
                            !replyMessage.media.isNullOrEmpty()
                        )
                        binding.messageEnterView.replyToMessageMode = true
                    }
                }
                2 -> {
                    if (!isBackHandled()) {
                        requireActivity().onBackPressed()
                    }
                }
                3 -> {
                    val messageIds = it.messageIds
                    // A null or empty id list shows no dialog.
                    if (!messageIds.isNullOrEmpty()) {
                        dialogs?.showRemoveDialog(messageIds.size == 1, object : Dialogs.SimpleCallback {
                            override fun onConfirm() {
                                confirmRemove(messageIds)
                            }
                        })
                    }
                }
            }
        })
        // Подписываемся на события повторной отправки
        viewModel.errorEvents.observe(viewLifecycleOwner, EventObserver {
            // The event carries the failed text, and confirming sends it again as a new message.
            // Only onConfirm is overridden, so the remove button just closes the dialog.
            dialogs?.showRetryDialog(object : Dialogs.SimpleCallback {
                override fun onConfirm() {
                    retrySend(it)
                }
            })
        })
        // Подписываемся на события копирования сообщения
        viewModel.copyTextEvents.observe(viewLifecycleOwner, EventObserver {
            // The pair is passed to copyToClipboard as it is; its callback supplies a string
            // resource that is shown as a toast.
            ShareHelper.copyToClipboard(requireContext(), it.first, it.second) {
                showCopiedToast(it)
            }
        })
        viewModel.infoEvents.observe(viewLifecycleOwner, EventObserver {
            AppLinksActivity.openLink(requireContext(), it)
        })
        viewModel.shareEvents.observe(viewLifecycleOwner, EventObserver {
            shareText(it)
        })
        viewModel.mediaEvent.observe(viewLifecycleOwner, EventObserver {
            showMediaMenu(it)
        })

        // Like the other launchWhenCreated collectors, this one is tied to the view lifecycle: it
        // pauses while the view is below CREATED and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.sharedLinkFlow.collect {
                openLink(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.stringEvents.collect {
                shareText(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.booleanEvents.collect {
                // true shows error_content_not_found; false shows nothing.
                showUploadError(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.uploadingFlow.collect {
                // Only a true value clears the composer; false leaves the text and attachments as
                // they are.
                resetComposer(it)
            }
        }

        // Показываем прикреплённые файлы
        viewModel.listItemsFlow.collectWithLifecycle(viewLifecycleOwner) {
            // Each emission replaces the composer's attachment strip with the given items.
            binding.messageEnterView.setAttaches(it)
        }

        // Подписываемся на сокет
        webSocketIO.liveEvent.observe(viewLifecycleOwner) {
            // Socket events reach handleTypingEvent, which filters them down to typing events for
            // this channel.
            handleTypingEvent(it)
        }

        // Подписываемся на изменение состояния соединения с сетью
        connectionState?.observe(viewLifecycleOwner) {
            onConnectionChanged(it)
        }

        adapter.listCallback = object : ListItemsCallback {
            override fun onReply(messageId: String) {
                viewModel.replyToMessage(messageId)
            }
        }

        // Type 1 always jumps to the bottom. Type 2 jumps only when the first visible position is
        // 0 or 1, so a reader near the bottom follows new messages while one who has scrolled up
        // stays put: first visible 1 scrolls, 5 does not. A missing layout manager counts as 0, so
        // the list scrolls.
        adapter.changeCallback = object : ChangeItemsCallback {
            override fun onChanged(type: Int) {
                when (type) {
                    1 -> {
                        binding.list.scrollToPosition(0)
                    }
                    2 -> {
                        val firstItemIndex = (binding.list.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: 0
                        val isLastInbound = firstItemIndex < 2

                        if (isLastInbound) {
                            binding.list.scrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    fun onMessagesSelected(messages: List<MessengerMessagePOJO>) {
    }

    /**
     * Clears the model's message selection; the toolbar actions, onReplyClick and isFullScreen all
     * end up here.
     */
    fun dismissSelection() {
        viewModel.resetMessages()
    }

    /**
     * A pending reply is tied to the model's isReversed flag, and isFullScreen relies on this.
     */
    private fun isReplyPending(): Boolean = viewModel.isReversed()

    /**
     * One bottom sheet instance is reused: it is created on first use and otherwise emptied before
     * the new items go in. The tag is the sheet's current tag followed by this class's canonical
     * name.
     */
    private fun showBottomSheetItems(items: List<OsnovaListItem>) {
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }
        bottomSheet?.setItems(items)
        bottomSheet?.apply {
            show(this@MessengerChatFragment.parentFragmentManager, "$tag${MessengerChatFragment::class.java.canonicalName}")
        }
    }

    private fun showChatMenu() {
        // Own-chat check by comparing channelId with the text form of auth.subsite's id.
        val isEigenChat = viewModel.channelId == auth.subsite?.id.toString()
        val isChannel = viewModel.channelLiveData.value?.type == 2

        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }
        bottomSheet?.apply {
            // Очистка сообщений
            if (!isChannel && viewModel.channelLiveData.value?.lastMessage != null) {
                addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.messenger_clear_history
                        ) {
                            dialogs?.showClearHistoryDialog(object : Dialogs.SimpleCallback {
                                override fun onConfirm() {
                                    viewModel.clearHistory()
                                }
                            })

                            bottomSheet?.dismiss()
                        }
                    )
                )
            }

            // Репорт
            if (!isEigenChat) {
                // isMuted and isIgnored are read once while the menu is built, so the labels show
                // the state at that moment; an unknown channel counts as false for both.
                val isMuted = viewModel.channelLiveData.value?.isMuted == true
                val isIgnored = viewModel.channelLiveData.value?.isIgnored == true
                addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.action_report
                        ) {
                            showReportDialog()
                            bottomSheet?.dismiss()
                        }
                    )
                )

                // Заблокировать
                if (!isChannel) {
                    // The block entry appears only for channels whose type is not 2. Its label
                    // follows isIgnored, but both labels make the same ignoreChannel call.
                    addItem(
                        ActionTextListItem(
                            ActionTextListItem.Data(
                                textRes = if (isIgnored) {
                                    R.string.messenger_channel_unblock
                                } else {
                                    R.string.messenger_channel_block
                                }
                            ) {
                                viewModel.ignoreChannel()
                                bottomSheet?.dismiss()
                            }
                        )
                    )
                }

                // Отключить уведомления
                addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = when (isMuted) {
                                true -> R.string.messenger_enable_notifications
                                else -> R.string.messenger_disable_notifications
                            }
                        ) {
                            // The label reads enable while muted and disable otherwise;
                            // toggleNotifications is called in either case.
                            viewModel.toggleNotifications()
                            bottomSheet?.dismiss()
                        }
                    )
                )

                // Выйти из чата
                if (isChannel) {
                    // The leave entry appears only for type 2 channels and uses the negative
                    // button colour.
                    addItem(
                        ActionTextListItem(
                            ActionTextListItem.Data(
                                textRes = R.string.messenger_chat_exit,
                                textColorRes = R.color.osnova_theme_skins_ButtonPrimaryNegative
                            ) {
                                viewModel.leaveChannel()
                                bottomSheet?.dismiss()
                            }
                        )
                    )
                }
            }

            // The sheet is shown even when no entry was added, for example in the user's own chat
            // with a type 2 channel.
            show(this@MessengerChatFragment.parentFragmentManager, "$tag${MessengerChatFragment::class.java.canonicalName}")
        }
    }

    private fun showReportDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog).apply {
            setTitle(R.string.action_report)
            setNegativeButton(R.string.action_cancel, null)
            // The chosen row index is looked up in report_values; an index outside that array
            // sends nothing but still closes the dialog.
            setItems(R.array.report_names) { dialog: DialogInterface, which: Int ->
                val values = resources.getIntArray(R.array.report_values)

                values.getOrNull(which)?.let {
                    viewModel.markSpam(it)
                }

                dialog.dismiss()
            }
        }.show()
    }

    /**
     * The gallery entry always comes first. The camera entry is null on devices without a camera,
     * and filterNotNull then leaves a single item.
     */
    private fun buildAttachMenuItems() = arrayOf(
        ActionTextListItem(
            ActionTextListItem.Data(
                textRes = R.string.attach_choose_file,
                onClick = { galleryPermission() }
            )
        ),
        getBottomSheetActionFirstItem()
    ).filterNotNull()

    private fun getBottomSheetActionFirstItem(): OsnovaListItem? {
        // FEATURE_CAMERA_ANY is present for a front, back or external camera.
        return if (requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.attach_take_photo,
                    onClick = { cameraPermission() }
                )
            )
        } else {
            null
        }
    }

    private fun bindChannel(it: MessengerChannelPOJO?) {
        // A null channel leaves the toolbar and composer exactly as they were.
        if (it == null) return

        // Получаем необходимые данные
        val color = Message.getAvatarColor(it.channelId)
        val name = it.title
        val avatarUrl = it.picture?.toString()

        // The labelled run lets each branch return its drawable. A non-empty title such as "team"
        // gives a round bold badge with "T" in the colour that Message.getAvatarColor derives from
        // the channel id; an empty title uses the circle placeholder.
        val drawable = run drawable@{
            if (!name.isNullOrEmpty()) {
                // Генерируем стандартный цвет
                return@drawable TextDrawable.builder()
                    .beginConfig().bold().toUpperCase().endConfig()
                    .buildRound(
                        name.first().toString(),
                        Color.parseColor(color),
                        18.dpToPx(requireContext())
                    )
            } else {
                return@drawable ContextCompat.getDrawable(requireContext(), R.drawable.osnova_common_circle_placeholder)
            }
        }

        // Загрзука аватарки
        binding.toolbarView.setAvatar(
            avatarUrl.orEmpty().ifEmpty { "https://null" },
            drawable
        )

        // Название
        binding.toolbarView.setName(name.toString())

        // Статус
        binding.toolbarView.setLastSeen(
            when (it.type == 2) {
                // Type 2 shows the member count pluralized with members_plural; other types show
                // the author name, or messenger_last_seen_default when there is none.
                true ->
                    resources.getStringArray(R.array.members_plural).let { plurals ->
                        it.membersCount.pluralize(plurals)
                    }
                else -> it.channelAuthorName ?: getString(R.string.messenger_last_seen_default)
            }
        )

        // Текущий режим отображения уведомлений
        binding.toolbarView.setMuted(it.isMuted)

        // Ожидание принятия запроса
        binding.messageEnterView.pendingAcceptanceMode = it.pendingAcceptance

        // Какие-то проблемки
        binding.messageEnterView.blockedMode = it.isBanned || it.isIgnored
        // blockedMode covers both bans and ignores. The text prefers ignoredType 1 or 2 over a ban
        // and is null when none of them applies.
        binding.messageEnterView.setBlockedData(
            when {
                it.ignoredType == 1 ->
                    getString(R.string.messenger_blocked_i)
                it.ignoredType == 2 ->
                    getString(R.string.messenger_blocked_me)
                it.isBanned ->
                    getString(R.string.messenger_banned)
                else -> null
            }
        )
    }

    private fun handleFileFromUri(uri: Uri?) {
        if (uri == null) return
        // Runs on dispatchers.ioDispatcher in the fragment's lifecycleScope, so the copy survives
        // view recreation but ends with the fragment. attachFile is called from that dispatcher,
        // and a null file attaches nothing and shows no toast.
        lifecycleScope.launch(dispatchers.ioDispatcher) {
            val file = requireContext().contentResolver.createFileFromUri(uri)
            if (file != null) {
                uploadFile(file)
            }
        }
    }

    private fun uploadFile(file: File) {
        viewModel.attachFile(file)
    }

    /**
     * On each scroll step it asks ScrollCalculator for the best index to play, using the list and
     * layoutManager, and switches only when that index changes.
     */
    private inner class PlaybackScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)

            val event =
                ScrollEvent(recyclerView, layoutManager)

            val index = scrollCalculator.calculateScroll(event)
            switchPlayback(index)
        }

        private fun switchPlayback(index: Int) {
            // The old holder is stopped before playbackPosition changes, because
            // findPlayableViewHolder looks holders up by that field. Going from 3 to 7 stops
            // holder 3 and then starts holder 7.
            if (index != playbackPosition) {
                findPlayableViewHolder()?.stopPlayback()
                playbackPosition = index

                findPlayableViewHolder()?.startPlayback()
            }
        }
    }

    /**
     * Находит первый [PlayableViewHolder] воспроизведение которого можно начать.
     */
    private fun findPlayableViewHolder(): PlayableViewHolder? {
        return scrollCalculator.findPlayableViewHolder(
            binding.list,
            playbackPosition
        )
    }

    /**
     * Начинает воспроизведение контента внутри первого `ViewHolder` в наибольшей степени
     * находящегося в поле зрения.
     *
     * @see findPlayableViewHolder
     */
    private fun restorePlayback() {
        // If the stored position has no playable holder, as with the initial Int.MIN_VALUE, the
        // first visible position is tried instead, or 0 when there is no layout manager.
        if (findPlayableViewHolder() == null) {
            playbackPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        }

        findPlayableViewHolder()?.startPlayback()
    }

    private fun scrollToBottom(@Suppress("UNUSED_PARAMETER") view: View) {
        binding.list.scrollToPosition(0)
    }

    private fun showLinkCopiedToast(@StringRes res: Int) {
        showInAppToast(res)
    }

    /**
     * Sends the text with null as the first argument and no reply id.
     */
    private fun submitText(text: String?) {
        viewModel.sendMessage(null, text)
    }

    private fun updateMessagesCount(count: Int) {
        binding.floatingBottomButton.setMessagesCount(count)
    }

    private fun updateMessages(list: List<OsnovaListItem>) {
        adapter.submitItems(list, true, 2)
    }

    /**
     * FAILED shows error_loading_wrong with a retry button that reloads the messages; any other
     * status leaves the state view as it is.
     */
    private fun handleNetworkState(networkState: MessengerChatModel.NetworkState) {
        when (networkState.status) {
            Status.SUCCESS -> binding.stateView.showContent()
            Status.RUNNING -> binding.stateView.showLoading()
            Status.FAILED -> binding.stateView.showError(R.string.error_loading_wrong) {
                retryLoad(it)
            }
            else -> {
            }
        }
    }

    private fun retryLoad(@Suppress("UNUSED_PARAMETER") v: View) {
        viewModel.reloadMessages()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreNetworkState(networkState: MessengerChatModel.NetworkState) {
    }

    /**
     * Mode 0 turns the toolbar mode off, 1 passes true twice, and null or any other value passes
     * true and false.
     */
    private fun updateToolbarMode(mode: Int?) {
        when (mode) {
            0 -> binding.toolbarView.updateToolbar(false)
            1 -> binding.toolbarView.updateToolbar(true, true)
            else -> binding.toolbarView.updateToolbar(true, false)
        }
    }

    private fun updateChannel(it: MessengerChannelPOJO?) {
        bindChannel(it)
    }

    private fun openLink(it: String) {
        AppLinksActivity.openLink(requireContext(), it)
    }

    private fun shareText(text: String) {
        ShareHelper.shareText(requireContext(), text) {
            showLinkCopiedToast(it)
        }
    }

    private fun showCopiedToast(@StringRes res: Int) {
        showInAppToast(res)
    }

    private fun galleryPermission() {
        storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun cameraPermission() {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Only a true value shows a toast; false is ignored.
     */
    private fun showUploadError(upload: Boolean) {
        if (upload) {
            showInAppToast(R.string.error_content_not_found)
        }
    }

    private fun refreshState(it: Boolean) {
        if (!it) {
            binding.stateView.showContent()
        } else {
            binding.stateView.showLoading()
        }
    }

    private fun resetComposer(it: Boolean) {
        if (it) binding.messageEnterView.clear()
    }

    private fun handleTypingEvent(liveDataEvent: WebSocketIO.LiveDataEvent) {
        // Only ACTION_MESSENGER_TYPING events count. The payload must name this channel and have
        // an author whose id equals channelId; the toolbar then gets the payload's time.
        if (liveDataEvent.action == "ACTION_MESSENGER_TYPING") {
            val payload = liveDataEvent.messengerTypingData

            if (payload != null && payload.channelId == channelId) {
                val typestatusAuthor = payload.author

                if (typestatusAuthor?.id == channelId) {
                    binding.toolbarView.setTypingStatus(payload.time)
                }
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConnectionChanged(isConnected: Boolean) {
    }

    /**
     * Called from the type 3 start-action dialog; removeMessages below does the same for the
     * toolbar's REMOVE action.
     */
    private fun confirmRemove(messageIds: List<String>) {
        viewModel.removeMessages(messageIds)
    }

    private fun removeMessages(messages: List<String>) {
        viewModel.removeMessages(messages)
    }

    private fun retrySend(resendMessage: String?) {
        viewModel.sendMessage(null, resendMessage)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun adjustInputMargin(params: ViewGroup.MarginLayoutParams, insets: Insets, animated: Boolean, keyboard: Int, bottomNavHeight: Int): Int {
        // Animated updates use the inset's bottom value directly. Otherwise the margin is the
        // keyboard height minus the bottom bar height dimension: a 900 px keyboard and a 150 px
        // dimension give a 750 px margin.
        return if (animated) insets.bottom else keyboard - resources.getDimension(R.dimen.osnova_theme_bottombar_height).toInt()
    }

    private fun onKeyboardUpdate(params: ViewGroup.MarginLayoutParams, insets: Insets, animated: Boolean, keyboard: Int, bottomNavHeight: Int) {
        // Выставляем отступ у поля ввода
        params.bottomMargin = adjustInputMargin(params, insets, animated, keyboard, bottomNavHeight)
    }

    companion object {
        /**
         * The bundle keys are spelled the same as the delegated properties above; text and
         * imageUrl may be null.
         */
        fun newInstance(channelId: String, text: String? = null, imageUrl: Uri? = null): MessengerChatFragment {
            val fragment = MessengerChatFragment()
            fragment.arguments = bundleOf(
                "channelId" to channelId,
                "messageText" to text,
                "messageImageContentUri" to imageUrl
            )
            return fragment
        }
    }

    /**
     * Reports the largest dtCreated seen at the lowest visible position once 500 ms pass without a
     * newer value. If a scroll shows 1000 and then 1200 within 500 ms, the first post is cancelled
     * and onStartAction runs once with 1200; scrolling back to 900 later is ignored.
     */
    class ActionReadRunnable(private val onStartAction: (id: Long) -> Unit) {
        /**
         * Starts at 0, so a message whose dtCreated is missing, counted as 0, never triggers a
         * report.
         */
        private var lastReadId = 0L

        private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                // In the reversed layout, the first visible position is the row drawn lowest on
                // screen; rows that are not messages are skipped.
                val ln = recyclerView.layoutManager as? LinearLayoutManager
                ln?.findFirstVisibleItemPosition()?.let { position ->
                    if (position >= 0) {
                        (recyclerView.adapter as? OsnovaListAdapter)?.let {
                            val item = it.items[position]
                            when (item) {
                                is ChatMessageListItem ->
                                    markRead(item.data.message?.dtCreated ?: 0)
                            }
                        }
                    }
                }
            }
        }

        /**
         * The no-argument Handler binds to the looper of the thread that constructs it, which here
         * is the one running onViewCreated.
         */
        private val handler = Handler()
        private val runnable = Runnable { onStartAction(lastReadId) }

        private fun markRead(id: Long) {
            if (id > lastReadId) {
                lastReadId = id

                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 500)
            }
        }

        fun attachTo(recyclerView: RecyclerView) {
            recyclerView.addOnScrollListener(scrollListener)
        }

        /**
         * Only cancels a pending report; the scroll listener stays attached to the list it was
         * added to.
         */
        fun detach() {
            handler.removeCallbacks(runnable)
        }
    }

    /**
     * Each dialog calls the callback before dismissing on the chosen button, while cancel only
     * dismisses. The activity given in onAttach supplies the theme and colours.
     */
    class Dialogs(private var activity: Activity) {
        fun showClearHistoryDialog(simpleCallback: SimpleCallback) {
            MaterialAlertDialogBuilder(activity, R.style.osnova_theme_MaterialDialog)
                .setMessage(R.string.messenger_dialog_clear_history_text)
                .setCancelable(true)
                .setNegativeButton(R.string.action_cancel) { d, _ -> d.dismiss() }
                .setPositiveButton(R.string.action_remove) { d, _ ->
                    simpleCallback.onConfirm()
                    d.dismiss()
                }
                .create()
                .show()
        }

        fun showRemoveDialog(single: Boolean, simpleCallback: SimpleCallback) {
            val dialog = MaterialAlertDialogBuilder(activity, R.style.osnova_theme_MaterialDialog)
                .setTitle(
                    when (single) {
                        true -> R.string.messenger_dialog_title_remove_message
                        else -> R.string.messenger_dialog_title_remove_messages
                    }
                )
                .setMessage(
                    when (single) {
                        true -> R.string.messenger_dialog_remove_message
                        else -> R.string.messenger_dialog_remove_messages
                    }
                )
                .setCancelable(true)
                .setNegativeButton(R.string.action_cancel) { d, _ -> d.dismiss() }
                .setPositiveButton(R.string.action_remove) { d, _ ->
                    simpleCallback.onConfirm()
                    d.dismiss()
                }
                .create()

            // Dialog buttons exist only after the dialog is shown, so they are coloured in the
            // show listener: negative gets ButtonPrimaryDefault and positive gets
            // ButtonPrimaryNegative.
            dialog.setOnShowListener {
                dialog.styleDialogButtons()
            }
            dialog.show()
        }

        fun showRetryDialog(simpleCallback: SimpleCallback) {
            MaterialAlertDialogBuilder(activity, R.style.osnova_theme_MaterialDialog)
                .setMessage(R.string.messenger_dialog_retry_send_message_text)
                .setCancelable(true)
                .setNegativeButton(R.string.action_remove) { d, _ ->
                    simpleCallback.onAlternative()
                    d.dismiss()
                }
                .setPositiveButton(R.string.action_retry_2) { d, _ ->
                    simpleCallback.onConfirm()
                    d.dismiss()
                }
                .create()
                .show()
        }

        private fun AlertDialog.styleDialogButtons() {
            val negativeTextColor = ContextCompat.getColor(activity, R.color.osnova_theme_skins_ButtonPrimaryDefault)
            val positiveTextColor = ContextCompat.getColor(activity, R.color.osnova_theme_skins_ButtonPrimaryNegative)

            getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeTextColor)
            getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveTextColor)
        }

        interface SimpleCallback {
            fun onConfirm()
            /**
             * Empty by default, so callers only have to implement onConfirm.
             */
            fun onAlternative() {}
        }
    }

    /**
     * While a reply is pending, clears the selection as a side effect and returns true; otherwise
     * returns false without changing anything.
     */
    override fun isFullScreen(): Boolean {
        return if (isReplyPending()) {
            dismissSelection()
            true
        } else {
            false
        }
    }
}
