/*
 * Turns user actions on chat message rows into changes on the shared MessengerChatModel: events,
 * toasts, replies and a message selection. The selection lives in model.messages, and each change
 * writes its size to newMessagesCount. reloadForModel runs when a long press starts a selection or
 * when the last selected message is deselected. Toasts go through toastFlow, and its suspending
 * emit is launched in viewModelScope.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.db.pojo.MessengerMessagePOJO
import ru.galnelio.osnova.ktx.setEvent
import ru.galnelio.osnova.view.listitem.ChatMessageListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

internal class ChatMessageListener(private val model: MessengerChatModel) : ChatMessageListItem.Listener {

    override fun onLinkClick(link: String) {
        model.infoEvents.setEvent(link)
    }

    override fun onLinkLongClick(link: String) {
        model.errorEvents.setEvent(link)
    }

    override fun onCopyFeedback(feedbackResId: Int) {
        model.viewModelScope.launch {
            model.toastFlow.emit(InAppToastView.Data(feedbackResId))
        }
    }

    override fun onReply(messageId: String?) {
        // A missing channel counts as not ignored, so a reply is then allowed.
        val isIgnored = model.channelLiveData.value?.isIgnored ?: false
        // Only ignoredType 2 picks messenger_blocked_me; any other value, or no channel, picks
        // messenger_blocked_i.
        val ignoredType = model.channelLiveData.value?.ignoredType == 2
        if (!isIgnored) {
            model.replyToMessage(messageId)
        } else {
            model.viewModelScope.launch {
                model.toastFlow.emit(InAppToastView.Data(
                    when (ignoredType) {
                        true -> R.string.messenger_blocked_me
                        else -> R.string.messenger_blocked_i
                    }
                ))
            }
        }
    }

    override fun onMessageClick(messageId: String?) {
        // A null id returns early and posts no event.
        model.messageEvents.setEvent(messageId ?: return)
    }

    override fun onSelectionChanged(message: MessengerMessagePOJO, selected: Boolean, selectMessage: ((Boolean) -> Unit)?) {
        selectMessage?.invoke(selected)
        when (selected) {
            true -> {
                model.messages.add(message)
                model.newMessagesCount.value = model.messages.size
            }
            false -> {
                model.messages.remove(message)
                model.newMessagesCount.value = model.messages.size
            }
        }

        // Deselecting the last message leaves size 0 and triggers a reload. For example, selecting
        // one message and then clearing it does this.
        if (model.messages.size == 0) {
            model.reloadForModel()
        }
    }

    override fun onMarkdownLinkClick(link: String?, type: OsnovaTextView.LinkType) {
        model.linkEvent.setEvent(Pair(link, type))
    }

    override fun onLongPress(message: MessengerMessagePOJO, selectMessage: ((Boolean) -> Unit)?): Boolean {
        selectMessage?.invoke(true)
        model.messages.add(message)
        model.newMessagesCount.value = model.messages.size
        model.reloadForModel()
        // Returning true reports the long press as handled.
        return true
    }

    override fun onRemove(messageId: String?) {
        // listOfNotNull turns a null messageId into an empty list.
        model.startActionEvents.setEvent(MessengerChatModel.StartAction(
            3,
            listOfNotNull(messageId)
        ))
    }

}
