/*
 * Shows a list of OsnovaListItem rows in a RecyclerView, followed by at most one footer row
 * (loading, error-retry, end or spacer). Asynchronous submissions are queued and diffed one at a
 * time on a thread pool. Each result is posted to the main thread, which replaces the items,
 * dispatches the diff's notifications and then starts the next queued diff; a synchronous submit
 * cancels that chain. View types are hashes of each item's type and content, and the position last
 * reported for each type is remembered so that item can create the holder. A scroll listener
 * requests more data near the end, and attach and detach events reach items only after
 * attachVisibleItems.
 */
package ru.galnelio.osnova.adapter

import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayDeque
import java.util.Objects
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import ru.galnelio.osnova.ktx.replaceAll
import ru.galnelio.osnova.view.listitem.EndListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.LoadingListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.widget.SwipeRevealLayout
import ru.elbevik.app.torravo.R

class OsnovaListAdapterWithFooter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OsnovaItemDecoration.DecorationListAdapter, Adapter {

    /**
     * Footer kinds passed to setFooterType. Any value other than FOOTER_TYPE_NONE counts as having
     * a footer, even a value that matches no item.
     */
    companion object {
        private const val FOOTER_TYPE_NONE = -1
        private const val FOOTER_TYPE_ENDLESS_LOADING = 2
        private const val FOOTER_TYPE_ENDLESS_ERROR = 1
        private const val FOOTER_TYPE_END = 3
        private const val FOOTER_TYPE_SPACE = 4
    }

    /**
     * Rows shown before the footer. Adapter positions equal indices in this list, because
     * toItemIndex returns its argument.
     */
    override val items = CopyOnWriteArrayList<OsnovaListItem>()
    private var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Identity token of the newest diff. A posted result whose callback is no longer this one is
     * thrown away, whether a newer async diff or a synchronous submit replaced it.
     */
    private var activeDiffCallback: DiffUtil.Callback? = null

    private val handler = Handler(Looper.getMainLooper())
    private var executor: ExecutorService = Executors.newFixedThreadPool(
        Runtime.getRuntime().availableProcessors()
    )
    /**
     * Maps each view type hash to the last position getItemViewType reported for it.
     * onCreateViewHolder only receives the view type, so it uses this map to find an item of that
     * type to build the holder.
     */
    private val viewTypePositions = SparseIntArray()

    var onRetry: (() -> Unit)? = null
    var onLoadMore: (() -> Unit)? = null
    /**
     * Cleared when onLoadMore fires and set again only through setCanLoadMore, so one request is
     * made per scroll to the end.
     */
    private var canLoadMore = true

    private var updatesPaused = false
    /**
     * Async submissions, each held as a list and a header offset. The head is the submission whose
     * diff is in flight, and it is removed when its result is applied.
     */
    private val pendingUpdates: Queue<Pair<List<OsnovaListItem>, Int>> = ArrayDeque()
    /**
     * Gates the forwarding in onViewAttachedToWindow and onViewDetachedFromWindow.
     * attachVisibleItems sets it and detachVisibleItems clears it.
     */
    private var visibleItemsAttached = false

    private var footerType = FOOTER_TYPE_NONE
    /**
     * Yields null for FOOTER_TYPE_NONE and for any unknown type, so a true hasFooter does not
     * guarantee a non-null footer item.
     */
    private val footerItem: OsnovaListItem? get() = when (footerType) {
        FOOTER_TYPE_ENDLESS_LOADING -> loadingItem
        FOOTER_TYPE_ENDLESS_ERROR -> errorItem
        FOOTER_TYPE_SPACE -> spaceItem
        FOOTER_TYPE_END -> endItem
        else -> null
    }

    private val hasFooter: Boolean get() = footerType != FOOTER_TYPE_NONE

    private val endItem = EndListItem()
    private val loadingItem = LoadingListItem()
    private val spaceItem = SpaceListItem(SpaceListItem.Data(75, R.color.osnova_theme_skins_Background))
    private val errorItem = ErrorRetryListItem().apply {
        setListener(object : ErrorRetryListItem.Listener {
            override fun onRetry() {
                this@OsnovaListAdapterWithFooter.onRetry?.invoke()
            }
        })
    }

    private val viewBinderHelper: SwipeRevealLayout.ViewBinderHelper =
        SwipeRevealLayout.ViewBinderHelper().apply {
            setOpenOnlyOne(true)
        }

