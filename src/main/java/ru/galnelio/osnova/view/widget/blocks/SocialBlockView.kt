/*
 * Renders an embedded social post (tweet or Telegram message) as a card holding a header, an
 * optional quoted-post line, the post text and its media. setData drives the flow: it stores a
 * Data value, rebuilds the child views only when the identity hash of the type and social block
 * changes, and then always calls bindData to fill in text, avatar, date and media. Data converts
 * the stored block into display text and MediaItem objects, parsing the media JSON with the Gson
 * instance it holds. The expanded flag is fixed per instance and chooses between a full,
 * selectable, clickable post and a collapsed eight-line preview.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File
import java.util.ArrayList
import java.util.Objects
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.model.SocialMedium
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.OsnovaTextView.MarkdownDelegateClickListener
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.media.OsnovaMediaView
import ru.elbevik.app.torravo.R

/**
 * The only constructor takes a width and a flag besides the Context, so this view is built in code
 * and cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SocialBlockView(
        context: Context,
        val displayWidth: Int,
        private val expanded: Boolean = false
) : MaterialCardView(context) {
    companion object

    /**
     * Read at click time through this@SocialBlockView, so it can be set before or after setData
     * and still reaches media long clicks.
     */
    var mediaLongClickListener: MediaLongClickListener? = null

    /**
     * Like mediaLongClickListener, this is read at click time, and link clicks in the post text
     * are forwarded to it.
     */
    var markdownDelegateClickListener: MarkdownDelegateClickListener? = null

    private var data: Data? = null

    private val container = LinearLayoutCompat(context)
    /**
     * The header is inflated once and re-added on every rebuild, so its child lookups below stay
     * valid for the life of the view.
     */
    private val headerView = inflate(context, R.layout.widget_block_social_header, null) as ConstraintLayout
    private val avatarView: AppCompatImageView? = headerView.findViewById(R.id.avatar)
    private val nameView: MaterialTextView? = headerView.findViewById(R.id.name)
    private val verifyIconView: AppCompatImageView? = headerView.findViewById(R.id.verifyIcon)
    private val usernameView: MaterialTextView? = headerView.findViewById(R.id.username)
    /**
     * Keeps the layout's own username visibility so rebuildViews can restore it before the tweet
     * case forces it to VISIBLE.
     */
    private val usernameLayoutVisibility: Int = usernameView?.visibility ?: View.GONE
    private val dateView: MaterialTextView? = headerView.findViewById(R.id.date)
    private val socialIconView: AppCompatImageView? = headerView.findViewById(R.id.socialIcon)
    private var quoteView: OsnovaTextView? = null
    /**
     * Recreated on each rebuild; stays null when the block yields no display text, and bindData
     * then skips it.
     */
    private var contentView: OsnovaTextView? = null
    /**
     * Recreated on each rebuild; null when the block's media string is null or empty.
     */
    private var mediaView: OsnovaMediaView? = null

    init {
        container.orientation = LinearLayoutCompat.VERTICAL

        radius = 8.dpToPxInt(context).toFloat()
        strokeWidth = 1
        strokeColor = ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke)

        elevation = 0f
    }

    private fun openSocialUrl() {
        // Only values starting with "http" are opened, which covers both http and https links.
        data?.socialBlock?.url?.takeIf { it.startsWith("http") }?.let {
            context.openLinkFromContext(it, LinkAction.NORMAL)
        }
    }

    private fun openProfile() {
        data?.socialBlock?.profileLink?.let {
            context.openLinkFromContext(it, LinkAction.NORMAL)
        }
    }

    private fun rebuildViews() {
        // Both the card and the container are cleared so the reused headerView has no parent when
        // it is added again; Android throws if a child that already has a parent is added.
        removeAllViews()
        container.removeAllViews()

        // Because expanded is a constructor value, these listeners are either set on every rebuild
        // or never set.
        socialIconView?.isClickable = expanded
        socialIconView?.background = if (expanded) context.getSelectableBackground() else null
        if (expanded) {
            socialIconView?.setOnClickListener { openSocialUrl() }
            nameView?.setOnClickListener { openProfile() }
            usernameView?.setOnClickListener { openProfile() }
            dateView?.setOnClickListener { openSocialUrl() }
        }

        container.addView(headerView)

        // The quoted-post line must be added before the content view so the visual order is
        // header, quote, text, media.
        addQuotedPost(data)

        // The view is only created here when the display text is not empty, and its markdown is
        // set later in bindData. For a media-only post getDisplayText returns null, so no text
        // view is created.
        contentView = data?.let { it.getDisplayText(context) }
                ?.takeIf { it.isNotEmpty() }
                ?.let { OsnovaTextView(context) }
                ?.apply {
                    this.setNativeSelectable(expanded)
                    // Collapsed cards cap the text at 8 lines and end it with an ellipsis;
                    // expanded cards show all lines.
                    this.maxLines = if (expanded) Int.MAX_VALUE else 8
                    this.ellipsize = if (expanded) null else TextUtils.TruncateAt.END
                    this.markdownDelegateClickListener = object : MarkdownDelegateClickListener {
                        override fun onLinkClick(link: String, type: OsnovaTextView.LinkType) {
                            this@SocialBlockView.markdownDelegateClickListener?.onLinkClick(link, type)
                        }
                    }
                    setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                    setLineHeight(26.dpToPxInt(context))
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                }
                ?.also {
                    it.clearStyleSpans(!expanded)
                }

        mediaView = data?.socialBlock?.media
                ?.takeIf { it.isNotEmpty() }
                ?.let { OsnovaMediaView(context, displayWidth) }
                ?.apply {
                    setTouchEnable(true)
                }

        // Restores the layout visibility first so a card that previously showed a tweet does not
        // keep the username visible for another type.
        usernameView?.visibility = usernameLayoutVisibility
        when (data?.type) {
            "tweet" -> {
                usernameView?.visibility = View.VISIBLE
                socialIconView?.setImageResource(R.drawable.osnova_theme_ic_auth_twitter)
                socialIconView?.drawable?.setTint(ContextCompat.getColor(context, R.color.osnova_theme_skins_SocialTw))
            }
            "telegram" -> {
                socialIconView?.setImageResource(R.drawable.osnova_theme_ic_social_telegram)
            }
        }

        contentView?.apply {
            val padding = context.resources.getDimension(R.dimen.app_margin).toInt()
            // Top padding follows the card's own paddingTop, while the bottom is a fixed 14dp gap
            // above the media.
            setPadding(padding, this@SocialBlockView.paddingTop, padding, 14.dpToPxInt(context))
            container.addView(this)
        }

        mediaView?.apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    .apply {
                        gravity = Gravity.START
                    }
            container.addView(this)
        }

        addView(container)
    }

    /**
     * Adds a secondary-colour line only when both the quoted post URL and its author name are
     * present, formatting them into the block_social_quote string as markdown.
     */
    private fun addQuotedPost(data: Data?) {
        val blockData = data?.socialBlock
        val url = blockData?.quotedPostUrl
        val name = blockData?.quotedPostAuthorName
        if (url != null && name != null) {
            val fullText = context.getString(R.string.block_social_quote, name, url)
            val view = OsnovaTextView(context).apply {
                setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextSecondaryDefault))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                setLineHeight(26.dpToPxInt(context))
                val padding = resources.getDimension(R.dimen.app_margin).toInt()
                setPadding(padding, paddingTop, padding, 9.dpToPxInt(context))
                setMarkdown(fullText, true)
            }
            quoteView = view

            this.container.addView(view)
        }
    }

    private fun bindData() {
        val blocksSocial = data?.socialBlock
        // The time is formatted with the "d MMMM yyyy, HH:mm" pattern, and the date stays null
        // when the block has no time.
        val time = blocksSocial?.time?.let { time ->
            DateHelper(context).formatWithPattern(time, "d MMMM yyyy, HH:mm", true)
        }
        avatarView?.let { view ->
            val picasso = Picasso.get()
            val avatar = data?.socialBlock?.avatar
            // Avatars whose path starts with "/data/" are loaded from a local file, and any other
            // value is treated as a URL.
            val creator: RequestCreator = if (avatar?.startsWith("/data/") == true) {
                picasso.load(File(avatar))
            } else {
                // A null or empty avatar is replaced with a fixed non-empty URL string so load
                // always receives a path, and the circle placeholder and error drawables fill the
                // image.
                picasso.load(if (avatar.isNullOrEmpty()) "http://null" else avatar)
            }
            creator.resize(36.dpToPxInt(context), 36.dpToPxInt(context))
                    .centerCrop()
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(view)
        }
        // The name may contain HTML. API 24 and above use the legacy parsing mode, and older
        // versions fall back to the deprecated single-argument overload.
        nameView?.text = data?.socialBlock?.name?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return@let Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            }
            @Suppress("DEPRECATION")
            return@let Html.fromHtml(it)
        }
        usernameView?.text = data?.socialBlock?.username
        dateView?.text = time
        contentView?.apply {
            setMarkdown(data?.getDisplayText(context), expanded)
        }
        mediaView?.apply {
            // mediaList reparses the JSON on every access, so each bind yields fresh MediaItem
            // objects.
            setMedias(data?.mediaList)
            customMediaLongClickListener = object : MediaLongClickListener {
                override fun onLongClick(mediaItem: MediaItem?) {
                    this@SocialBlockView.mediaLongClickListener?.onLongClick(mediaItem)
                }
            }
        }

        // Tweets show the verify icon only when the block is marked verified, and Telegram posts
        // always hide it. Other types leave the icon as it was.
        when (data?.type) {
            "tweet" -> {
                verifyIconView?.visibility = if (data?.socialBlock?.verified == true) View.VISIBLE else View.GONE
            }
            "telegram" -> {
                verifyIconView?.visibility = View.GONE
            }
        }
    }

    fun setData(newData: Data) {
        // Data is a data class, so equality includes the Gson instance, and an equal value skips
        // both the rebuild and the bind.
        if (this.data == newData) return
        // Views are only rebuilt when the type or the social block itself changed
        val newHash = newData.idHash()
        // The first call always rebuilds, because null.let compares null with an Int and yields
        // false. Later calls rebuild only when the new hash differs from the old one.
        val reBuild = this.data?.idHash().let { it == newHash }
        this.data = newData
        if (!reBuild) rebuildViews()
        bindData()
    }

    data class Data(
            val type: String?,
            val socialBlock: Embeds.DBBlockSocial?,
            private val gson: Gson
    ) {
        companion object {
            fun create(type: String?, socialBlock: Embeds.DBBlockSocial?, gson: Gson) = Data(type, socialBlock, gson)
        }

        /**
         * The Gson instance is left out, so two Data values with the same type and block share one
         * hash even when they use different Gson instances.
         */
        fun idHash() = Objects.hash(type, socialBlock)

        /**
         * The file type is chosen in order: the mediaType checks come first, then type 2 gives
         * iframe. For type 1, a media URL containing ".gif" gives gif, and a videoType of 0 or a
         * URL containing ".mp4" gives mp4. Anything else is jpg. For example, type 1 with
         * videoType 0 and a ".gif" URL becomes gif, because that check runs first.
         */
        private fun toMediaItem(medium: SocialMedium?): MediaItem? {
            if (medium == null) {
                return null
            }

            val fileType = when {
                LeonardoOsnova.isGif(medium.mediaType) -> "gif"
                LeonardoOsnova.isMp4(medium.mediaType) -> "mp4"
                medium.type == 2 -> "iframe"
                medium.type == 1 && medium.getMediaUrl?.contains(".gif") == true -> "gif"
                medium.type == 1 && (medium.videoType == 0 || medium.getMediaUrl?.contains(".mp4") == true) -> "mp4"
                else -> "jpg"
            }

            return MediaItem(
                    coverUuid = null,
                    coverUrl = medium.getThumbnailUrl,
                    mediaUrl = if (fileType == "jpg") medium.getThumbnailSource() else medium.getMediaUrl,
                    originalUrl = if (fileType == "jpg") medium.getThumbnailSource() else medium.getMediaUrl,
                    title = null,
                    thumb = Embeds.DBThumb(
                            uuid = null,
                            width = medium.thumbnailWidth,
                            height = medium.thumbnailHeight,
                            type = fileType,
                            color = null,
                            extService = null
                    ),
                    extService = null
            )
        }

        val mediaList: List<MediaItem>
            get() {
                val socialMediaList = try {
                    // The anonymous TypeToken subclass keeps the generic List<SocialMedium> type,
                    // so Gson builds SocialMedium elements. Malformed JSON yields an empty list.
                    gson.fromJson<List<SocialMedium>>(socialBlock?.media, object : TypeToken<List<SocialMedium>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    listOf<SocialMedium>()
                }

                val list = ArrayList<MediaItem>()
                // toMediaItem returns null for null elements, and those are dropped from the
                // result.
                socialMediaList.map { medium ->
                    toMediaItem(medium)?.let { list.add(it) }
                }
                return list
            }

        fun getDisplayText(context: Context): String? {
            // Non-empty text is returned as is. With no text and no media, the result is either a
            // cannot-render message or a "more" message carrying the URL, depending on whether a
            // URL exists. When there is media but no text, it returns null.
            val text = when {
                !socialBlock?.text.isNullOrEmpty() -> socialBlock?.text.toString()
                socialBlock?.media.isNullOrEmpty() -> {
                    if (socialBlock?.url.isNullOrEmpty()) {
                        context.getString(R.string.block_social_cannot_render)
                    } else {
                        context.getString(R.string.block_social_content_more, socialBlock?.url)
                    }
                }
                else -> {
                    null
                }
            }
            return text
        }
    }
}
