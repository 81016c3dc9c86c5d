/*
 * Renders the header row of an entry card as a FrameLayout, with a normal header and a promo
 * header of which only one is shown. setData stores a mutable Data and rebuilds every view and
 * click listener through setup. setDate, setPinned and setSubscribed change fields of that same
 * stored Data and redraw only the affected views. Clicks go out through Listener. The injected
 * Auth decides what users without a subsite can see and do.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import ru.galnelio.osnova.common.R as CommonR
import ru.galnelio.osnova.databinding.WidgetEntryTopBinding
import ru.galnelio.osnova.db.entities.DBSubsite.SubsiteSubType
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.ktx.concat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.setDrawableEndRes
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.util.helper.DateHelper
import ru.elbevik.app.torravo.R

/**
 * Hilt injects auth into this view through the Hilt_EntryTopView base, and setup reads it on every
 * bind.
 */
@AndroidEntryPoint(FrameLayout::class)
class EntryTopView(context: Context, attrs: AttributeSet?) : Hilt_EntryTopView(context, attrs) {

    /**
     * Extends AuthListener so that a subscribe tap from a user without a subsite can be sent out
     * as onAuthChanged instead.
     */
    interface Listener : AuthListener {

        /**
         * The callback gets the resulting subscription state, which the view writes back into its
         * Data before redrawing both subscribe buttons.
         */
        fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit)

        fun onMenuClick(entryId: Int, entryTag: String)

        fun onOpenProfile(entryAuthorId: Int)