    /**
     * Runs on a pool thread once a diff finishes. On the main thread the result is applied only if
     * its callback is still active. It drops the queue head and swaps in the new list before
     * dispatching, so the notified ranges match getItemCount. It then starts the diff for the next
     * queued submission, if there is one.
     */
    private fun postDiffResult(collection: Collection<OsnovaListItem>, result: DiffUtil.DiffResult, callback: DiffUtil.Callback) {
        if (updatesPaused) {
            return
        }

        handler.post {
            if (callback !== activeDiffCallback) {
                return@post
            }
            if (!pendingUpdates.isEmpty()) {
                pendingUpdates.remove()
            }

            items.clear()
            items.addAll(collection)

            result.dispatchUpdatesTo(object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {
                    notifyItemRangeInserted(position, count)
                }

                override fun onRemoved(position: Int, count: Int) {
                    notifyItemRangeRemoved(position, count)
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    notifyItemMoved(fromPosition, toPosition)
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    notifyItemRangeChanged(position, count, payload)
                }
            })

            pendingUpdates.peek()?.let { calculateDiffAsync(it.first, it.second) }
        }
    }

    /**
     * Async submits are appended to the queue, and a diff starts only when the queue was empty;
     * otherwise the submit waits until the running diff is applied. Three quick submits therefore
     * run one after another, each diffed against the list the previous one left.
     */
    override fun submitItems(it: List<OsnovaListItem>, async: Boolean, headerOffset: Int) {
        if (async) {
            pendingUpdates.add(it to headerOffset)
            if (pendingUpdates.size == 1) {
                calculateDiffAsync(it, headerOffset)
            }
            return
        }

        // A synchronous submit replaces everything without animations and drops pending
        // asynchronous submissions.
        pendingUpdates.clear()
        activeDiffCallback = null
        items.replaceAll(it)
        notifyDataSetChanged()
    }

    /**
     * The current items are copied when the diff starts, so the diff compares that snapshot with
     * the new list.
     */
    private fun calculateDiffAsync(list: List<OsnovaListItem>, headerOffset: Int) {
        val callback = DiffUtilCallback(
            null,
            headerOffset,
            CopyOnWriteArrayList(items),
            list
        )
        activeDiffCallback = callback

        // stopScrolling() shuts the pool down, and the adapter is reused when its screen's view
        // comes back.
        if (executor.isShutdown) executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
        executor.execute {
            // detectMoves is false, so moved rows are reported as removals and insertions.
            val result = DiffUtil.calculateDiff(callback, false)
            postDiffResult(list, result, callback)
        }
    }

    /**
     * Identity mapping: adapter positions and item indices are the same, and the footer sits at
     * items.size.
     */
    fun toItemIndex(position: Int): Int {
        return position
    }

    override fun toPosition(position: Int) = toItemIndex(position)

    override fun getItemIndexForPosition(position: Int) = toItemIndex(position)

    override fun getItemCount(): Int {
        return items.size + (if (hasFooter) 1 else 0)
    }

    /**
     * With a footer, returns a new list with the footer appended; without one, returns the live
     * items list itself.
     */
    fun getDisplayedItems(): List<OsnovaListItem> {
        return footerItem?.let { CopyOnWriteArrayList(items + it) } ?: items
    }

    /**
     * The last row is the footer when there is one. A footer type with no matching item yields
     * RecyclerView.NO_ID.
     */
    override fun getItemId(position: Int): Long {
        val item = if (hasFooter && position == itemCount - 1) {
            footerItem ?: return RecyclerView.NO_ID
        } else {
            items[position]
        }

        return item.getId()
    }

    /**
     * The view type is Objects.hash of item type and content hash. For example, item type 5 with
     * content hash 0 gives 31 * (31 + 5) + 0 = 1116. Positions past the end give 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = when {
            hasFooter && position == itemCount - 1 -> footerItem
            position < itemCount -> items[position]
            else -> null
        }

        val viewType = item?.let {
            Objects.hash(it.getItemType(), it.getContentHash())
        } ?: 0

        // Recorded for onCreateViewHolder. When two positions share a type, the latest call
        // overwrites the earlier position.
        viewTypePositions.put(viewType, position)

        return viewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var visibleItemCount: Int = 0
            private var totalItemCount: Int = 0
            private var firstVisibleItem: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager !is LinearLayoutManager) {
                    return
                }

                // Upward scrolls and purely horizontal scrolls never trigger loading.
                if (dy > 0) {
                    visibleItemCount = layoutManager.childCount
                    totalItemCount = layoutManager.getItemCount()
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // With 5 children on screen, the first visible at 15, and 20 rows counting the
                    // footer, 5 + 15 >= 20 fires onLoadMore.
                    if (canLoadMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                        canLoadMore = false
                        onLoadMore?.invoke()
                    }
                }
            }
        }.also { scrollListener = it })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The scroll listener and the recycler view reference are released after detaching
        super.onDetachedFromRecyclerView(recyclerView)
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = null
        this.recyclerView = null
    }

    /**
     * RecyclerView passes a view type, not a position, in the second parameter. The type is mapped
     * back to the position getItemViewType last recorded for it, and that row's item creates the
     * holder; the same type value is passed on to createViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val hasFooter = hasFooter
        val viewTypePosition = viewTypePositions.get(position)
        val isFooter = hasFooter && viewTypePosition == itemCount - 1
        val index = toItemIndex(viewTypePosition)

        return if (isFooter) {
            footerItem!!.createViewHolder(parent, position)
        } else {
            val item = items[index]
            item.createViewHolder(parent, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hasFooter = hasFooter
        val isFooter = hasFooter && position == itemCount - 1

        val item = when {
            isFooter -> footerItem
            position < itemCount -> items[position]
            else -> null
        }

        item?.bindViewHolder(holder, position)
    }

    /**
     * With payloads, the item first tries bindPartial. If the payloads are empty or bindPartial
     * returns false, the superclass call falls back to the two-argument onBindViewHolder for a
     * full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val hasFooter = hasFooter

        if (holder is SwipeRevealLayout.SwipeRevealLayoutViewHolder) {
            // The key is view type and id joined as a string, for example type 42 with id 7 gives
            // "42_7".
            viewBinderHelper.bind(
                holder.getSwipeRevelLayout(),
                "${getItemViewType(position)}_${getItemId(position)}"
            )
        }

        val item = when {
            hasFooter && position == itemCount - 1 -> footerItem
            position < itemCount -> items[position]
            else -> null
        }

        if (item != null && (payloads.isEmpty() || !item.bindPartial(holder, position, payloads))) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Forwarded to the item only between attachVisibleItems and detachVisibleItems.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (visibleItemsAttached) {
            onItemAttached(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (visibleItemsAttached) {
            onItemDetached(holder)
        }
    }

    fun onItemAttached(holder: RecyclerView.ViewHolder?) {
        holder ?: return
        val index = toItemIndex(holder.bindingAdapterPosition)
        // Rejects NO_POSITION (-1) and the footer row.
        if (index >= 0 && index < items.size) {
            items.getOrNull(index)?.onViewAttached(holder, index)
        }
    }

    /**
     * Sets the flag, then replays onViewAttached for holders already on screen, since they reached
     * the window before forwarding was on. findViewHolderForAdapterPosition can return null, and
     * onItemAttached ignores it.
     */
    fun attachVisibleItems() {
        visibleItemsAttached = true
        val manager = (recyclerView?.layoutManager as? LinearLayoutManager)
        val firstVisibleItemPosition = manager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItemPosition = manager?.findLastVisibleItemPosition() ?: 0
        // Skipped when the range is empty. Without a LinearLayoutManager only position 0 is tried.
        if (firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
                val view = recyclerView?.findViewHolderForAdapterPosition(index)

                onItemAttached(view)
            }
        }
    }

    fun onItemDetached(holder: RecyclerView.ViewHolder?) {
        holder ?: return
        val index = toItemIndex(holder.bindingAdapterPosition)
        if (index >= 0 && index < items.size) {
            items.getOrNull(index)?.onViewDetached(holder, index)
        }
    }

    /**
     * Mirror of attachVisibleItems: clears the flag, then sends onViewDetached to each holder in
     * the visible range.
     */
    fun detachVisibleItems() {
        visibleItemsAttached = false
        val manager = (recyclerView?.layoutManager as? LinearLayoutManager)
        val firstVisibleItemPosition = manager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItemPosition = manager?.findLastVisibleItemPosition() ?: 0
        if (firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
                val view = recyclerView?.findViewHolderForAdapterPosition(index)

                onItemDetached(view)
            }
        }
    }

    /**
     * Re-arms the load-more trigger after onLoadMore has disarmed it.
     */
    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    /**
     * Removes all scroll listeners on the recycler view, including the load-more one, and all
     * child attach state listeners.
     */
    fun stopScrolling() {
        recyclerView?.clearOnScrollListeners()
        recyclerView?.clearOnChildAttachStateChangeListeners()
        // Screens call this as their view is destroyed, so the diff threads end with it.
        executor.shutdown()
    }

    /**
     * Only a change of type notifies. When the footer is removed, the count already excludes it,
     * so itemCount is its old position: with 10 items, the footer at 10 is removed. When a footer
     * is added, it sits at itemCount - 1, again 10. Switching between two footer kinds rebinds the
     * last row.
     */
    fun setFooterType(type: Int) {
        val hadFooter = hasFooter

        if (type != footerType) {
            footerType = type
            if (hadFooter != hasFooter) {
                if (hadFooter) {
                    notifyItemRemoved(itemCount)
                } else {
                    notifyItemInserted(itemCount - 1)
                }
            } else if (hasFooter) {
                notifyItemChanged(itemCount - 1)
            }
        }
    }
}
