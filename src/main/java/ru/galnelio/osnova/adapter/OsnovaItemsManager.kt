/*
 * Assembles the flat item list for a screen: a message item, when set, replaces everything;
 * otherwise the rows from buildItems are followed by one footer item. The message and footer are
 * held as state set by showMessage, clearMessage and setFooterType, and are read only when
 * getItems runs, so changes appear on the next call.
 */
package ru.galnelio.osnova.adapter

import ru.galnelio.osnova.view.listitem.EndListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.LoadingListItem
import ru.galnelio.osnova.view.listitem.MessageListItem

@Suppress("LeakingThis")
abstract class OsnovaItemsManager(val callback: Callback? = null) {
    interface Callback {
        fun onRetry()

        fun onUpdate() {}
    }

    companion object {
        const val FOOTER_NONE = 0
        const val FOOTER_ERROR_RETRY = 1
        const val FOOTER_LOADING = 2
    }

    private var messageItem: MessageListItem? = null
    /**
     * Starts as an end-of-list item until setFooterType changes it.
     */
    private var footerItem: OsnovaListItem? = EndListItem()

    private val errorRetryListener = object : ErrorRetryListItem.Listener {
        override fun onRetry() {
            callback?.onRetry()
        }
    }

    protected open val contentItems: List<OsnovaListItem>
        get() = arrayListOf()

    /**
     * The content rows; contentItems unless overridden.
     */
    open fun buildItems(): List<OsnovaListItem> = contentItems

    fun clearMessage() {
        messageItem = null
    }

    fun showMessage(titleRes: Int, textRes: Int) {
        val data = MessageListItem.Data(titleRes, textRes)
        this.messageItem = MessageListItem(data)
    }

    /**
     * Unknown types fall back to EndListItem and FOOTER_NONE removes the footer; the retry footer
     * forwards taps to callback, which does nothing when callback is null.
     */
    fun setFooterType(type: Int) {
        this.footerItem = when (type) {
            FOOTER_ERROR_RETRY -> ErrorRetryListItem().apply { setListener(errorRetryListener) }
            FOOTER_LOADING -> LoadingListItem()
            FOOTER_NONE -> null
            else -> EndListItem()
        }
    }

    @Suppress("SpreadOperator")
    fun getItems(): List<OsnovaListItem> {
        val result = arrayListOf<OsnovaListItem>()

        val message = messageItem
        if (message != null) {
            result.add(message)
        } else {
            result.addAll(buildItems())
            // An empty content list yields an empty result, with no footer.
            if (result.isNotEmpty()) { // Do not show footer when blank
                val footer = footerItem
                if (footer != null) {
                    result.add(footer)
                }
            }
        }

        return result
    }

    fun collectItems(): List<OsnovaListItem> = getItems()
}
