/*
 * Shows at most one footer row after the main list, picked by footerState from item instances
 * created once, with -1 hiding the row. setFooterState turns a state change into an insert, remove
 * or change notification for that single slot. Retry taps are forwarded to retryCallback.
 */
package ru.galnelio.osnova.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.galnelio.osnova.view.listitem.EndListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.LoadingListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.elbevik.app.torravo.R

class OsnovaLoaderFooterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

    }

    private var footerState = -1

    private val endItem = EndListItem()
    private val loadingItem = LoadingListItem()
    private val spaceItem = SpaceListItem(
        SpaceListItem.Data(
            size = 75,
            colorRes = R.color.osnova_theme_skins_Background
        )
    )

    var retryCallback: (() -> Unit)? = null
    /**
     * The listener reads retryCallback when the tap happens, so the callback can be set or
     * replaced after construction.
     */
    private val errorRetryItem = ErrorRetryListItem().apply {
        setListener(object : ErrorRetryListItem.Listener {
            override fun onRetry() {
                retryCallback?.invoke()
            }
        })
    }

    // footer state: 1 error, 2 loading, 3 end, 4 space; -1 hides the footer
    private val currentItem: OsnovaListItem?
        get() = when (footerState) {
            1 -> errorRetryItem
            2 -> loadingItem
            3 -> endItem
            4 -> spaceItem
            else -> null
        }

    private val isFooterVisible: Boolean
        get() = footerState != -1

    /**
     * The !! assumes holders are created only while the footer is visible, which is when itemCount
     * is 1.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = currentItem!!.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        currentItem?.bindViewHolder(holder, position)
    }

    fun setFooterState(state: Int) {
        val old = isFooterVisible
        if (state == footerState) {
            return
        } else {
            footerState = state
        }
        val fresh = isFooterVisible
        if (old != fresh) {
            // itemCount already reflects the new state here. Going from 2 to -1 gives
            // notifyItemRemoved(0), going from -1 to 2 gives notifyItemInserted(0), and going from
            // 2 to 3 gives notifyItemChanged(0).
            if (old) notifyItemRemoved(itemCount) else notifyItemInserted(itemCount - 1)
        } else if (fresh) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemCount(): Int {
        return if (isFooterVisible) 1 else 0
    }

    override fun getItemId(position: Int): Long {
        return currentItem!!.getId()
    }

    /**
     * The view type is the item's own type, so switching between states also switches the holder
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return currentItem!!.getItemType()
    }
}
