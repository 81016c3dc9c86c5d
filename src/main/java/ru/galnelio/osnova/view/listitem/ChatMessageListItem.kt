/*
 * Renders one messenger message as a RecyclerView row: avatar, author name, status and time, an
 * optional reply preview, Markdown text and a list of attached media or embed blocks. The item
 * builds a ViewHolder whose optional sections and block child views are fixed when it is created,
 * and then fills them in bindViewHolder. Small changes to selection mode, selection state and
 * status travel as a Bundle from getChangePayload to bindPartial, so the row is not fully rebound.
 * Clicks and long clicks go out through Listener, and selection results come back through
 * callbacks that write Data.isSelected and repaint the checkbox.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemChatMessageBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.db.pojo.MessengerMessagePOJO
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.ktx.setOnClickPosition
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.LinkBlockView
import ru.galnelio.osnova.view.widget.blocks.SocialBlockView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.media.PhotoView
import ru.galnelio.osnova.view.widget.media.VideoView
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu
import ru.elbevik.app.torravo.R

data class ChatMessageListItem(
    val data: Data
) : OsnovaListItem {
    /**
     * Passed into setBlocksData and the root click handlers on each bind; while it is null, clicks
     * and menu actions do nothing.
     */
    var listener: Listener? = null
    /**
     * Read by the ViewHolder through the outer instance, so a recycled holder uses the value of
     * the item that created it, not the one being bound.
     */
    var mediaLongClickListener: MediaLongClickListener? = null
    /**
     * Must be assigned before a message with tweet or telegram blocks is bound, because
     * setBlocksData reads it there; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    override fun getItemType() = 12
    /**
     * The id comes from the hash of messageId, so it stays stable across rebinds of the same
     * message; a message or id of null falls back to the base id.
     */
    override fun getId() = data.message?.messageId?.hashCode()?.toLong() ?: super.getId()
    override fun isVisible() = false

    /**
     * Only these four values are fixed into the ViewHolder's layout when it is built; everything
     * else is applied in bindViewHolder. The media list counts by its block types, thumb types
     * and count.
     */
    override fun getContentHash() = data.run {
        // The pairs are compared in order, so [image/gif, link] and [link, image/gif] give
        // different hashes, which matches the index-based tags the holder uses for its block
        // views.
        Objects.hash(isNameEnabled, isAvatarEnabled, message?.media?.map { it.type to it.thumb?.type }, message?.replyTo != null)
    }

    /**
     * The holder's layout is built from this item's flags and blocks, so any later bind must be
     * for an item with the same content hash.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val avatar = data.isAvatarEnabled
        val name = data.isNameEnabled
        val reply = data.message?.replyTo != null
        val blocks = data.message?.media
        return ViewHolder(binding, avatar, name, reply, blocks)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val vh = holder as ViewHolder

        val url = data.message?.author?.picture
        // Paths that contain "/data/" are treated as local files; the !! cannot fail there,
        // because contains returned true.
        val creator = if (url?.contains("/data/") == true) {
            Picasso.get().load(File(url!!))
        } else {
            // Null or empty URLs are swapped for a fixed non-empty URL, since Picasso rejects an
            // empty path; the circle placeholder is used both while loading and on error.
            Picasso.get().load(url.takeUnless { it.isNullOrEmpty() } ?: "http://null")
        }
        creator
            .resize(36.dpToPxInt(context), 36.dpToPxInt(context)).centerCrop()
            .placeholder(R.drawable.osnova_common_circle_placeholder)
            .error(R.drawable.osnova_common_circle_placeholder)
            .into(vh.binding.avatar)

        vh.binding.name.text = data.message?.author?.title
        vh.binding.iconVerified.visibility = if (data.message?.author?.isVerified == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // A null status becomes -1, which updateStatus treats as "hide the check icon".
        vh.updateStatus(data.isStatusEnabled, data.message?.status ?: -1)

        vh.binding.time.text = DateHelper(context).formatRelativeDate(data.message?.dtCreated ?: 0L)
        // The time is only shown once the message has a status set, which is the same condition
        // that decides between the plain click and the menu in setRootClickListener.
        vh.binding.time.visibility = if (data.message?.isStatusSet == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // inAppStatus -1 shows both the retry button and the warning icon, and 1 shows the loading
        // icon; any other value hides all three.
        val errored = data.message?.inAppStatus == -1
        val sending = data.message?.inAppStatus == 1

        vh.binding.iconLoading.visibility = if (sending) {
            View.VISIBLE
        } else {
            View.GONE
        }

        vh.binding.retryButton.visibility = if (errored) {
            View.VISIBLE
        } else {
            View.GONE
        }
        vh.binding.warningIcon.visibility = if (errored) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The reply views are only written when replyTo exists; replyLayout itself was shown or
        // hidden once in the ViewHolder's init.
        data.message?.replyTo?.also {
            vh.binding.replyName.text = it.authorTitle
            vh.binding.replyMessageText.setTextColor(ContextCompat.getColor(context, if (it.removed) {
                R.color.osnova_theme_skins_TextSecondaryDefault
            } else {
                R.color.osnova_theme_skins_Icon
            }))
            vh.binding.replyMessageText.text = if (it.removed) {
                context.getString(R.string.messenger_message_removed)
            } else {
                // A reply that is not removed but has no text shows the attached-file string, and
                // the attach icon below is shown for exactly that case.
                it.text.takeUnless { n -> n.isNullOrEmpty() } ?: context.getText(R.string.comment_new_reply_media_file_attached)
            }
            vh.binding.replyMessageAttachIcon.visibility = if (!it.removed && it.text.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        val text = data.message?.text
        if (!text.isNullOrEmpty()) {
            vh.binding.messageText.visibility = View.VISIBLE
            // Text that is null or empty hides the view; the second argument is passed through to
            // the Markdown renderer unchanged.
            vh.binding.messageText.setMarkdown(text, true)
        } else {
            vh.binding.messageText.visibility = View.GONE
        }

        // The blocks only get data here; their views already exist, created in init from the same
        // list.
        vh.setBlocksData(data.message?.media, listener)

        // No animation on a full bind, so a recycled holder jumps straight to the right selection
        // offset and does not slide.
        vh.toggleSelectTranslation(data.isSelectEnabled, false)
        vh.toggleCheckBox(data.isSelected)

        // Set on every bind because the click closures capture this item's Data; if a stale
        // closure were left behind, it would change isSelected on an old object.
        vh.setRootClickListener(data, listener)
    }

    /**
     * Looks only at the first payload, and only when it is a Bundle; anything else goes to the
     * base implementation.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        val vh = holder as ViewHolder
        var processed = false

        // Example: a Bundle holding just PAYLOAD_SELECTED=true calls toggleCheckBox(true), sets
        // processed, and skips the full bind.
        if (payloads.isNotEmpty() && payloads.first() is Bundle) {
            val bundle = payloads.first() as Bundle
            if (bundle.containsKey(PAYLOAD_SELECT_ENABLED)) {
                // Selection mode changes are animated here, unlike on a full bind.
                vh.toggleSelectTranslation(bundle.getBoolean(PAYLOAD_SELECT_ENABLED), true)
                processed = true
            }
            if (bundle.containsKey(PAYLOAD_SELECTED)) {
                vh.toggleCheckBox(bundle.getBoolean(PAYLOAD_SELECTED))
                processed = true
            }
            if (bundle.containsKey(PAYLOAD_STATUS)) {
                // The status icon takes the value from the payload, while time, loading, retry and
                // warning take theirs from this item's message fields.
                val status = bundle.getInt(PAYLOAD_STATUS)
                vh.updateStatus(data.isStatusEnabled, status)
                vh.binding.time.visibility = if (data.message?.isStatusSet == true) View.VISIBLE else View.GONE
                vh.binding.iconLoading.visibility = if (data.message?.inAppStatus == 1) View.VISIBLE else View.GONE
                val errored = data.message?.inAppStatus == -1
                vh.binding.retryButton.visibility = if (errored) View.VISIBLE else View.GONE
                vh.binding.warningIcon.visibility = if (errored) View.VISIBLE else View.GONE
                processed = true
            }
            // Runs for any Bundle payload, even an empty one, so the click closures always point
            // at the current Data.
            vh.setRootClickListener(data, listener)
        }

        // When no known key was handled, the base method decides, for example when the Bundle was
        // empty.
        return processed || super.bindPartial(holder, position, payloads)
    }

    /**
     * Compares this item as the old state with newItem; the Bundle is empty when newItem is
     * another item type or nothing tracked has changed.
     */
    override fun getChangePayload(newItem: OsnovaListItem?): Bundle {
        val bundle = Bundle()
        if (newItem !is ChatMessageListItem) {
            return bundle
        }

        if (data.isSelectEnabled != newItem.data.isSelectEnabled) {
            bundle.putBoolean(PAYLOAD_SELECT_ENABLED, newItem.data.isSelectEnabled)
        }
        if (data.isSelected != newItem.data.isSelected) {
            bundle.putBoolean(PAYLOAD_SELECTED, newItem.data.isSelected)
        }
        // A new status of null is never sent, so a change to null leaves the icon as it was until
        // the next full bind.
        newItem.data.message?.status?.also {
            if (data.message?.status != it) {
                bundle.putInt(PAYLOAD_STATUS, it)
            }
        }
        return bundle
    }

    companion object {
        private const val PAYLOAD_SELECT_ENABLED = "payload_select_enabled"
        private const val PAYLOAD_SELECTED = "payload_selected"
        private const val PAYLOAD_STATUS = "payload_status"
    }

    /**
     * Being an inner class, the holder reaches gson and mediaLongClickListener through the item
     * that created it; the listener, by contrast, is passed in on each bind.
     */
    inner class ViewHolder(
        val binding: ListitemChatMessageBinding,
        showAvatar: Boolean,
        showName: Boolean,
        showReply: Boolean,
        blocks: List<DBAttach>?
    ) : PlayableViewHolder(binding.root) {
        private var osnovaMenu: OsnovaMenu? = null

        init {
            // Lets code that finds only the itemView get back to this holder.
            itemView.tag = this
            binding.avatar.visibility = if (showAvatar) View.VISIBLE else View.GONE
            binding.nameLayout.visibility = if (showName) View.VISIBLE else View.GONE
            binding.replyLayout.visibility = if (showReply) View.VISIBLE else View.GONE

            // The container is cleared before it is filled, so each holder holds only the block
            // views for the list it was created with.
            binding.mediaLayout.removeAllViews()
            binding.mediaLayout.visibility = if (blocks.isNullOrEmpty()) View.GONE else View.VISIBLE

            val params = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = 10.dpToPxInt(context)

            val metrics = context.resources.displayMetrics
            // Example: with a 1080 px wide screen, a 48 px app_margin and a density of 3, the
            // width is 1080 - 96 - 108 - 30 = 846 px.
            val contentWidth = metrics.widthPixels -
                    (itemView.resources.getDimension(R.dimen.app_margin) * 2).toInt() - // paddings
                    36.dpToPxInt(context) - 10.dpToPxInt(context)                       // avatar + margin
            // Example: a screen 2400 px high gives a media height limit of 1600 px.
            val maxHeight = (metrics.heightPixels / 1.5f).toInt()

            blocks?.forEachIndexed { index, block ->
                val type = block.type ?: return@forEachIndexed
                when (type) {
                    "image" -> {
                        // Sizes come from the thumbnail's width and height, with contentWidth and
                        // maxHeight passed as limits; width follows from the height that was
                        // chosen.
                        val height = fitHeight(block.thumb?.width, block.thumb?.height, contentWidth, maxHeight)
                        val width = scaleSize(block.thumb?.width, block.thumb?.height, height)
                        // A gif thumbnail gets a VideoView, and setBlocksData runs the same check,
                        // so its is-checks find the matching view class.
                        val view: ViewGroup = if (block.thumb?.type == "gif") {
                            VideoView(context)
                        } else {
                            PhotoView(context)
                        }
                        addMediaView(view, type, index, width, height)
                    }

                    "video" -> {
                        // Video sizes come from the nested video thumbnail, not from block.thumb
                        // as for images and movies.
                        val height = fitHeight(block.video?.thumb?.width, block.video?.thumb?.height, contentWidth, maxHeight)
                        val width = scaleSize(block.video?.thumb?.width, block.video?.thumb?.height, height)
                        addMediaView(VideoView(context), type, index, width, height)
                    }

                    "movie" -> {
                        val height = fitHeight(block.thumb?.width, block.thumb?.height, contentWidth, maxHeight)
                        val width = scaleSize(block.thumb?.width, block.thumb?.height, height)
                        addMediaView(VideoView(context), type, index, width, height)
                    }

                    "tweet",
                    "telegram" -> {
                        // Social and link blocks fill the width with wrap-content height, so they
                        // are not given a computed size.
                        val view = SocialBlockView(context, contentWidth, true)
                        view.tag = tag(type, index)
                        binding.mediaLayout.addView(view, params)
                    }

                    "link",
                    "universalbox" -> {
                        val view = LinkBlockView(context)
                        view.tag = tag(type, index)
                        binding.mediaLayout.addView(view, params)
                    }
                }
            }
        }

        /**
         * Media views get fixed pixel sizes and are centered horizontally, each with the same 10
         * dp top gap as the other blocks.
         */
        private fun addMediaView(view: ViewGroup, type: String, index: Int, width: Int, height: Int) {
            view.tag = tag(type, index)
            val params = LinearLayoutCompat.LayoutParams(width, height)
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = 10.dpToPxInt(view.context)
            view.layoutParams = params
            binding.mediaLayout.addView(view)
        }

        /**
         * The lookup uses the same type and index format as the tags set in init; the result is
         * null when no view was created for that block.
         */
        private fun findBlockView(type: String, index: Int): View? = binding.mediaLayout.findViewWithTag<View>(tag(type, index))

        private fun tag(type: String, index: Int) = "tag-$type-$index"

        private fun toggleBackground(checked: Boolean) {
            itemView.setBackgroundColor(if (checked) {
                ContextCompat.getColor(context, R.color.osnova_theme_skins_BackgroundHighlight)
            } else {
                Color.TRANSPARENT
            })
        }

        /**
         * Goes over the list with the same indexing as init; a view that is missing or of another
         * class is skipped silently, so a list shaped differently from the creation list binds
         * only the blocks that match.
         */
        fun setBlocksData(blocks: List<DBAttach>?, listener: Listener? = null) {
            blocks?.forEachIndexed { index, block ->
                val type = block.type ?: return@forEachIndexed
                when (type) {
                    "image" -> {
                        if (block.thumb?.type == "gif") {
                            val blockView = findBlockView(type, index)
                            if (blockView is VideoView) {
                                blockView.setTouchEnabled(true)
                                blockView.longClickListener = mediaLongClickListener
                                // Gif images are fed from the thumbnail, like the still images
                                // below.
                                blockView.setMedia(MediaItem.createFromThumb(block.entryId, block.thumb))
                            }
                        } else {
                            val blockView = findBlockView(type, index)
                            if (blockView is PhotoView) {
                                blockView.setTouchEnable(true)
                                blockView.longClickListener = mediaLongClickListener
                                blockView.setMedia(MediaItem.createFromThumb(block.entryId, block.thumb))
                            }
                        }
                    }

                    "video" -> {
                        val blockView = findBlockView(type, index)
                        if (blockView is VideoView) {
                            blockView.setTouchEnabled(true)
                            blockView.longClickListener = mediaLongClickListener
                            blockView.setMedia(MediaItem.createFromVideo(block.entryId, block.video))
                        }
                    }

                    "movie" -> {
                        val blockView = findBlockView(type, index)
                        if (blockView is VideoView) {
                            blockView.setTouchEnabled(true)
                            blockView.longClickListener = mediaLongClickListener
                            blockView.setMedia(MediaItem.createFromMovie(block.entryId, block.movie))
                        }
                    }

                    "tweet",
                    "telegram" -> {
                        val blockView = findBlockView(type, index)
                        if (blockView is SocialBlockView) {
                            // Markdown link taps inside the embed go to the listener given on this
                            // bind, so a rebind changes where they are sent.
                            blockView.markdownDelegateClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
                                override fun onLinkClick(destination: String, type: OsnovaTextView.LinkType) {
                                    listener?.onMarkdownLinkClick(destination, type)
                                }
                            }
                            blockView.mediaLongClickListener = mediaLongClickListener
                            // Needs gson to have been assigned on the item that created this
                            // holder.
                            blockView.setData(SocialBlockView.Data.create(type, block.social, gson))
                        }
                    }

                    "link" -> {
                        val blockView = findBlockView(type, index)
                        if (blockView is LinkBlockView) {
                            blockView.listener = object : LinkBlockView.Listener {
                                override fun onLinkClick(data: String) {
                                    listener?.onLinkClick(data)
                                }

                                override fun onLinkLongClick(data: String) {
                                    listener?.onLinkLongClick(data)
                                }
                            }
                            blockView.setData(LinkBlockView.Data(block.link))
                        }
                    }

                    "universalbox" -> {
                        val blockView = findBlockView(type, index)
                        if (blockView is LinkBlockView) {
                            blockView.listener = object : LinkBlockView.Listener {
                                override fun onLinkClick(data: String) {
                                    listener?.onLinkClick(data)
                                }

                                override fun onLinkLongClick(data: String) {
                                    listener?.onLinkLongClick(data)
                                }
                            }
                            // A universal box is shown as a link card built from the social
                            // block's URL and text, with a fixed title and a null last field.
                            blockView.setData(LinkBlockView.Data(
                                    Embeds.DBBlockLink(block.social?.url, "Instagram Link", block.social?.text, null)
                            ))
                        }
                    }
                }
            }
        }

        /**
         * Gathers the VideoView children in layout order; photos and embeds are never playable.
         */
        override fun getPlayableViews(): MutableList<Playable> {
            val playables = mutableListOf<Playable>()
            binding.mediaLayout.children.forEach { child ->
                if (child is VideoView) {
                    playables.add(child)
                }
            }
            return playables
        }

        /**
         * Only the first video counts for visibility, start and stop, so later videos in the same
         * message are never controlled from here.
         */
        override fun getPercentHeightOnScreen(): Int? = getPlayableViews().firstOrNull()?.getPercentHeightOnScreen()

        override fun startPlayback() {
            getPlayableViews().firstOrNull()?.startPlayback()
        }

        override fun stopPlayback() {
            getPlayableViews().firstOrNull()?.stopPlayback()
        }

        fun setRootClickListener(data: Data, listener: Listener?) {
            // The click handler receives the tap point, which places the menu where the user
            // touched.
            itemView.setOnClickPosition { point ->
                val message = data.message ?: return@setOnClickPosition
                // Until the message has a status set, a tap only reports the id, and no menu or
                // selection happens.
                if (!message.isStatusSet) {
                    listener?.onMessageClick(message.messageId)
                } else if (!data.isSelectEnabled) {
                    // The copy entry is null when the text is empty, so the menu gets a null in
                    // that slot and not a shorter list.
                    val items = listOf(
                            OsnovaMenu.Item(OsnovaMenu.Type.REPLY, R.drawable.osnova_theme_ic_reply, R.string.action_reply),
                            if ((message.text?.length ?: 0) > 0) OsnovaMenu.Item(OsnovaMenu.Type.COPY, R.drawable.osnova_theme_ic_copy, R.string.action_copy) else null,
                            OsnovaMenu.Item(OsnovaMenu.Type.REMOVE, R.drawable.osnova_theme_ic_messages_remove, R.string.messenger_action_remove)
                    )

                    // The menu is created once per holder and reused; its item listener is
                    // replaced on each tap, so it acts on the Data captured by this closure.
                    if (osnovaMenu == null) {
                        osnovaMenu = OsnovaMenu(itemView)
                    }
                    osnovaMenu?.setItemListener {
                        when (it) {
                            OsnovaMenu.Type.REPLY -> {
                                val messageId = data.message?.messageId
                                if (!messageId.isNullOrEmpty()) {
                                    listener?.onReply(messageId)
                                }
                            }
                            OsnovaMenu.Type.COPY -> ShareHelper.copyToClipboard(itemView.context, data.message?.text, R.string.message_text_copied) { res ->
                                listener?.onCopyFeedback(res)
                            }
                            OsnovaMenu.Type.REMOVE -> {
                                val messageId = data.message?.messageId
                                if (!messageId.isNullOrEmpty()) {
                                    listener?.onRemove(messageId)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    osnovaMenu?.show(point, items)
                } else {
                    // The request is for the opposite of the current state; Data and the checkbox
                    // only change when the listener calls the callback.
                    listener?.onSelectionChanged(message, !data.isSelected) {
                        data.isSelected = it
                        toggleCheckBox(it)
                    }
                }
            }
            // The long click is consumed whenever a message exists, and the Boolean that
            // onLongPress returns is ignored.
            itemView.setOnLongClickListener {
                val message = data.message ?: return@setOnLongClickListener false
                if (data.isSelectEnabled) {
                    listener?.onSelectionChanged(message, !data.isSelected) {
                        data.isSelected = it
                        toggleCheckBox(it)
                    }
                } else {
                    listener?.onLongPress(message) {
                        data.isSelected = it
                        toggleCheckBox(it)
                    }
                }
                true
            }
        }

        /**
         * The highlight and the 12x12 oval share one checked flag: the fill and stroke use the
         * primary button color when checked, and the checkbox-default and items-background colors
         * when not.
         */
        fun toggleCheckBox(checked: Boolean) {
            toggleBackground(checked)
            val drawable = DrawableHelper.createGradientBuilder(context)
                    .setShape(GradientDrawable.OVAL)
                    .setStroke(1,
                            if (checked) {
                                R.color.osnova_theme_skins_ButtonPrimaryDefault
                            } else {
                                R.color.osnova_theme_skins_MessengerMessageCheckboxDefault
                            }
                    )
                    .setColorResource(if (checked) {
                        R.color.osnova_theme_skins_ButtonPrimaryDefault
                    } else {
                        R.color.osnova_theme_skins_ItemsBackground
                    })
                    .setSize(12, 12)
                    .build()
            binding.selectBox.background = drawable
        }

        fun toggleSelectTranslation(select: Boolean, animate: Boolean) {
            // Example: when select is true and the box is already VISIBLE, it returns at once, so
            // repeated payloads do not restart the animation.
            if (binding.selectBox.visibility == (if (select) View.VISIBLE else View.GONE)) {
                return
            }

            if (!animate) {
                binding.selectBox.visibility = if (select) View.VISIBLE else View.GONE
                // The box moves 27 dp right and the message container 27 dp left, and both go back
                // to 0 when selection ends.
                binding.selectBox.translationX = if (select) 27f.dpToPxFloat(context) else 0f
                binding.container.translationX = if (select) (-27f).dpToPxFloat(context) else 0f
            } else {
                val transition = AutoTransition()
                transition.setDuration(200)
                val constraintSet = ConstraintSet()
                // The animated path clones the current constraints, changes only the box's
                // translation and visibility, and applies them inside a delayed transition, so the
                // change is animated.
                constraintSet.clone(binding.contentContainer)
                constraintSet.setTranslationX(binding.selectBox.id, if (select) 27f.dpToPxFloat(context) else 0f)
                constraintSet.setVisibility(binding.selectBox.id, if (select) View.VISIBLE else View.GONE)

                TransitionManager.beginDelayedTransition(binding.contentContainer, transition)
                constraintSet.applyTo(binding.contentContainer)

                // The container slides with its own 200 ms animator, matching the transition
                // length, because it is not part of the ConstraintSet change.
                binding.container.animate().translationX(if (select) (-27f).dpToPxFloat(context) else 0f).setDuration(200).start()
            }
        }

        fun updateStatus(statusEnabled: Boolean, status: Int) {
            // The icon shows only when status display is on and a status exists; -1 means there is
            // none.
            val show = statusEnabled && status != -1
            binding.iconCheck.visibility = if (show) View.VISIBLE else View.GONE

            if (show) {
                binding.iconCheck.setImageDrawable(when (status) {
                    // Status 2 uses the two-check icon in the primary color; every other shown
                    // value uses the single check in the secondary text color.
                    2 -> DrawableHelper.getTintedDrawable(
                            context,
                            R.drawable.osnova_theme_ic_messages_check_two,
                            R.color.osnova_theme_skins_ButtonPrimaryDefault
                    )

                    else -> DrawableHelper.getTintedDrawable(
                            context,
                            R.drawable.osnova_theme_ic_messages_check_one,
                            R.color.osnova_theme_skins_TextSecondaryDefault
                    )
                })
            }
        }
    }

    /**
     * Every callback comes from the holder: link taps from link and embed blocks, and the rest
     * from the root click handlers and the context menu.
     */
    interface Listener {
        fun onLinkClick(url: String)
        fun onLinkLongClick(url: String)
        fun onCopyFeedback(@StringRes res: Int)
        fun onReply(messageId: String?)
        fun onMessageClick(messageId: String?)
        fun onSelectionChanged(message: MessengerMessagePOJO, selected: Boolean, callback: ((Boolean) -> Unit)?)
        fun onMarkdownLinkClick(destination: String?, type: OsnovaTextView.LinkType)
        /**
         * The callback lets the receiver confirm a selection state, which is then written to
         * Data.isSelected and drawn.
         */
        fun onLongPress(message: MessengerMessagePOJO, callback: ((Boolean) -> Unit)?): Boolean
        fun onRemove(messageId: String?)
    }

    /**
     * isSelected is the one var, because the selection callbacks change it in place; the other
     * flags are set when the item is built, and changes to them come in through a new item and the
     * diff.
     */
    data class Data(
        val message: MessengerMessagePOJO? = null,
        var isSelected: Boolean = false,
        val isSelectEnabled: Boolean = false,
        val isAvatarEnabled: Boolean = true,
        val isNameEnabled: Boolean = true,
        val isStatusEnabled: Boolean = true
    )
}
