/*
 * Shows one media block of an entry as a RecyclerView row. Each new ViewHolder builds the block's
 * views once: a centered VideoView for a single GIF, a centered PhotoView for any other single
 * item, or else an OsnovaMediaView gallery, each marked with a string tag. bindViewHolder finds
 * those views by tag, gives them media and long-click handling, refreshes the spoiler overlay and
 * fills the title. The PlayableViewHolder overrides let scroll-driven playback reach the first
 * VideoView in the container.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemBlockBinding
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.media.OsnovaMediaView
import ru.galnelio.osnova.view.widget.media.PhotoView
import ru.galnelio.osnova.view.widget.media.VideoView

class EntryMediaListItem(private val block: DBBlock) : OsnovaListItem {

    inner class ViewHolder(
        val binding: ListitemBlockBinding
    ) : PlayableViewHolder(binding.root) {

        /**
         * Built from the block this item held when the holder was created; init uses it only to
         * choose and size the layout, and binding builds a fresh list.
         */
        private val mediaList: List<MediaItem>? = MediaItem.createMediaItems(block.entryId, block.media)

        init {
            itemView.tag = this

            with(binding) {
                blockContainer.removeAllViews()
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val screenWidth = context.resources.displayMetrics.widthPixels
                if (mediaList?.size == 1) {
                    val singleMedia = mediaList.first()
                    // Height is fitted from the thumbnail's size within the screen width and two
                    // thirds of the screen height (on a 1920 px tall screen the cap is 1920 / 1.5
                    // = 1280 px); scaleSize then derives the width for that height from the same
                    // thumbnail size.
                    val height = fitHeight(
                        singleMedia.thumb?.width,
                        singleMedia.thumb?.height,
                        context.resources.displayMetrics.widthPixels,
                        (context.resources.displayMetrics.heightPixels / 1.5F).toInt()
                    )
                    val width = scaleSize(
                        singleMedia.thumb?.width,
                        singleMedia.thumb?.height,
                        height
                    )
                    // The tags set here are the keys setMedia uses to find these views again, so
                    // changing a tag means changing the matching lookup too.
                    if (LeonardoOsnova.isGif(singleMedia.thumb?.type)) {
                        val videoView = VideoView(context)
                        videoView.tag = "video"
                        videoView.layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
                        blockContainer.addView(videoView)
                    } else {
                        val photoView = PhotoView(context)
                        photoView.tag = "photo"
                        photoView.layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
                        blockContainer.addView(photoView)
                    }
                } else {
                    // An empty list, a list of several items or a null list all fall through to
                    // the gallery view, which gets the full screen width and wraps its content
                    // height.
                    val mediaView = OsnovaMediaView(context, screenWidth)
                    mediaView.tag = "media"
                    mediaView.layoutParams = layoutParams
                    blockContainer.addView(mediaView)
                }

                // Hidden blocks are covered with a spoiler overlay
                if (block.hidden) {
                    rootFrame.addView(SpoilerView(context))
                }
            }
        }

        /**
         * Searches the container by tag and returns null when no view carries that tag; setMedia
         * then skips that branch without effect.
         */
        private fun <V : View?> findBlockView(tag: String): V? =
            binding.blockContainer.findViewWithTag<V>(tag)

        /**
         * Collects only direct children of the container that are VideoView instances, rebuilding
         * the list on every call.
         */
        override fun getPlayableViews(): List<Playable> =
            with(binding) {
                val viewGroup = blockContainer
                mutableListOf<Playable>().apply {
                    for (i in 0 until viewGroup.childCount) {
                        val view = viewGroup.getChildAt(i)
                        if (view is VideoView) {
                            add(view)
                        }
                    }
                }
            }

        /**
         * Visibility and playback calls go to the first playable only; with none, the percentage
         * is null and start and stop do nothing.
         */
        override fun getPercentHeightOnScreen(): Int? =
            getPlayableViews().firstOrNull()?.getPercentHeightOnScreen()

        override fun startPlayback() {
            getPlayableViews().firstOrNull()?.startPlayback()
        }

        override fun stopPlayback() {
            getPlayableViews().firstOrNull()?.stopPlayback()
        }

        /**
         * Picks the branch from the bound list's size and thumb type, then fills the matching
         * tagged view; the long-click listener is read from the item at this moment, so it must be
         * assigned before binding.
         */
        fun setMedia(medias: List<MediaItem>?) {
            if (medias?.size == 1) {
                val singleMedia = medias.first()
                if (singleMedia.thumb?.type == "gif") {
                    val videoView = findBlockView<View>("video") as? VideoView
                    with(videoView) {
                        if (this != null) {
                            setTouchEnabled(true)
                            longClickListener = this@EntryMediaListItem.longClickListener
                            setMedia(singleMedia)
                        }
                    }
                } else {
                    val photoView = findBlockView<View>("photo") as? PhotoView
                    with(photoView) {
                        if (this != null) {
                            setTouchEnable(true)
                            longClickListener = this@EntryMediaListItem.longClickListener
                            setMedia(singleMedia)
                        }
                    }
                }
            } else {
                val mediaView = findBlockView<View>("media") as? OsnovaMediaView
                with(mediaView) {
                    if (this != null) {
                        customMediaLongClickListener = this@EntryMediaListItem.longClickListener
                        setMedias(medias)
                    }
                }
            }
        }
    }

    override fun getItemType(): Int = 46

    /**
     * Hashes the thumb types, thumb uuids and extService values in list order;
     * Array.contentHashCode combines each list's content-based hash, and a null media list
     * contributes 0.
     */
    override fun getContentHash(): Int =
        arrayOf(
            block.media?.map { it.thumb?.type },
            block.media?.map { it.thumb?.uuid },
            block.media?.map { it.extService }
        ).contentHashCode()

    /**
     * Both listeners are copied onto views during binding, so a change made after a row is bound
     * reaches it only on the next bind.
     */
    var longClickListener: MediaLongClickListener? = null
    var markdownDelegateClickListener: OsnovaTextView.MarkdownDelegateClickListener? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemBlockBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {
            // Rebuilt from this item's block on each bind, so the bound content follows the
            // current item even when the holder is reused.
            val mediaList = MediaItem.createMediaItems(block.entryId, block.media)
            setMedia(mediaList)

            // Removes every existing SpoilerView, walking backwards so removals don't shift
            // indices still to be visited; without it each rebind of a hidden block would stack
            // another overlay on the one added in init.
            for (i in binding.rootFrame.childCount - 1 downTo 0) {
                if (binding.rootFrame.getChildAt(i) is SpoilerView) binding.rootFrame.removeViewAt(i)
            }
            if (block.hidden) {
                binding.rootFrame.addView(SpoilerView(itemView.context))
            }

            // Only a single media item shows a title: it is parsed from HTML to plain text and
            // trimmed, so markup-only or blank titles hide the view just like a missing one.
            if (mediaList?.size == 1) {
                val title = block.media?.first()?.title?.let {
                    // The flags overload of Html.fromHtml exists from API 24; older versions use
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                    else
                        Html.fromHtml(it)
                }?.toString()?.trim() ?: ""
                if (title.isEmpty()) {
                    binding.titleTextView.visibility = View.GONE
                } else {
                    with(binding.titleTextView) {
                        visibility = View.VISIBLE
                        setNativeSelectable(true)
                        setMarkdown(title, true)
                        markdownDelegateClickListener = this@EntryMediaListItem.markdownDelegateClickListener
                    }
                }
            } else {
                binding.titleTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Two items are equal when their blocks are equal, matching hashCode below; content comparison
     * is left to getContentHash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryMediaListItem) return false

        if (block != other.block) return false

        return true
    }

    override fun hashCode(): Int {
        return block.hashCode()
    }

    override fun toString(): String {
        return "EntryMediaListItem(block=$block)"
    }
}