        fun onSubsiteClick(subsiteId: Int) {}
    }

    /**
     * setup compares only against Timeline: the promo header, the menu icon rule and the mini
     * subscribe button depend on it, and the other screens are treated alike.
     */
    sealed class EntryScreen {

        object Entry : EntryScreen()

        object Subsite : EntryScreen()

        object Timeline : EntryScreen()

        object Discovery : EntryScreen()

        object Favorites : EntryScreen()
    }

    /**
     * The var fields are changed in place by the setters and by the subscribe callback. The click
     * lambdas built in setup capture this same instance, so a later click reads the updated
     * values.
     */
    data class Data(
        // Entry
        val screen: EntryScreen,
        val showSubsiteBadge: Boolean,
        val entryId: Int?,
        private val entryType: Int?,
        var entryDate: Long?,
        var entryIsPinned: Boolean?,
        var entryIsPromoted: Boolean,
        val entryTag: String,
        // Repost
        var isRepost: Boolean,
        private val repostsCount: Int?,
        private val repostAuthorId: Int?,
        private val repostAuthorName: String?,
        // Entry.Likes
        private var likesIsLiked: Int?,
        private val likesIsLikesHidden: Boolean?,
        private var likesSumm: Int?,
        private var likesCount: Int?,
        // Entry.Author
        val authorId: Int?,
        val authorType: SubsiteSubType?,
        val authorName: String?,
        val authorAvatarUrl: String?,
        val authorIsVerified: Boolean?,
        // Entry.Subsite
        val subsiteId: Int?,
        val subsiteTag: String?,
        val subsiteType: SubsiteSubType?,
        val subsiteName: String?,
        var subsiteIsSubscribed: Boolean?,
        val subsiteAvatarUrl: String?,
        val subsiteIsVerified: Boolean?
    ) {

        companion object {

            /**
             * A missing author, subsite, likes or counters object leaves every field taken from it
             * null.
             */
            fun fromEntry(screen: EntryScreen, entry: EntryPojoMini, showSubsiteBadge: Boolean): Data =
                Data(
                    screen = screen,
                    showSubsiteBadge = showSubsiteBadge,
                    entryId = entry.id,
                    entryType = entry.type,
                    entryDate = entry.date,
                    entryIsPinned = entry.isPinned,
                    entryIsPromoted = entry.isPromoted,
                    entryTag = entry.inAppTagName,
                    isRepost = entry.isRepost,
                    repostsCount = entry.counters?.reposts,
                    repostAuthorId = entry.repostAuthorId,
                    repostAuthorName = entry.repostAuthor?.name,
                    likesIsLiked = entry.likes?.isLiked,
                    likesIsLikesHidden = entry.likes?.isHidden,
                    likesSumm = entry.likes?.summ,
                    likesCount = entry.likes?.count,
                    authorId = entry.author?.id,
                    authorType = entry.author?.subsiteSubType,
                    authorName = entry.author?.name,
                    authorAvatarUrl = entry.author?.avatarUrl,
                    authorIsVerified = entry.author?.isVerified,
                    subsiteId = entry.subsite?.id,
                    subsiteTag = entry.subsite?.inAppTagName,
                    subsiteType = entry.subsite?.subsiteSubType,
                    subsiteName = entry.subsite?.name,
                    subsiteIsSubscribed = entry.subsite?.isSubscribed,
                    subsiteAvatarUrl = entry.subsite?.avatarUrl,
                    subsiteIsVerified = entry.subsite?.isVerified
                )
        }

        /**
         * Counted as an older sponsor kind when choosing the promo label.
         */
        val isSubsiteCompany get() = subsiteType == SubsiteSubType.COMPANY
    }

    private companion object {

        /**
         * With wide titles off, a title longer than 30 chars is cut to 27 chars plus an ellipsis.
         */
        private const val EXCESSIVE_TITLE_LENGTH = 30
    }

    @Inject lateinit var auth: Auth

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding = WidgetEntryTopBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Null until setData is called. The setters then only touch the views.
     */
    private var data: Data? = null

    var listener: Listener? = null

    private fun refresh() {
        data?.let { setup(it) }
    }

    private fun showDate(date: Long) {
        // Unlike setup, this also hides the date text when the formatter returns null or empty.
        val time = DateHelper(context).formatTimeAgo(date)
        binding.defaultHeader.dateText.text = time
        binding.defaultHeader.dateText.isVisible = time.isNullOrEmpty().not()
    }

    private fun updatePinIcon(isPinned: Boolean, withTransition: Boolean) {
        // The transition must begin before the visibility change so that the change is animated.
        if (withTransition) TransitionManager.beginDelayedTransition(binding.defaultHeader.root)
        binding.defaultHeader.pinIcon.isVisible = isPinned
    }

    /**
     * When initialized is false, both buttons look unsubscribed whatever isSubscribed says.
     */
    private fun updateSubscribeButtons(initialized: Boolean, isSubscribed: Boolean) {
        binding.defaultHeader.miniSubscribeButton.updateState(
            subscribed = initialized && isSubscribed,
            compact = true,
            animate = false
        )
        binding.promoHeader.subscribeButton.updateState(
            subscribed = initialized && isSubscribed,
            compact = true,
            animate = false
        )
    }

    private fun setup(data: Data) {
        // Captured once per bind. The subscribe callback reuses this value, while the click
        // handlers read auth again.
        val noSubsite = !auth.hasSubsite
        val authorIsPersonal = data.authorType == SubsiteSubType.PERSONAL_BLOG
        // the entry lives in the author's own blog
        val showAuthorOnly = data.subsiteId == data.authorId
        // A personal-blog subsite is never shown as the subsite, even on a repost.
        val showSubsite = (data.showSubsiteBadge || data.isRepost) &&
            data.subsiteType != SubsiteSubType.PERSONAL_BLOG
        val subsiteImage = if (showSubsite && !showAuthorOnly) data.subsiteAvatarUrl else data.authorAvatarUrl
        Picasso.get()
            .load(subsiteImage)
            .resize(24.dpToPxInt(context), 24.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(binding.defaultHeader.subsiteAvatarImageView)
        fun CharSequence.excessive() = length > EXCESSIVE_TITLE_LENGTH
        val showWideTitle = context.resources.getBoolean(CommonR.bool.show_wide_title)

        // Example: a 35-char name with show_wide_title false becomes its first 27 chars followed
        // by "…".
        fun bypassTitle(showWideTitle: Boolean, title: String?) = if (!showWideTitle && title?.excessive() == true) {
            title.substring(0, EXCESSIVE_TITLE_LENGTH - 3) concat "…"
        } else {
            title
        }

        val showTitle =
            bypassTitle(showWideTitle, if (showSubsite && !showAuthorOnly) data.subsiteName else data.authorName)
        val hasSubsiteVerifiedBadge = data.subsiteIsVerified == true
        // uses the same condition as the author button visibility set below
        val hasAuthorVerifiedBadge = !hasSubsiteVerifiedBadge && data.authorIsVerified == true &&
            !noSubsite && showSubsite && !showAuthorOnly
        Unit.let {
            binding.defaultHeader.subsiteNameTextView.text = showTitle
            binding.defaultHeader.subsiteNameTextView.setDrawableEndRes(
                if (hasSubsiteVerifiedBadge) R.drawable.osnova_theme_ic_verification else 0
            )
            binding.defaultHeader.subsiteButton.setOnClickListener {
                // Resolved at click time, in this order. A personal-blog author with no subsite
                // badge opens the author. A title showing the subsite opens the subsite. Otherwise
                // the author opens only when the user has a subsite.
                val entryAuthorIdIndicatedBySubsite = when {
                    !showSubsite && authorIsPersonal -> {
                        data.authorId
                    }
                    showSubsite && !showAuthorOnly -> {
                        data.subsiteId
                    }
                    auth.hasSubsite -> /* default */ {
                        data.authorId
                    }
                    else -> {
                        // Reached when the user has no subsite and the title shows the author.
                        // With showAuthorOnly this id equals authorId.
                        data.subsiteId
                    }
                }

                // A null id sends no callback.
                entryAuthorIdIndicatedBySubsite?.let { listener?.onOpenProfile(it) }
            }
        }
        Unit.let {
            binding.defaultHeader.authorNameTextView.text = data.authorName
            binding.defaultHeader.authorNameTextView.setDrawableEndRes(
                if (hasAuthorVerifiedBadge) R.drawable.osnova_theme_ic_verification else 0
            )
            // The author appears as a second button only when the title shows a different subsite
            // and the user has a subsite.
            binding.defaultHeader.authorButton.isVisible = !noSubsite && showSubsite && !showAuthorOnly
            binding.defaultHeader.authorButton.setOnClickListener { data.authorId?.let { listener?.onOpenProfile(it) } }
        }
        Unit.let {
            // The casts require both buttons to sit in a FlexboxLayout. The 6dp end margin leaves
            // room for the verification drawable.
            binding.defaultHeader.subsiteButton.layoutParams =
                (binding.defaultHeader.subsiteButton.layoutParams as FlexboxLayout.LayoutParams).apply {
                    marginEnd = if (hasSubsiteVerifiedBadge) 6.dpToPxInt(context) else 0
                }
            binding.defaultHeader.authorButton.layoutParams =
                (binding.defaultHeader.authorButton.layoutParams as FlexboxLayout.LayoutParams).apply {
                    marginEnd = if (hasAuthorVerifiedBadge) {
                        6.dpToPxInt(context)
                    } else {
                        0
                    }
                }
        }
        Unit.let {
            // A null date is formatted as 0L. Visibility is left as it is, unlike in showDate.
            binding.defaultHeader.dateText.text = DateHelper(context).formatTimeAgo(data.entryDate ?: 0L)
        }
        binding.defaultHeader.menuIcon.setOnClickListener {
            data.entryId?.let { entryId -> listener?.onMenuClick(entryId, data.entryTag) }
        }
        // No animation when binding fresh data.
        updatePinIcon(data.entryIsPinned == true, false)

        // Declared locally so that it can capture the setup-time noSubsite and the Data instance
        // shared with the click handlers.
        fun SubscribeButton3.setupSubscribeListener(data: Data) {
            this.listener = object : SubscribeButton3.Listener {
                override fun onClick() {
                    // auth is checked at tap time, so a user who gained a subsite after binding
                    // can subscribe.
                    if (!auth.hasSubsite) {
                        this@EntryTopView.listener?.onAuthChanged()
                        return
                    }

                    this@EntryTopView.listener?.apply {
                        val subsiteId = data.subsiteId
                        val subsiteTag = data.subsiteTag
                        // True only when the stored state is explicitly false. A null state gives
                        // false.
                        val isSubscribed = data.subsiteIsSubscribed == false

                        // A missing or zero subsite id, or a null tag, ends the tap with no
                        // callback.
                        if (subsiteId == null || subsiteId == 0 || subsiteTag == null) return

                        // Example: a tap while unsubscribed sends true, and a callback of true
                        // stores true and shows both buttons as subscribed.
                        onSubscribeClick(subsiteId, subsiteTag, isSubscribed) {
                            data.subsiteIsSubscribed = it
                            updateSubscribeButtons(!noSubsite, it)
                        }
                    }
                }
            }
        }

        // entryIsPromoted has an effect only on Timeline.
        val dataIsPromoted = data.screen == EntryScreen.Timeline && data.entryIsPromoted
        // Compared against a fixed subsite name literal.
        val subsiteIsSponsor = data.subsiteName == "Промо"
        val subsiteIsOldSponsor = data.isSubsiteCompany

        // Exactly one header is visible after a bind.
        binding.defaultHeader.root.isVisible = !dataIsPromoted
        binding.promoHeader.root.isVisible = dataIsPromoted
        // A tap on the promo header runs the same profile logic as the default subsite button.
        binding.promoHeader.root.setOnClickListener { binding.defaultHeader.subsiteButton.performClick() }
        with(Picasso.get()) {
            with(data.subsiteAvatarUrl) {
                // A value containing "/data/" is loaded as a local file, and anything else as a
                // URL.
                if (this?.contains("/data/") == true) {
                    load(File(data.subsiteAvatarUrl!!))
                } else {
                    // Picasso rejects an empty path, so null or empty is replaced by a fixed URL
                    // string. The error drawable covers a failed load.
                    load(if (data.subsiteAvatarUrl.isNullOrEmpty()) "http://null" else data.subsiteAvatarUrl)
                }
            }.run {
                resize(24.dpToPxInt(context), 24.dpToPxInt(context))
                centerCrop()
                placeholder(R.drawable.osnova_common_rectangle_placeholder)
                error(R.drawable.osnova_common_rectangle_placeholder)
                into(binding.promoHeader.promoSubsiteAvatar)
            }
        }
        Unit.let {
            binding.promoHeader.promoSubsiteNameTextView.text = data.subsiteName
            binding.promoHeader.promoSubsiteNameTextView.setDrawableEndRes(
                if (hasSubsiteVerifiedBadge) R.drawable.osnova_theme_ic_verification else 0
            )
            // Recommended is shown only when neither sponsor check matches.
            binding.promoHeader.sponsorText.setText(
                if (!subsiteIsSponsor && !subsiteIsOldSponsor) {
                    R.string.promo_recommended
                } else {
                    R.string.promo_sponsor
                }
            )
            // hide for 'sponsored' posts, also
            binding.promoHeader.subscribeButton.isVisible = !subsiteIsSponsor &&
                data.subsiteIsSubscribed == false
            binding.promoHeader.subscribeButton.setupSubscribeListener(data)
        }
        // On other screens the menu icon keeps whatever visibility it already had.
        if (data.screen == EntryScreen.Timeline) {
            if (noSubsite) {
                binding.defaultHeader.menuIcon.visibility = View.GONE
            } else {
                binding.defaultHeader.menuIcon.visibility = View.VISIBLE
            }
        }
        binding.defaultHeader.miniSubscribeButton.apply {
            // Shown on Timeline only while explicitly unsubscribed. A null state keeps it hidden.
            isVisible = data.screen == EntryScreen.Timeline && data.subsiteIsSubscribed == false
            setupSubscribeListener(data)
        }
        // Syncs both buttons after their listeners are set. Users without a subsite always see the
        // unsubscribed look.
        updateSubscribeButtons(!noSubsite, data.subsiteIsSubscribed == true)
    }

    /**
     * Each call rebuilds all views and replaces every click listener created in setup.
     */
    fun setData(data: Data) {
        this.data = data
        refresh()
    }

    /**
     * Goes through showDate, so an empty formatted date also hides the text.
     */
    fun setDate(date: Long) {
        this.data?.entryDate = date
        showDate(date)
    }

    fun setPinned(isPinned: Boolean, withTransition: Boolean) {
        data?.entryIsPinned = isPinned
        // Reads back through data, so with no Data set the pin is hidden whatever isPinned was.
        updatePinIcon(data?.entryIsPinned == true, withTransition)
    }

    /**
     * Unlike the subscribe callback, this reads auth.hasSubsite at call time.
     */
    fun setSubscribed(isSubscribed: Boolean) {
        // With no Data set, the buttons are shown as unsubscribed.
        data?.subsiteIsSubscribed = isSubscribed
        updateSubscribeButtons(auth.hasSubsite, data?.subsiteIsSubscribed == true)
    }
}
