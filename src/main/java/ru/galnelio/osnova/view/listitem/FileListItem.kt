/*
 * Shows one attachment in a RecyclerView list as a thumbnail card: a file or link upload whose
 * size, overlays and image source depend on its type and state. createViewHolder inflates the
 * binding, and the private ViewHolder sets the duration badge background once per holder.
 * bindViewHolder then sizes the card from the compact flag and shows or hides the placeholder,
 * icon, caption, progress and link block by state. It also loads the preview with Picasso by type
 * and wires clicks. Every click goes to the mutable listener field, which is read when the click
 * happens, so it can be assigned after binding.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemAttachFileBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.setDebouncedClickListener
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.util.getCompatDrawable
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.blocks.LinkFileAttachBlockView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.fileitem.FileUploader.State
import ru.galnelio.osnova.view.widget.fileitem.FileUploader.Type
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * fileData is read afresh on every bind. compact picks the smaller dp sizes below and cannot
 * change for this item.
 */
class FileListItem(
    private val fileData: FileUploader.FileData,
    private val compact: Boolean = false
) : OsnovaListItem {

    // Sizes below are in dp and are converted to pixels where they are used
    private val ViewHolder.cardHeight
        get() =
            if (compact) 70
            else 86

    /**
     * Unlike the other sizes, the corner radius is larger in compact mode: 8 dp against 2 dp.
     */
    private val ViewHolder.cornerRadius
        get() =
            if (compact) 8
            else 2

    /**
     * Used only for LINK_EXTENDED items that are not in ERROR, as the width of the content layout.
     */
    private val ViewHolder.extendedWidth
        get() =
            if (compact) 186
            else 246

    /**
     * Used only for LINK_EXTENDED items that are not in ERROR, as the width of the attach border.
     */
    private val ViewHolder.extendedHeight
        get() =
            if (compact) 180
            else 240

    /**
     * Side of the square that previews are resized to before Picasso crops them.
     */
    private val ViewHolder.thumbnailSize
        get() =
            if (compact) 64
            else 80

    /**
     * Close and cancel both send onItemClick with the same id, so the listener cannot tell them
     * apart from the call alone.
     */
    private fun onCloseClick(v: View) {
        listener?.onItemClick(fileData.id)
    }

    private fun onCancelClick(v: View) {
        listener?.onItemClick(fileData.id)
    }

    override fun getItemType(): Int = 60

    /**
     * attachToParent is false because RecyclerView attaches the view itself.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemAttachFileBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createViewHolder only ever returns this private ViewHolder.
        val h = holder as ViewHolder
        val context = h.binding.root.context

        val state = fileData.state
        val type = fileData.type
        // An extended link in ERROR falls back to the normal small card.
        val isExtendedLink = state != State.ERROR && type == Type.LINK_EXTENDED
        // Normal mode, non-error extended link: content width 246 dp and border width 240 dp. Any
        // other case gets 86 dp and 80 dp (70 dp and 64 dp when compact).
        val cardWidth = if (isExtendedLink) h.extendedWidth else h.cardHeight
        val cardHeight = if (isExtendedLink) h.extendedHeight else h.thumbnailSize
        val cardColor =
            if (isExtendedLink) android.R.color.transparent
            else R.color.osnova_theme_skins_Stroke

        // Only the width varies here. The height is always cardHeight, 86 dp or 70 dp.
        h.binding.contentLayout.layoutParams.apply {
            width = cardWidth.dpToPxInt(context)
            height = h.cardHeight.dpToPxInt(context)
        }
        // For extended links the stroke is transparent, so no border is drawn around the link
        // block.
        h.binding.attachBorder.apply {
            setStrokeColor(ContextCompat.getColor(context, cardColor))
            layoutParams.width = cardHeight.dpToPxInt(context)
            layoutParams.height = h.thumbnailSize.dpToPxInt(context)
            radius = h.cornerRadius.dpToPxInt(context).toFloat()
        }
        h.binding.placeholder.apply {
            layoutParams.height = h.thumbnailSize.dpToPxInt(context)
            layoutParams.width = h.thumbnailSize.dpToPxInt(context)
            radius = h.cornerRadius.dpToPxInt(context).toFloat()
        }
        h.binding.caption.layoutParams.width = h.thumbnailSize.dpToPxInt(context)

        // Listeners are reset on every bind because holders are recycled between items.
        h.binding.remove.setOnClickListener(::onCloseClick)
        h.binding.progressView.setOnClickListener(::onCancelClick)
        h.binding.linkBlock.visibility = if (type == Type.LINK_EXTENDED) View.VISIBLE else View.GONE
        // A stored duration wins, and parsing is the fallback. The value passes through Double to
        // Long, so any fractional part is dropped before formatting.
        val duration = fileData.duration ?: fileData.parseDuration()
        val durationString = duration?.let { DateHelper(context).formatDuration(it.toDouble().toLong()) }
        (type == Type.FILE_VIDEO && !durationString.isNullOrEmpty()).let {
            h.binding.durationText.visibility = if (it) View.VISIBLE else View.GONE
            h.binding.durationText.text = durationString
        }

        // Any state not listed falls into the empty else branch. The views then keep whatever an
        // earlier bind of this recycled holder left.
        when (state) {
            State.WAITING -> {
                // While waiting, a generic placeholder covers everything except videos and
                // extended links.
                h.binding.placeholder.visibility =
                    if (type != Type.FILE_VIDEO && type != Type.LINK_EXTENDED) View.VISIBLE else View.GONE
                h.binding.icon.visibility = View.GONE
                h.binding.caption.visibility = View.GONE

                if (type == Type.LINK_EXTENDED) {
                    h.binding.linkBlock.visibility = View.VISIBLE
                    h.binding.attach.visibility = View.GONE
                }
            }
            State.IDLE, State.LOADING -> {
                // The placeholder appears here only for videos or extended links that already have
                // a preview path.
                h.binding.placeholder.visibility =
                    if ((type == Type.FILE_VIDEO || type == Type.LINK_EXTENDED) && !fileData.linkPreview.isNullOrEmpty()) View.VISIBLE
                    else View.GONE
                h.binding.icon.visibility = View.GONE
                h.binding.caption.visibility = View.GONE

                // Extended links show loading inside the link block. All other types use the
                // progress view.
                if (type == Type.LINK_EXTENDED) {
                    h.binding.linkBlock.setImageLoading(true)
                } else {
                    h.binding.progressView.show()
                }
            }
            State.ERROR -> {
                // The caption and placeholder replace the preview, and the link block is hidden
                // even for extended links.
                h.binding.caption.visibility = View.VISIBLE
                h.binding.placeholder.visibility = View.VISIBLE
                h.binding.icon.visibility = View.GONE
                h.binding.linkBlock.visibility = View.GONE
                h.binding.progressView.hide()
            }
            State.FINISHED -> {
                h.binding.placeholder.visibility = View.GONE
                h.binding.caption.visibility = View.GONE
                // The icon is visible only for LINK_VIDEO. Its drawable is still set for every
                // type: the video icon when there is no preview, the play overlay when there is
                // one.
                h.binding.icon.visibility = if (type == Type.LINK_VIDEO) View.VISIBLE else View.GONE
                h.binding.icon.setImageDrawable(
                    context.getCompatDrawable(
                        if (fileData.linkPreview.isNullOrEmpty()) R.drawable.osnova_theme_icon_video
                        else R.drawable.osnova_theme_ic_play_preview
                    )
                )
                h.binding.progressView.hide()
                h.binding.attach.visibility = if (type != Type.LINK_EXTENDED) View.VISIBLE else View.GONE
                h.binding.linkBlock.visibility = if (type == Type.LINK_EXTENDED) View.VISIBLE else View.GONE
                h.binding.linkBlock.setImageLoading(false)
            }
            else -> {}
        }

        // Used in place of a null or empty source. Picasso rejects an empty path, so a non-empty
        // string lets the load fail normally and show the error drawable.
        val defaultPath = "http://null"
        when (type) {
            Type.LINK_VIDEO, Type.FILE_VIDEO -> {
                val preview = fileData.linkPreview
                when {
                    // Previews under /data/ are treated as local files. Anything else is passed to
                    // Picasso as a URI string.
                    preview?.startsWith("/data/") == true ->
                        Picasso.get()
                            .load(File(preview))
                            .resize(h.thumbnailSize.dpToPxInt(context), h.thumbnailSize.dpToPxInt(context))
                            .centerCrop()
                            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                            .error(R.drawable.osnova_common_rectangle_placeholder)
                            .into(h.binding.attach)
                    else ->
                        Picasso.get()
                            .load(if (preview.isNullOrEmpty()) defaultPath else preview)
                            .resize(h.thumbnailSize.dpToPxInt(context), h.thumbnailSize.dpToPxInt(context))
                            .centerCrop()
                            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                            .error(R.drawable.osnova_common_rectangle_placeholder)
                            .into(h.binding.attach)
                }
            }
            // Local images are resized to cardHeight (86 dp or 70 dp) rather than to thumbnailSize
            // like the other types.
            Type.FILE_IMAGE -> {
                val file = fileData.file?.path?.let(::File)
                val image =
                    if (file != null) Picasso.get().load(file)
                    else Picasso.get().load(defaultPath)
                image
                    .resize(h.cardHeight.dpToPxInt(context), h.cardHeight.dpToPxInt(context))
                    .centerCrop()
                    .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                    .error(R.drawable.osnova_common_rectangle_placeholder)
                    .into(h.binding.attach)
            }
            Type.LINK_IMAGE -> {
                val imageLink = fileData.fileUrl
                when {
                    // Same local-versus-URI split as for video previews, but applied to fileUrl.
                    imageLink?.startsWith("/data/") == true ->
                        Picasso.get().load(File(imageLink))
                            .resize(h.thumbnailSize.dpToPxInt(context), h.thumbnailSize.dpToPxInt(context))
                            .centerCrop()
                            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                            .error(R.drawable.osnova_common_rectangle_placeholder)
                            .into(h.binding.attach)
                    else ->
                        Picasso.get().load(if (imageLink.isNullOrEmpty()) defaultPath else imageLink)
                            .resize(h.thumbnailSize.dpToPxInt(context), h.thumbnailSize.dpToPxInt(context))
                            .centerCrop()
                            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                            .error(R.drawable.osnova_common_rectangle_placeholder)
                            .into(h.binding.attach)
                }
            }
            Type.LINK_EXTENDED -> {
                // Real link metadata is shown only once the upload has FINISHED. Before that,
                // title and description are the loading strings.
                val hasLink =
                    fileData.link != null &&
                    state == State.FINISHED
                // fileUrl takes priority over the link's own url for the embed address.
                val embedUrl = fileData.fileUrl ?: fileData.link?.url
                val title =
                    if (hasLink) fileData.link?.title
                    else context.getString(R.string.attach_link_loading)
                val desc =
                    if (hasLink) fileData.link?.description
                    else context.getString(R.string.attach_summary_loading)
                val image =
                    if (hasLink) fileData.link?.image
                    else defaultPath
                // The last argument is always null here.
                val block = Embeds.DBBlockLink(embedUrl, title, desc, null)
                // A missing link or service falls back to service 0.
                val service = fileData.link?.service ?: 0
                if (hasLink)
                    // The true/false flag and the image go together: with metadata the link image
                    // is passed, without it null is passed.
                    h.binding.linkBlock.setData(
                        LinkFileAttachBlockView.Data(
                            block,
                            true,
                            image,
                            service
                        )
                    )
                else
                    h.binding.linkBlock.setData(
                        LinkFileAttachBlockView.Data(
                            block,
                            false,
                            null,
                            service
                        )
                    )

                // A new anonymous listener is installed on every bind, so link clicks always reach
                // this item's current listener.
                h.binding.linkBlock.listener = object : LinkFileAttachBlockView.Listener {
                    override fun onLinkClick(link: String) {
                        listener?.onLinkClick(link)
                    }

                    override fun onLinkLongClick(link: String) {
                        listener?.onLinkLongClick(link)
                    }
                }
            }
            else -> {
                // Any type not matched above loads fileData.file directly, or the fallback path
                // when it is null.
                val file = fileData.file
                val image =
                    if (file != null) Picasso.get().load(file)
                    else Picasso.get().load(defaultPath)
                image
                    .resize(h.thumbnailSize.dpToPxInt(context), h.thumbnailSize.dpToPxInt(context))
                    .centerCrop()
                    .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                    .error(R.drawable.osnova_common_rectangle_placeholder)
                    .into(h.binding.attach)
            }
        }

        // Only image and video types react to a border click. Other types ignore it.
        h.binding.attachBorder.setDebouncedClickListener {
            when (type) {
                Type.FILE_IMAGE, Type.LINK_IMAGE -> {
                    // A remote URL is preferred over the local path. If both are null, nothing is
                    // opened.
                    val uri = fileData.fileUrl ?: fileData.file?.path
                    if (uri != null)
                        listener?.onImageOpen(uri)
                }
                Type.FILE_VIDEO, Type.LINK_VIDEO -> {
                    // When a uuid can be parsed, the MP4 URL built from it is used instead of
                    // fileUrl or the local path.
                    val leo = fileData.parseUuid()
                    val uri =
                        if (leo.isNullOrEmpty())
                            fileData.fileUrl ?: fileData.file?.path
                        else
                            LeonardoOsnova.getMp4Url(leo)

                    if (uri != null)
                        listener?.onImageOpen(uri)
                }
                else -> {}
            }
        }
    }

    /**
     * init runs once per holder, so the gradient is not rebuilt on each bind.
     */
    private class ViewHolder(val binding: ListitemAttachFileBinding) : BaseViewHolder(binding.root) {
        init {
            // Four colour stops run top to bottom behind the duration text.
            binding.durationText.background = DrawableHelper
                .createGradientBuilderWithColors(
                    context,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#004D4D4D"),
                    Color.parseColor("#2B000000"),
                )
                .build()
        }
    }

    /**
     * onLinkClick has an empty default body. The other three callbacks must be implemented.
     */
    interface Listener {
        fun onItemClick(id: String)

        fun onImageOpen(uri: String)

        fun onLinkClick(link: String) {}

        fun onLinkLongClick(link: String)
    }

    /**
     * When the listener is null, every click is silently ignored.
     */
    var listener: Listener? = null
}
