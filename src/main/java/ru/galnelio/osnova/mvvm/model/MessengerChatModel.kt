/*
 * Builds one chat's screen state. DataLoader fetches the channel and messages from the server into
 * MessengerRepository, and each new value of the repository's message LiveData passes through
 * buildItems into list items. The selection in messages and the reply target in replyMessageId are
 * read when items are built and when a message is sent. Attachments go through FileUploader,
 * grouped under relationId, and sendMessage refuses to send until that group has finished. User
 * actions run in viewModelScope, mostly on the IO dispatcher, and report back through
 * LiveDataEvent fields or shared flows that the screen collects.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonArray
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO
import ru.galnelio.osnova.db.pojo.MessengerMessagePOJO
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.MessengerRepository
import ru.galnelio.osnova.view.listitem.ChatDateListItem
import ru.galnelio.osnova.view.listitem.ChatMessageListItem
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

/**
 * The chat screen's model: the channel and its messages come from the Room rows kept by
 * MessengerRepository, the network calls go to v1 m/ calls through API.methods.
 */
class MessengerChatModel @AssistedInject constructor(
    @Assisted val channelId: String,
    private val api: API,
    private val messengerRepository: MessengerRepository,
    private val gson: Gson,
    val fileUploader: FileUploader
) : ViewModel() {

    /**
     * Assisted injection: the caller supplies channelId and injection supplies the other
     * constructor arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(channelId: String): MessengerChatModel
    }

    /**
     * A titleRes of 0 means no title.
     */
    data class NetworkState(
        val status: Status,
        val text: Any? = null,
        val titleRes: Int = 0
    ) {
        enum class Status {
            RUNNING,
            SUCCESS,
            FAILED
        }

        /**
         * running and success are shared instances; failed carries an error text, here a
         * Throwable's message, which may be null.
         */
        companion object {
            val running = NetworkState(Status.RUNNING)
            val success = NetworkState(Status.SUCCESS)

            fun failed(text: Any?) = NetworkState(Status.FAILED, text)
        }
    }

    /**
     * type 1 enters reply mode, 2 goes back, 3 asks to remove messageIds.
     */
    data class StartAction(
        val type: Int,
        val messageIds: List<String>? = null
    )

    /**
     * Loads the channel and its messages into Room and hands out the LiveData the screen reads.
     */
    class DataLoader(
        private val channelId: String,
        private val api: API,
        private val messengerRepository: MessengerRepository,
        private val scope: CoroutineScope,
        private val buildItems: (List<MessengerMessagePOJO>) -> List<OsnovaListItem>
    ) {
        /**
         * Bundles the three LiveData the screen reads. The model keeps one instance in loaderData,
         * and its switchMaps read from it.
         */
        data class DataLoaderData(
            val channel: LiveData<MessengerChannelPOJO>,
            val messagesItems: LiveData<List<OsnovaListItem>>,
            val refreshState: LiveData<NetworkState>
        )

        /**
         * refresh sets this with setValue, so refresh has to be called on the main thread; the IO
         * coroutine then uses postValue.
         */
        private val refreshState = MutableLiveData<NetworkState>()
        /**
         * currentMessages reads this LiveData's last value, so it returns an empty list until the
         * repository has delivered a first value.
         */
        private val messages = messengerRepository.getChannelMessages(channelId)
        /**
         * A MediatorLiveData observes its sources only while it is observed itself, so items are
         * built only once someone observes listItems2.
         */
        private val messagesItems = MediatorLiveData<List<OsnovaListItem>>().apply {
            addSource(messages) { value = buildItems(it) }
        }
        val data = DataLoaderData(messengerRepository.getChannelLive(channelId), messagesItems, refreshState)
        /**
         * Paging of older messages reports here, kept apart from refreshState. loadMore sets it
         * with setValue, so loadMore must also run on the main thread.
         */
        val pagingState = MutableLiveData<NetworkState>()
        /**
         * Stops loadMore from starting a second request while one runs. It is reset in finally, so
         * a failed load can be retried.
         */
        private var isLoadingMore = false

        fun currentMessages(): List<MessengerMessagePOJO> = messages.value.orEmpty()

        /**
         * Rebuilds the items from the last loaded messages (the selection changed).
         */
        fun rebuild() {
            // Does nothing until messages have been loaded. It also reruns buildItems so the
            // selection flags are refreshed.
            messages.value?.let { messagesItems.value = buildItems(it) }
        }

        fun refresh() {
            refreshState.value = NetworkState.running
            scope.launch(Dispatchers.IO) {
                try {
                    // The channel is saved first, then the messages. A null result only skips that
                    // save and does not count as a failure.
                    api.methods.messengerChannel(channelId).result?.channel?.let {
                        messengerRepository.saveChannel(it)
                    }
                    // The cursor is the current time in seconds as a Double, so messages up to now
                    // are asked for; for example, 12345 ms becomes 12.345.
                    val items = api.methods.messengerMessages(channelId, System.currentTimeMillis() / 1000.0).result?.items
                    messengerRepository.saveMessages(channelId, items.orEmpty())
                    refreshState.postValue(NetworkState.success)
                } catch (t: Throwable) {
                    refreshState.postValue(NetworkState.failed(t.message))
                }
            }
        }

        /**
         * Loads the messages older than the oldest one shown. False while a load runs or when
         * nothing is loaded yet.
         */
        fun loadMore(): Boolean {
            // Takes the oldest dtCreated among the loaded messages and skips any without one; for
            // example, 100, null and 90 give 90.
            val oldest = currentMessages().mapNotNull { it.dtCreated }.minOrNull()
            // Returns false without touching pagingState or starting a request.
            if (isLoadingMore || oldest == null) return false
            isLoadingMore = true
            pagingState.value = NetworkState.running
            scope.launch(Dispatchers.IO) {
                try {
                    val items = api.methods.messengerMessages(channelId, oldest.toDouble()).result?.items
                    messengerRepository.saveMessages(channelId, items.orEmpty())
                    pagingState.postValue(NetworkState.success)
                } catch (t: Throwable) {
                    pagingState.postValue(NetworkState.failed(t.message))
                } finally {
                    isLoadingMore = false
                }
            }
            // True means only that a request started; the outcome arrives later through
            // pagingState.
            return true
        }
    }

    /** Id of the files attached to the message being written. */
    val relationId: String = UUID.randomUUID().toString()

    /** Selected messages. */
    val messages = mutableListOf<MessengerMessagePOJO>()
    /**
     * In this class only resetMessages writes this value, setting it back to 0.
     */
    val newMessagesCount = MutableLiveData(0)

    /**
     * Carries the text of a failed send, possibly null, so the screen can offer it again.
     */
    val errorEvents = MutableLiveData<LiveDataEvent<String?>>()
    val infoEvents = MutableLiveData<LiveDataEvent<String>>()
    val messageEvents = MutableLiveData<LiveDataEvent<String>>()
    val shareEvents = MutableLiveData<LiveDataEvent<String>>()
    /**
     * Holds the copied text together with the string resource for the confirmation.
     */
    val copyTextEvents = MutableLiveData<LiveDataEvent<Pair<String?, Int>>>()
    val linkEvent = MutableLiveData<LiveDataEvent<Pair<String?, OsnovaTextView.LinkType>>>()
    val mediaEvent = MutableLiveData<LiveDataEvent<MediaItem>>()
    /**
     * Carries StartAction values: 1 from replyToMessage and 2 from leaveChannel.
     */
    val startActionEvents = MutableLiveData<LiveDataEvent<StartAction>>()

    /**
     * These shared flows have no replay and no buffer, so a value emitted while nothing collects
     * is dropped.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()
    val linkFlow = MutableSharedFlow<String>()
    /**
     * A read-only view of linkFlow for collectors.
     */
    val sharedLinkFlow = linkFlow.asSharedFlow()
    /**
     * The file item listener emits long-pressed links here.
     */
    val stringEvents = MutableSharedFlow<String>()
    /**
     * Emits true when sendMessage is refused because an upload is unfinished.
     */
    val booleanEvents = MutableSharedFlow<Boolean>()
    /**
     * Emits true after a successful send, once the file group has been cleared.
     */
    val uploadingFlow = MutableSharedFlow<Boolean>()
    /**
     * Only clearReply emits here.
     */
    val attachMenuEvents = MutableSharedFlow<Unit>()
    /** True while a channel action (clear, leave, block, mute, spam) runs. */
    val typingFlow = MutableStateFlow(false)

    /**
     * Nothing else in this class writes this flow. init hands the uploader's file state to
     * FileItemsCollector.
     */
    val listItemsFlow = MutableStateFlow<List<FileListItem>>(emptyList())
    /**
     * This listener writes to linkFlow and stringEvents and cancels uploads through fileUploader.
     */
    val fileListItemListener: FileListItem.Listener = MessengerChatFileListItemListener(this)
    /**
     * buildItems attaches this listener and the next one to every message item.
     */
    private val messageListener = ChatMessageListener(this)
    private val mediaLongClickListener = ChatMediaLongClickListener(this)

    /**
     * Set by replyToMessage and cleared by clearReply, or by a successful send to the same target;
     * isReversed and getReplyMessage read it.
     */
    private var replyMessageId: String? = null

    /**
     * buildItems reads messages and the two listeners, and those are initialised above this line.
     */
    private val dataLoader = DataLoader(channelId, api, messengerRepository, viewModelScope, ::buildItems)
    /**
     * No other code in this class sets a new DataLoaderData, so each switchMap below keeps
     * following this one instance.
     */
    private val loaderData = MutableLiveData(dataLoader.data)

    /**
     * Each mapper returns LiveData<*>, so its result is cast unchecked to the type that is
     * exposed.
     */
    @Suppress("UNCHECKED_CAST")
    val channelLiveData: LiveData<MessengerChannelPOJO?> =
        loaderData.switchMap { ChannelMapper().apply(it) as LiveData<MessengerChannelPOJO?> }

    @Suppress("UNCHECKED_CAST")
    val listItems2: LiveData<List<OsnovaListItem>> =
        loaderData.switchMap { MessagesItemsMapper().apply(it) as LiveData<List<OsnovaListItem>> }

    @Suppress("UNCHECKED_CAST")
    val networkStateLiveData: LiveData<NetworkState> =
        loaderData.switchMap { RefreshStateMapper().apply(it) as LiveData<NetworkState> }

    /**
     * Read straight from the loader rather than through loaderData.
     */
    val messagesNetworkState: LiveData<NetworkState> = dataLoader.pagingState
    /**
     * Shows 0 while the channel is null.
     */
    val unreadCount: LiveData<Int> = channelLiveData.map { it?.unreadCount ?: 0 }

    /**
     * The first network refresh starts as soon as the model is built. The upload state is
     * collected for as long as viewModelScope lives.
     */
    init {
        dataLoader.refresh()
        viewModelScope.launch {
            fileUploader.filesState.collect(FileItemsCollector(this@MessengerChatModel))
        }
    }

    /**
     * Newest first, with a date item after the last message of each day.
     */
    private fun buildItems(list: List<MessengerMessagePOJO>): List<OsnovaListItem> {
        val items = ArrayList<OsnovaListItem>()
        // A message with no dtCreated counts as 0, so it sorts last.
        val sorted = list.sortedByDescending { it.dtCreated ?: 0L }
        sorted.forEachIndexed { index, message ->
            items.add(ChatMessageListItem(
                ChatMessageListItem.Data(
                    message = message,
                    isSelected = messages.any { it.messageId == message.messageId },
                    isSelectEnabled = messages.isNotEmpty()
                )
            ).apply {
                listener = messageListener
                mediaLongClickListener = this@MessengerChatModel.mediaLongClickListener
                gson = this@MessengerChatModel.gson
            })
            val time = message.dtCreated ?: 0L
            val next = sorted.getOrNull(index + 1)?.dtCreated
            // A date item follows a message when the next, older message falls on another day, or
            // when this is the last message. For example, A1, A2, B1 produce A1, A2, a date for A,
            // B1, a date for B.
            if (next == null || dayOf(next) != dayOf(time)) {
                items.add(ChatDateListItem(ChatDateListItem.Data(time)))
            }
        }
        return items
    }

    /**
     * Converts seconds to a day key of year*1000 + day of year in the device's default time zone.
     * Day of year is at most 366, so keys from different years never clash.
     */
    private fun dayOf(seconds: Long): Int = Calendar.getInstance().run {
        timeInMillis = seconds * 1000
        get(Calendar.YEAR) * 1000 + get(Calendar.DAY_OF_YEAR)
    }

    fun reloadForModel() = dataLoader.rebuild()

    fun reloadMessages() = dataLoader.refresh()

    /**
     * The page number plays no part; the cursor is the oldest loaded message.
     */
    fun tryLoadMore(@Suppress("UNUSED_PARAMETER") page: Int): Boolean = dataLoader.loadMore()

    /**
     * Returns a copy, so callers cannot change the selection.
     */
    fun getMessagesList(): List<MessengerMessagePOJO> = messages.toList()

    /**
     * Clearing the selection and then rebuilding removes the selection flags from every item.
     */
    fun resetMessages() {
        messages.clear()
        newMessagesCount.value = 0
        reloadForModel()
    }

    fun replyToMessage(messageId: String?) {
        replyMessageId = messageId
        startActionEvents.value = LiveDataEvent(StartAction(1))
    }

    fun isReversed(): Boolean = replyMessageId != null

    /**
     * Null when there is no reply target or when that message is not among the loaded ones.
     */
    fun getReplyMessage(): MessengerMessagePOJO? =
        dataLoader.currentMessages().firstOrNull { it.messageId == replyMessageId }

    /** The composer's attach icon lands here: the reply is dropped and the attach menu shown. */
    fun clearReply() {
        replyMessageId = null
        viewModelScope.launch { attachMenuEvents.emit(Unit) }
    }

    fun copyMessages(list: List<MessengerMessagePOJO>) {
        // Sorts oldest first, skips messages without text and joins with newlines; for example,
        // "b" at 2, "a" at 1 and a null text give "a\nb".
        val text = list.sortedBy { it.dtCreated ?: 0L }.mapNotNull { it.text }.joinToString("\n")
        copyTextEvents.value = LiveDataEvent(Pair(text, R.string.message_text_copied))
    }

    fun attachFile(file: File) {
        // Any name the uploader does not recognise as an image is uploaded as a video.
        val type = if (FileUploader.isImageName(file.name)) FileUploader.Type.FILE_IMAGE else FileUploader.Type.FILE_VIDEO
        // Each file gets its own random id but shares relationId, which groups it with the message
        // being written.
        fileUploader.upload(FileUploader.FileData(
            id = UUID.randomUUID().toString(),
            file = file,
            link = null,
            fileUrl = null,
            relationHash = relationId,
            type = type
        ))
    }

    /**
     * files is the media JSON; null takes the uploaded files of this chat. An empty message is not
     * sent; a failed send offers the text for a retry through errorEvents.
     */
    fun sendMessage(files: String?, text: String?, replyTo: String? = replyMessageId) {
        // Without explicit files, the media JSON is an array of every element uploaded under
        // relationId.
        val media = files ?: JsonArray().apply {
            fileUploader.getRelationElements(relationId).forEach { add(it) }
        }.toString()
        // An empty string or "[]" counts as no media.
        val hasMedia = media.isNotEmpty() && media != "[]"
        // A message with neither text nor media is dropped silently.
        if (text.isNullOrBlank() && !hasMedia) return
        // When uploads are unfinished, the model emits true and returns without sending anything.
        if (!fileUploader.isRelationFinished(relationId)) {
            viewModelScope.launch { booleanEvents.emit(true) }
            return
        }
        // One timestamp is sent twice: in seconds and in milliseconds.
        val ts = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // replyTo defaults to the target at call time, so a later change does not affect
                // this send.
                val result = if (replyTo != null) {
                    api.methods.messengerSendMessage(channelId, replyTo, text.orEmpty(), ts / 1000, ts, media)
                } else {
                    api.methods.messengerSendMessage(channelId, text.orEmpty(), ts / 1000, ts, media)
                }
                // Saving the returned message updates the repository, and the list is rebuilt from
                // there.
                result.result?.message?.let { messengerRepository.saveMessage(channelId, it) }
                withContext(Dispatchers.Main) {
                    // Switching to Main keeps replyMessageId on the main thread. The target is
                    // cleared only if the user has not chosen another one meanwhile.
                    if (replyMessageId == replyTo) replyMessageId = null
                }
                fileUploader.clearRelation(relationId)
                uploadingFlow.emit(true)
            } catch (t: Throwable) {
                // postValue is needed because this runs on the IO thread.
                errorEvents.postValue(LiveDataEvent(text))
            }
        }
    }

    fun sendTypingEvent() {
        viewModelScope.launch(Dispatchers.IO) {
            // Failures are ignored.
            runCatching { api.methods.messengerTyping(channelId) }
        }
    }

    fun markAsRead(time: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // Inside runCatching, a failure at any step stops the steps after it without notice.
            runCatching {
                api.methods.messengerMarkAsRead(channelId, time)
                messengerRepository.setChannelReadTime(channelId, time)
                // The channel's unread count (the chats' list and the tab's badge count it) comes from the server.
                refreshChannel()
            }
        }
    }

    fun removeMessages(messageIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The server removal comes first; local rows are removed only after it succeeds.
                api.methods.messengerRemoveMessages(channelId, gson.toJson(messageIds))
                messengerRepository.removeMessages(channelId, messageIds)
            } catch (t: Throwable) {
                toastFlow.emit(InAppToastView.Data(R.string.error_loading_wrong))
            }
        }
    }

    fun acceptChat() = channelAction {
        api.methods.messengerAcceptChannel(channelId)
        refreshChannel()
    }

    fun markSpam(reason: Int? = null) = channelAction {
        api.methods.messengerMarkChannelAsSpam(channelId, reason)
        refreshChannel()
    }

    /**
     * There is no history call in v1 m/ calls, so every loaded message is removed.
     */
    fun clearHistory() = channelAction {
        // Only the messages loaded at this moment are removed, and an empty list makes no request.
        val ids = dataLoader.currentMessages().map { it.messageId }
        if (ids.isNotEmpty()) {
            api.methods.messengerRemoveMessages(channelId, gson.toJson(ids))
            messengerRepository.removeMessages(channelId, ids)
        }
    }

    fun leaveChannel() = channelAction {
        api.methods.messengerChannelLeave(channelId)
        messengerRepository.deleteChannel(channelId)
        // StartAction(2) is posted because this runs on the IO thread.
        startActionEvents.postValue(LiveDataEvent(StartAction(2)))
    }

    fun ignoreChannel() = channelAction {
        // Toggles from the current channel value; a null channel counts as not ignored, so the
        // call ignores the channel.
        if (channelLiveData.value?.isIgnored == true) {
            api.methods.channelUnignore(channelId)
        } else {
            api.methods.channelIgnore(channelId)
        }
        refreshChannel()
    }

    fun toggleNotifications() = channelAction {
        // Same rule as ignoreChannel: a null channel counts as not muted, so the call mutes.
        if (channelLiveData.value?.isMuted == true) {
            api.methods.channelUnmute(channelId)
        } else {
            api.methods.channelMute(channelId)
        }
        refreshChannel()
    }

    /**
     * Exceptions reach the caller: channelAction turns them into a toast, and markAsRead's
     * runCatching drops them.
     */
    private suspend fun refreshChannel() {
        api.methods.messengerChannel(channelId).result?.channel?.let {
            messengerRepository.saveChannel(it)
        }
    }

    /**
     * Runs one channel request with typingFlow set; a failure shows a toast.
     */
    private fun channelAction(action: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // StateFlow may be written from the IO thread. finally resets the flag after a success
            // or a failure.
            typingFlow.value = true
            try {
                action()
            } catch (t: Throwable) {
                toastFlow.emit(InAppToastView.Data(R.string.error_loading_wrong))
            } finally {
                typingFlow.value = false
            }
        }
    }
}
