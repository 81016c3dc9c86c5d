/*
 * A list item that shows a section of nested list items in its own horizontal, snapping
 * RecyclerView and drives playback of playable children as the snapped position changes.
 * createViewHolder builds a ViewHolder whose init sets padding, height, layout manager, adapter
 * and snap helper once. bindViewHolder then only submits the item list. getCurrentPosition and
 * scrollToPosition read and restore the inner scroll position through the holder's layoutManager.
 * getId returns sectionId, and getContentHash leaves items out.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import ru.galnelio.osnova.adapter.AppItemDecorationHorizontal
import ru.galnelio.osnova.adapter.OsnovaHorizontalScrollListItem
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDiscoverySectionBinding
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.galnelio.osnova.view.widget.recyclerview.OnSnapPositionChangeListener
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaSnapHelper
import ru.galnelio.osnova.view.widget.recyclerview.SnapOnScrollListener
import ru.galnelio.osnova.view.widget.recyclerview.attachSnapHelper

/**
 * Item for [ListitemDiscoverySectionBinding]
 * @param heightDP item height in DP or -2 (WRAP_CONTENT)
 */
data class DiscoveryHorizontalListListItem(
    private val sectionId: Long,
    private val items: List<OsnovaListItem>,
    private val paddingHorizontal: Int = 16,
    private val heightDP: Int = WRAP_CONTENT
) : OsnovaListItem, OsnovaHorizontalScrollListItem {

    inner class ViewHolder(
        binding: ListitemDiscoverySectionBinding,
        paddingHorizontal: Int,
        heightDP: Int
    ) : BaseViewHolder(binding.root) {
        /**
         * One adapter per holder, reused across binds so only the item list changes.
         */
        private val adapter by lazy { OsnovaListAdapter() }
        private val snapHelper by lazy { OsnovaSnapHelper() }
        private val snapPositionChangeListener = object : OnSnapPositionChangeListener {
            // Runs on each snap change: every holder other than the new position is stopped, then
            // the snapped one is started after a delay.
            override fun onSnapPositionChanged(position: Int) {
                // Остановка плееров, которые ранее были проиграны
                adapter.items.forEachIndexed { index, item ->
                    val playableHolder = (binding.recyclerView.findViewHolderForAdapterPosition(index) as? PlayableViewHolder)
                    if (index != position) {
                        playableHolder?.stopPlayback()
                    }
                }
                // Запуск плеера, который находится в фокусе, через 100ms
                binding.root.postDelayed({
                    val playableHolder = binding.recyclerView.findViewHolderForAdapterPosition(position) as? PlayableViewHolder
                    playableHolder?.startPlayback()
                }, 100L)
            }
        }

        /**
         * Public so the outer item's getCurrentPosition and scrollToPosition can query and move
         * the inner list.
         */
        val layoutManager: LinearLayoutManager by lazy {
            CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        fun setItems(items: List<OsnovaListItem>) {
            // The flag is false only on the first submit into an empty adapter and true on all
            // later ones.
            adapter.submitItems(items, adapter.items.isNotEmpty())
        }

        init {
            // Horizontal padding is given in dp and converted by dpToPxInt. It is set on left and
            // right, and top and bottom are kept.
            paddingHorizontal.dpToPxInt(context).let {
                binding.root.setPadding(it, binding.root.paddingTop, it, binding.root.paddingBottom)
            }
            snapHelper.attachToRecyclerView(binding.recyclerView)

            // Only a positive heightDP is converted to pixels. Zero or a negative value is used
            // raw, so -2 becomes WRAP_CONTENT and 0 gives zero height.
            binding.recyclerView.layoutParams.height =
                if (heightDP > 0) {
                    heightDP.dpToPxInt(context)
                } else {
                    heightDP
                }
            // With no item animator, submitted changes appear without change animations.
            binding.recyclerView.itemAnimator = null
            binding.recyclerView.layoutManager = this.layoutManager
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full relayout.
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.addItemDecoration(AppItemDecorationHorizontal(context))
            binding.recyclerView.adapter = adapter
            binding.recyclerView.attachSnapHelper(
                snapHelper = snapHelper,
                behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
                onSnapPositionChangeListener = snapPositionChangeListener
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemDiscoverySectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            ),
            paddingHorizontal = paddingHorizontal,
            heightDP = heightDP,
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).setItems(items)
    }

    override fun getCurrentPosition(holder: RecyclerView.ViewHolder): Int {
        // Gives the first fully visible position. LinearLayoutManager returns -1 if none is fully
        // visible, and this returns 0 if the holder is not this type.
        return (holder as? ViewHolder)?.layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
    }
    /**
     * An offset of 0 puts the item's start edge at the list's start.
     */
    override fun scrollToPosition(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.layoutManager?.scrollToPositionWithOffset(position, 0)
    }
    override fun getItemType(): Int {
        return 24
    }
    /**
     * The id is sectionId alone, so two instances with the same section count as the same item
     * whatever their items.
     */
    override fun getId(): Long {
        return sectionId
    }
    /**
     * Поле items НЕ участвует в расчёте hash
     * */
    override fun getContentHash(): Int {
        // The data class equals still compares items, but this hash does not. Two sections that
        // differ only in items have equal content hashes.
        return Objects.hash(
            sectionId,
            paddingHorizontal,
            heightDP
        )
    }
    companion object
}
