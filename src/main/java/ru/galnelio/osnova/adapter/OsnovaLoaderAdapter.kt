/*
 * Drives a RecyclerView list from an AsyncListDiffer, whose current list is the single source for
 * item count, view types, binding and ids. Lists arrive through submitItems, which drops any
 * loader receiver, or through submitLoaderData, which keeps the receiver and reports after the
 * diff whether the first enabled item changed. A scroll listener added on attach calls
 * endReachedCallback once, then stays quiet until setLoadMoreEnabled or the next loader data turns
 * loading back on. View types are hashes that are mapped back to a recorded position, so
 * onCreateViewHolder can ask a matching item to build the holder.
 */
package ru.galnelio.osnova.adapter

import android.annotation.SuppressLint
import android.util.SparseIntArray
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Objects

import ru.galnelio.osnova.loader.LoaderData
import ru.galnelio.osnova.loader.LoaderReceiver
import ru.galnelio.osnova.view.widget.SwipeRevealLayout

class OsnovaLoaderAdapter @JvmOverloads constructor(
    val prefetchDistance: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    OsnovaItemDecoration.DecorationListAdapter,
    Adapter {

    companion object {
        /**
         * Items count as the same only when both id and item type match, so equal ids with
         * different types become a remove plus an insert. Contents must match by both equals and
         * hashCode. Partial-update payloads come from the old item.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<OsnovaListItem>() {
                override fun areItemsTheSame(
                    oldItem: OsnovaListItem,
                    newItem: OsnovaListItem
                ) = (oldItem.getId() == newItem.getId() && oldItem.getItemType() == newItem.getItemType())

                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(
                    oldItem: OsnovaListItem,
                    newItem: OsnovaListItem
                ) = oldItem == newItem && oldItem.hashCode() == newItem.hashCode()

                override fun getChangePayload(
                    oldItem: OsnovaListItem,
                    newItem: OsnovaListItem
                ): Any? = oldItem.getChangePayload(newItem)
            }

        /**
         * Runs after a submitItems diff has been applied and does nothing while detached; the type
         * value given to submitItems is passed on as the position.
         */
        private fun OsnovaLoaderAdapter.dispatchChangeCallback(position: Int) {
            recyclerView ?: return
            changeItemsCallback?.onChanged(position)
        }

        /**
         * Runs after a loader diff has been applied and does nothing while detached. It signals a
         * whole-list change with -1, then hands the receiver the first-item flag and the data's
         * randomId.
         */
        private fun OsnovaLoaderAdapter.dispatchLoaderResult(anyChanged: Boolean, it: LoaderData<List<OsnovaListItem>>) {
            recyclerView ?: return
            changeItemsCallback?.onChanged(-1)
            loaderReceiver?.onLoaderState(anyChanged, it.randomId)
        }
    }

    var endReachedCallback: (() -> Unit)? = null
    private var changeItemsCallback: ChangeItemsCallback? = null
    private var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private val differ = AsyncListDiffer<OsnovaListItem>(this, diffCallback)

    /**
     * Maps each view-type hash to the last position that produced it in getItemViewType, which
     * onCreateViewHolder reads back.
     */
    private val hashPositions = SparseIntArray()
    private var canLoadMore = true
    private var trackingVisibility = false
    private val viewBinderHelper = SwipeRevealLayout.ViewBinderHelper().apply {
        setOpenOnlyOne(true)
    }

    private var loaderReceiver: LoaderReceiver? = null

    override val items: List<OsnovaListItem> get() = differ.currentList

    /**
     * Identity mapping: adapter positions equal list indexes, and toPosition,
     * getItemIndexForPosition and the attach and detach helpers all go through it.
     */
    fun mapPosition(i: Int): Int = i

    override fun toPosition(position: Int) = mapPosition(position)

    override fun getItemIndexForPosition(position: Int) = mapPosition(position)

    fun setLoadMoreEnabled(enabled: Boolean) {
        canLoadMore = enabled
    }

    override fun submitItems(newItems: List<OsnovaListItem>, forced: Boolean, type: Int) {
        loaderReceiver = null
        differ.submitList(newItems) { dispatchChangeCallback(type) }
    }

    fun submitLoaderData(it: LoaderData<List<OsnovaListItem>>) {
        loaderReceiver = it.receiver

        // Load-more is re-enabled only when the loader is not loading; a missing state value
        // counts as not loading.
        setLoadMoreEnabled(!(it.states.value?.isLoading ?: false))

        val new = it.data
        val old = differ.currentList
        // Compares the first enabled item of each list by type and id. For example, an old first
        // id of 5 and a new first id of 7 give true, while two lists with no enabled item both
        // yield null and give false.
        val oldFirst = old.find { it.isEnabled() }
        val newFirst = new.find { it.isEnabled() }
        val anyChanged = oldFirst?.getItemType() != newFirst?.getItemType() || oldFirst?.getId() != newFirst?.getId()

        // The callback runs once the differ has applied the new list, so currentList already holds
        // it when the receiver is told.
        differ.submitList(new) { dispatchLoaderResult(anyChanged, it) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

        scrollListener = object : RecyclerView.OnScrollListener() {
            private var visibleItemCount = 0
            private var totalItemCount = 0
            private var firstVisibleItem = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager
                // Only downward scrolls under a LinearLayoutManager can trigger loading more.
                if (manager !is LinearLayoutManager || dy <= 0) return

                visibleItemCount = manager.childCount
                totalItemCount = manager.getItemCount()
                firstVisibleItem = manager.findFirstVisibleItemPosition()

                // Example: first visible 40, 8 children, prefetchDistance 10, total 50 gives 40 +
                // max(8, 10) = 50 >= 50, so it fires. Clearing canLoadMore first stops repeat
                // calls on later scroll events.
                if (canLoadMore && firstVisibleItem + Math.max(visibleItemCount, prefetchDistance) >= totalItemCount) {
                    canLoadMore = false
                    endReachedCallback?.invoke()
                }
            }
        }.also { recyclerView.addOnScrollListener(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = null
        // The stored reference is cleared only when it is the RecyclerView being detached.
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    fun notifyItemAttached(holder: RecyclerView.ViewHolder?) {
        holder ?: return
        val position = mapPosition(holder.bindingAdapterPosition)
        // bindingAdapterPosition is -1 for a holder with no current position, and this range check
        // skips it.
        if (position in 0 until itemCount) {
            val item = differ.currentList[position]
            item.onViewAttached(holder, position)
        }
    }

    fun notifyItemDetached(holder: RecyclerView.ViewHolder?) {
        holder ?: return
        val position = mapPosition(holder.bindingAdapterPosition)
        if (position in 0 until itemCount) {
            val item = differ.currentList[position]
            item.onViewDetached(holder, position)
        }
    }

    fun startVisibilityTracking() {
        trackingVisibility = true
        val manager = recyclerView?.layoutManager as? LinearLayoutManager
        val firstVisibleItem = manager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItem = manager?.findLastVisibleItemPosition() ?: 0
        // With no LinearLayoutManager both ends default to 0, so only position 0 is visited.
        if (firstVisibleItem > lastVisibleItem) return
        for (i in firstVisibleItem..lastVisibleItem) {
            notifyItemAttached(recyclerView?.findViewHolderForAdapterPosition(i))
        }
    }

    fun stopVisibilityTracking() {
        trackingVisibility = false
        val manager = recyclerView?.layoutManager as? LinearLayoutManager
        val firstVisibleItem = manager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItem = manager?.findLastVisibleItemPosition() ?: 0
        if (firstVisibleItem > lastVisibleItem) return
        for (i in firstVisibleItem..lastVisibleItem) {
            notifyItemDetached(recyclerView?.findViewHolderForAdapterPosition(i))
        }
    }

    /**
     * Clears every scroll and child-attach listener on the RecyclerView, not only the ones this
     * adapter added.
     */
    fun detachListeners() {
        this.changeItemsCallback = null
        recyclerView?.clearOnScrollListeners()
        recyclerView?.clearOnChildAttachStateChangeListeners()
    }

    /**
     * Places the footer after these items; this adapter reads positions through
     * bindingAdapterPosition, which stays local inside the ConcatAdapter.
     */
    fun withFooter(footer: OsnovaLoaderFooterAdapter) = ConcatAdapter(this, footer)

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        val item = if (position < itemCount) differ.currentList[position] else null
        // The type is Objects.hash(itemType, contentHash), and out-of-range positions get 0. Items
        // of one type with different content hashes therefore get separate view types and do not
        // share recycled holders.
        val hash = item?.let { Objects.hash(item.getItemType(), item.getContentHash()) } ?: 0
        // remembers a position per view type for onCreateViewHolder
        hashPositions.put(hash, position)
        return hash
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // SparseIntArray returns 0 for a missing key, so an unrecorded view type falls back to the
        // item at position 0.
        val holderPosition = mapPosition(hashPositions[viewType])
        val item = differ.currentList[holderPosition]
        return item.createViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = if (position < itemCount) differ.currentList[position] else null
        item?.bindViewHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The swipe state is keyed by view type and id, and setOpenOnlyOne lets only one row stay
        // revealed at a time.
        if (holder is SwipeRevealLayout.SwipeRevealLayoutViewHolder) viewBinderHelper.bind(holder.swipeRevelLayout,
            "${getItemViewType(position)}_${getItemId(position)}"
        )

        val item = if (position < itemCount) differ.currentList[position] else null
        // A non-empty payload list is first offered to the item; when bindPartial returns true the
        // full bind is skipped. Otherwise super runs the full onBindViewHolder.
        if (item == null || (payloads.isNotEmpty() &&
            item.bindPartial(holder, position, payloads))
        ) return
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (trackingVisibility) notifyItemAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (trackingVisibility) notifyItemDetached(holder)
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].getId()
    }
}
