/*
 * Shows an entry's audio block inside a container row, optionally covered by a spoiler. The holder
 * builds an AudioBlockView when created, sizes its photo area from the screen, and tags it so
 * setBlock can find it again. Each bind calls setBlock with this item's block and author. It then
 * clears any SpoilerView in the root frame and adds a new one only if the item is hidden.
 */
package ru.galnelio.osnova.view.listitem

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemContainerBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.blocks.AudioBlockView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class EntryAudioListItem(
    private val entryId: Int,
    private val hash: String?,
    private val authorId: Int,
    private val authorName: String?,
    private val block: Embeds.DBBlockAudio?,
    private val hidden: Boolean
) : OsnovaListItem {
    /**
     * Read when a long click happens, so it may be assigned after binding.
     */
    var longClickListener: MediaLongClickListener? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ListitemContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The safe casts turn a holder of another type into a no-op instead of a crash.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.setBlock(block, entryId, authorId, authorName)
        (holder as? ViewHolder)?.binding?.rootFrame?.let { frame ->
            (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<SpoilerView>().forEach { frame.removeView(it) }
            // Old spoilers were just removed, so a recycled frame holds at most one.
            if (hidden) frame.addView(SpoilerView(frame.context))
        }
    }

    override fun getItemType(): Int {
        return 37
    }

    /**
     * Inner, so it reads the item's longClickListener. Its layout starts from the creating item's
     * block and hidden flag. Binding other data later updates the height and the spoiler.
     */
    inner class ViewHolder(val binding: ListitemContainerBinding) : BaseViewHolder(binding.root) {
        init {
            val imageWidth: Int? = block?.image?.width
            val imageHeight: Int? = block?.image?.height

            val wm1 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point1 = Point()
            wm1.defaultDisplay.getSize(point1)

            val wm2 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point2 = Point()
            wm2.defaultDisplay.getSize(point2)
            // The height cap is the screen height divided by 1.5; on a 1080 x 1920 screen that is
            // 1280 px.
            val currentHeight = (point2.y / 1.5f).toInt()

            // The image size, the screen width and that cap together give the photo height.
            val height = fitHeight(imageWidth, imageHeight, point1.x, currentHeight)

            val audioBlock = AudioBlockView(context).apply {
                val wm3 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point3 = Point()
                wm3.defaultDisplay.getSize(point3)
                setPhotoConstraints(point3.x, height)
                // setBlock finds the view by this tag, so the two strings must match.
                tag = "audio"
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topMargin = 12.dpToPxInt(context)
                    it.bottomMargin = 12.dpToPxInt(context)
                }
            }

            binding.blockContainer.addView(audioBlock)
            // Added at creation; each bind replaces it to match the bound item.
            if (hidden) {
                binding.rootFrame.addView(SpoilerView(itemView.context))
            }
        }

        /**
         * The block parameter shadows the item's own block, so the layout follows the bound item
         * rather than the one that created the holder.
         */
        fun setBlock(block: Embeds.DBBlockAudio?, entryId: Int, entryAuthorId: Int, entryAuthorName: String?) {
            binding.blockContainer.findViewWithTag<AudioBlockView>("audio").apply {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point = Point()
                wm.defaultDisplay.getSize(point)
                // Repeats the init sizing for the new block's image, with the same cap.
                setPhotoConstraints(point.x, fitHeight(block?.image?.width, block?.image?.height, point.x, (point.y / 1.5f).toInt()))
                // The hash is taken from the block, not from the item's hash field.
                setData(AudioBlockView.Data(block, entryId, block?.hash, entryAuthorId, entryAuthorName, true))
                // The listener is replaced on each bind. It forwards to longClickListener of the
                // item that created this holder, which is not necessarily the bound item.
                listener = object : AudioBlockView.Listener {
                    override fun onMediaLongClick(item: MediaItem) {
                        longClickListener?.onLongClick(item)
                    }
                }
            }
        }
    }
}
