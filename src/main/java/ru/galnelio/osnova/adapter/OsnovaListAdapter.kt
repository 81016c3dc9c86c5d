/*
 * A RecyclerView adapter that hands view types, holder creation, binding and attach events to each
 * OsnovaListItem held in a copy-on-write list. Unqueued updates replace the list and refresh
 * everything. Queued updates wait in a FIFO; the head list is diffed on a thread pool against a
 * snapshot of the current items, then applied on the main thread, which starts the diff for the
 * next queued list. Horizontal scroll offsets are saved by item hashCode on recycle and restored
 * on bind, and attachVisibleItems/detachVisibleItems switch whether window events reach the items.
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
import ru.galnelio.osnova.ktx.replaceAll
import ru.galnelio.osnova.util.design.BounceBackItemTouchHelper
import ru.galnelio.osnova.util.design.ReplyItemTouchCallback
import ru.galnelio.osnova.view.listitem.ChatMessageListItem
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class OsnovaListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
	OsnovaItemDecoration.DecorationListAdapter, Adapter
{
	var listCallback: ListItemsCallback? = null
	var changeCallback: ChangeItemsCallback? = null

	override val items: CopyOnWriteArrayList<OsnovaListItem> = CopyOnWriteArrayList()

	// Diff results are computed on the pool but posted here, so items are replaced and notify
	// calls are made on the main thread.
	private val mainHandler = Handler(Looper.getMainLooper())

	private var executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())

	private var recyclerView: RecyclerView? = null
	private var frozen = false
	private var visible = false

	// Maps each view type to the last position that reported it, e.g. if positions 3 and 7 both
	// return type 5 the entry holds 7; onCreateViewHolder uses it to find an item that can build a
	// holder for that type.
	private val viewTypePositions = SparseIntArray()
	// Queued diff updates, processed one at a time
	private val pendingUpdates: Queue<Pair<List<OsnovaListItem>, Int>> = ArrayDeque<Pair<List<OsnovaListItem>, Int>>()
	// Keyed by item hashCode; onBindViewHolder reads it with a default of -1, meaning nothing
	// saved.
	private val scrollStates = SparseIntArray()

	override fun getItemCount(): Int {
		return items.size
	}

	override fun getItemId(position: Int): Long {
		return items[position].getId()
	}

	override fun getItemViewType(position: Int): Int {
		// A position past the end gets view type 0 rather than throwing.
		val item = if (position < itemCount) items[position] else null
		val spanSize = item?.getViewType() ?: 0
		// RecyclerView asks for the view type before it creates a holder of that type, so this
		// entry is in place when onCreateViewHolder looks it up.
		viewTypePositions.put(spanSize, position)
		return spanSize
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		this.recyclerView = recyclerView
		BounceBackItemTouchHelper(ReplyItemTouchCallback(object : ReplyItemTouchCallback.ReplyListener {
			override fun onReply(position: Int) {
				val actualPosition = toPosition(position)

				val item = if (actualPosition < items.size) items[actualPosition] else null

				if (item is ChatMessageListItem) {
					val message = item.data.message
					val messageId = message?.messageId
					// A reply is only reported for a message with a non-empty id whose status is
					// set, and only while the adapter is still attached.
					val hasId = !messageId.isNullOrEmpty()
					val canReply = message?.isStatusSet ?: false

					if (this@OsnovaListAdapter.recyclerView != null && canReply && hasId) {
						listCallback?.onReply(messageId.orEmpty())
					}
				}
			}
		})).attachToRecyclerView(recyclerView)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val position = toPosition(viewTypePositions[viewType])
		return items[position].createViewHolder(parent, viewType)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item: OsnovaListItem? = if (position < itemCount) items[position] else null

		item?.bindViewHolder(holder, position)

		// A null item looks up key 0, but the type check below keeps it from being scrolled.
		val scrollState = scrollStates.get(item?.hashCode() ?: 0, -1)
		if (scrollState >= 0 && item is OsnovaHorizontalScrollListItem) {
			item.scrollToPosition(holder, scrollState)
		}
	}

	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloads: MutableList<Any>
	) {
		val bound = when {
			position < itemCount -> items[position].bindPartial(holder, position, payloads)
			else -> false
		}

		// With no payloads, or when the item did not handle them, the base method falls back to
		// the full bind above.
		if (payloads.isEmpty() || !bound) {
			super.onBindViewHolder(holder, position, payloads)
		}
	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		this.recyclerView = null
	}

	override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
		super.onViewAttachedToWindow(holder)
		// Events are only forwarded between attachVisibleItems and detachVisibleItems.
		if (visible) attachHolder(holder)
	}

	override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
		super.onViewDetachedFromWindow(holder)
		if (visible) detachHolder(holder)
	}

	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		// bindingAdapterPosition can be NO_POSITION (-1), which the range check below filters out.
		val position = toPosition(holder.bindingAdapterPosition)

		if (position in 0 until itemCount) {
			val item = items[position]
			// Items that are not horizontal scrollers store 0, which is never used because
			// restoring needs that type.
			val itemState = when (item) {
				is OsnovaHorizontalScrollListItem -> item.getCurrentPosition(holder)
				else -> 0
			}
			scrollStates.put(item.hashCode(), itemState)
		}
	}

	override fun toPosition(position: Int) = position

	override fun getItemIndexForPosition(position: Int) = toPosition(position)

	fun setItems(newItems: List<OsnovaListItem>) = submitItems(newItems, false)

	fun attachHolder(holder: RecyclerView.ViewHolder?) {
		if (holder == null) return

		val position = toPosition(holder.bindingAdapterPosition)

		if (position >= 0 && position < items.size) {
			val item = if (position < items.size) items[position] else null
			item?.onViewAttached(holder, position)
		}
	}

	fun attachVisibleItems() {
		visible = true

		// With no LinearLayoutManager both ends fall back to 0, so only position 0 is visited.
		val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
		val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
		val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0

		for (i in firstVisiblePosition..lastVisiblePosition) {
			attachHolder(recyclerView?.findViewHolderForAdapterPosition(i))
		}
	}

	fun detachHolder(holder: RecyclerView.ViewHolder?) {
		if (holder == null) return

		(holder as? OsnovaViewHolder)?.onDetached()

		val position = toPosition(holder.bindingAdapterPosition)

		if (position >= 0 && position < items.size) {
			val item = if (position < items.size) items[position] else null
			item?.onViewDetached(holder, position)
		}
	}

	fun detachVisibleItems() {
		visible = false

		val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
		val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
		val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0

		for (i in firstVisiblePosition..lastVisiblePosition) {
			detachHolder(recyclerView?.findViewHolderForAdapterPosition(i))
		}
	}

	fun getItemLocationInWindow(recyclerView: RecyclerView, position: Int): Pair<Int, Int> {
		val view = recyclerView.findViewHolderForAdapterPosition(position)?.itemView
		val location = IntArray(2)
		view?.getLocationInWindow(location)
		// If the holder is not on screen the result is (0, 0).
		return Pair(location[0], location[1])
	}

	fun release() {
		listCallback = null
		changeCallback = null
		recyclerView?.stopScroll()
		recyclerView?.clearOnScrollListeners()
		recyclerView = null
		pendingUpdates.clear()
		executor.shutdown()
	}

	private fun postDiffResult(
		newItems: Collection<OsnovaListItem>,
		result: DiffUtil.DiffResult,
		callback: DiffUtil.Callback
	) {
		if (frozen) return

		mainHandler.post {
			// A result is applied only if its list is still, by identity, the head of the queue;
			// an unqueued submitItems clears the queue, so a diff already running is dropped.
			if (pendingUpdates.peek()?.first !== newItems) return@post
			if (pendingUpdates.isNotEmpty()) {
				pendingUpdates.remove()
			}

			// The list is swapped before dispatching so the notify calls describe the contents
			// RecyclerView will read.
			items.clear()
			items.addAll(newItems)

			result.dispatchUpdatesTo(object : ListUpdateCallback {
				override fun onInserted(
					position: Int,
					count: Int
				) {
					notifyItemRangeInserted(position, count)
				}

				override fun onRemoved(position: Int, count: Int) {
					notifyItemRangeRemoved(position, count)
				}

				override fun onMoved(
					fromPosition: Int,
					toPosition: Int
				) {
					notifyItemMoved(fromPosition, toPosition)
				}

				override fun onChanged(
					position: Int,
					count: Int,
					payload: Any?
				) {
					notifyItemRangeChanged(position, count, payload)
				}
			})

			// Reports the position carried by the diff callback once the update is in place.
			if (recyclerView != null && callback is DiffUtilCallback) {
				changeCallback?.onChanged(callback.getPosition())
			}

			// Chains the next queued list, so only one diff runs at a time.
			pendingUpdates.peek()?.let { update ->
				val (newItems, position) = update
				startDiff(newItems, position)
			}
		}
	}

	override fun submitItems(
		newItems: List<OsnovaListItem>,
		queue: Boolean,
		position: Int
	) {
		if (queue) {
			pendingUpdates.add(Pair(newItems, position))
			// Only an empty queue starts a diff here; otherwise postDiffResult starts it when the
			// earlier update finishes.
			if (pendingUpdates.size == 1) {
				startDiff(newItems, position)
			}
		} else {
			// Dropping the queue makes any diff still running fail the identity check in
			// postDiffResult.
			pendingUpdates.clear()
			items.replaceAll(newItems)
			notifyDataSetChanged()
		}
	}

	private fun startDiff(list: List<OsnovaListItem>, position: Int) {
		// The diff runs against a copy of items, so changes made on the main thread meanwhile do
		// not alter what the background diff compares.
		val callback = DiffUtilCallback(null, position, CopyOnWriteArrayList(items), list)
		// release() shuts the pool down, and the adapter is reused when its screen's view comes back.
		if (executor.isShutdown) executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
		executor.execute {
			// Move detection is off, so reordered items are reported as removals and insertions.
			val result = DiffUtil.calculateDiff(callback, false)
			postDiffResult(list, result, callback)
		}
	}
}
