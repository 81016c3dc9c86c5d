/*
 * Renders and handles the action footer under a feed entry: comments, bookmark, repost, share, the
 * up/down rating and a views counter, plus an optional comment editor created on demand. Callers
 * map an entry model into Data through bindPojo, bindPojoMini or bindData, which stores it and
 * runs updateCounters to refresh every control. Click handlers check network and account, change
 * the stored Data in place, redraw the affected control and report the change to the Listener.
 * Rating and views share one slot, so at most one of them is visible after a bind. Editor methods
 * do nothing until initCommentView has created the editor.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.cmtt.app_debug.DebugFeatures

import dagger.hilt.android.AndroidEntryPoint

import java.text.DecimalFormat
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Job

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.WidgetEntryBottomBinding
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.drawable.SelectorDrawable
import ru.galnelio.osnova.ktx.concat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.pinToParent
import ru.galnelio.osnova.ktx.relayoutParents
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.elbevik.app.torravo.R

/**
 * Custom footer view whose Hilt-injected fields are read only inside click handlers and
 * updateCounters, which run after construction.
 */
@AndroidEntryPoint(FrameLayout::class)
class EntryBottomView(
    context: Context,
    attrs: AttributeSet?
) : Hilt_EntryBottomView(context, attrs) {
    /**
     * Display state for one entry. The var fields are overwritten by the bookmark and vote
     * handlers, so the instance passed to bindData reflects the user's optimistic changes. In
     * isLiked, 1 means upvoted, -1 downvoted and 0 not voted.
     */
    data class Data(
        val entryId: Int?,
        val entryType: Int?,
        val isCommentsEnabled: Boolean?,
        val isShareEnabled: Boolean = false,
        val commentsCount: Int?,
        val commentsSeenCount: Int?,
        val repostsCount: Int?,
        val repostAuthorId: Int?,
        var isFavorite: Boolean?,
        var favoritesCount: Int?,
        val isLikesEnabled: Boolean?,
        var isLiked: Int?,
        val isLikesHidden: Boolean?,
        var likesSumm: Int?,
        var likesCount: Int?,
        val isFavoriteEnabled: Boolean,
        val isRepostEnabled: Boolean,
        val isViewsCountEnabled: Boolean,
        val isRepostedByMe: Boolean?,
        var viewsCount: Int?,
        val tag: String? = null,
        val isEntryPromoted: Boolean = false
    )

    /**
     * Callbacks raised by the footer. The view only shows the new state and reports it; any
     * network work is left to the implementer.
     */
    interface Listener : AuthListener {
        fun onFavoriteChanged(entryId: Int, favorite: Boolean)
        fun onShareClick(entryId: Int)
        fun onLikeClick(entryId: Int)
        fun onRate(entryId: Int, rating: Int): Job?
        fun onCommentsClick(view: View, hasNewComments: Boolean) {}
        fun showError(error: Int)
        fun onShareClick() {}
        fun onRepostsClick(entryId: Int) {}
        /**
         * Default returns a Job that is already complete, so an implementer that does not vote
         * still returns a finished Job.
         */
        fun vote(entryId: Int, sign: Int): Job = Job().apply { complete() }
        fun onMoreClick(entryId: Int) {}
        fun onNewCommentsClick() {}
    }

    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var auth: Auth

    var listener: Listener? = null

    private var data: EntryBottomView.Data? = null

    private var commentCreateView: CommentCreateView? = null
    /**
     * Read only by updateCounters, so a change shows after the next bind.
     */
    private var newCommentsEnabled: Boolean = true

    /**
     * Inflated straight into this FrameLayout, so the binding root is this view's only child until
     * the comment editor is added.
     */
    private val binding = WidgetEntryBottomBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until initCommentView has created the editor.
     */
    val commentText: String?
        get() = commentCreateView?.text

    /**
     * Placeholder "0" texts and a neutral arrow tint keep the footer from looking empty before the
     * first bind replaces them.
     */
    init {
        binding.repostText.text = "0"
        binding.commentsText.text = "0"
        binding.ratingCount.text = "0"
        val icon = DrawableHelper
            .getTintedDrawable(context,
                R.drawable.osnova_theme_ic_rating_up_2,
                R.color.osnova_theme_skins_RatingNormal)
        binding.ratingUpIcon.setImageDrawable(icon)
        binding.ratingDownIcon.setImageDrawable(icon)
    }

    /**
     * Writes the new bookmark state into Data first, so that updateBookmark redraws from the new
     * values.
     */
    private fun updateFavorite(entryId: Int, isFavorite: Boolean, favoritesCount: Int) {
        data?.isFavorite = isFavorite
        data?.favoritesCount = favoritesCount
        listener?.onFavoriteChanged(entryId, isFavorite)
        updateBookmark()
    }

    /**
     * The Job returned by onRate is not awaited; the footer redraws with animation right away,
     * whatever the outcome.
     */
    private fun updateLikes(rating: Int, summ: Int?, count: Int?) {
        data?.isLiked = rating
        data?.likesSumm = summ
        data?.likesCount = count
        // onRate is skipped when entryId is null, but the local state and the redraw still change.
        data?.entryId?.let { listener?.onRate(it, rating) }
        updateRating(true)
    }

    /**
     * Redraws the bookmark icon and tint, then replaces the click listener, so every bind or
     * toggle leaves exactly one listener.
     */
    private fun updateBookmark() {
        binding.run {
            faveIcon.apply {
                setImageResource(
                    if (data?.isFavorite == true) R.drawable.osnova_theme_ic_entry_feed_bookmark_filled
                    else R.drawable.osnova_theme_ic_entry_feed_bookmark
                )
                drawable.mutate().setTint(
                    ContextCompat.getColor(context,
                        if (data?.isFavorite == true) R.color.osnova_theme_skins_ButtonPrimaryDefault
                        else R.color.osnova_theme_skins_TextSecondaryDefault
                    )
                )
            }
        }
        binding.faveButton.run {
            visibility = if (data?.isFavoriteEnabled == true) View.VISIBLE else View.GONE
            setOnClickListener {
                if (networkManager.isConnected()) {
                    // Guests are sent to onAuthChanged rather than toggled; without a connection
                    // only an error is shown.
                    if (auth.hasSubsite) {
                        // Toggle state
                        val isFavorite = data?.isFavorite == true
                        val favoritesCount = data?.favoritesCount ?: 0
                        val entryId = data?.entryId ?: 0
                        // Optimistic count: bookmarked with 5 saves becomes not bookmarked with 4,
                        // and unbookmarked with 5 becomes bookmarked with 6.
                        updateFavorite(entryId, !isFavorite, if (isFavorite) favoritesCount - 1 else favoritesCount + 1)
                        it.isHapticFeedbackEnabled = true
                        it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    } else listener?.onAuthChanged()
                } else listener?.showError(R.string.error_network_connection)
            }
        }
    }

    /**
     * Full redraw from Data in a fixed order: comments, bookmark, repost, share, rating, views,
     * then a parent relayout so that changed sizes take effect.
     */
    private fun updateCounters(animated: Boolean) {
        // Set comments pojo
        val commentsCount = data?.commentsCount ?: 0
        // A null seen count is treated as all seen, so no "+N" badge. With 15 comments and 12
        // seen, commentsNew is 3.
        val commentsSeenCount = data?.commentsSeenCount ?: commentsCount
        val commentsNew = commentsCount - commentsSeenCount
        binding.commentsIcon.drawable.mutate().setTint(
            ContextCompat.getColor(context, if (commentsNew > 0 && newCommentsEnabled) {
                R.color.osnova_theme_skins_IconActive
            } else {
                R.color.osnova_theme_skins_TextSecondaryDefault
            }))
        binding.commentsNewText.apply {
            visibility = if (commentsNew > 0 && newCommentsEnabled) View.VISIBLE else View.GONE
            // The "+N" label and the total below swap places: at most one of them is visible.
            text = String.format(Locale("ru", "RU"), "+%,d", commentsNew)
        }
        binding.commentsText.apply {
            visibility = if (commentsNew > 0 && newCommentsEnabled) View.GONE else View.VISIBLE
            // Zero comments shows the "discuss" call to action instead of a number.
            text = if (commentsCount > 0) {
                if (commentsCount < 1000) {
                    String.format(Locale("ru", "RU"), "%,d", commentsCount)
                } else if (commentsCount < 1000000) {
                    // Thousands use one optional decimal: 1234 gives 1.234, formatted as "1.2",
                    // then "1.2K". The replace turns a locale comma separator into a dot.
                    DecimalFormat("#.#").format(commentsCount.toDouble().div(1000)).replace(",", ".").concat("K")
                } else if (commentsCount >= 1000000) {
                    DecimalFormat("#.#").format(commentsCount.toDouble().div(1000000)).replace(",", ".").concat("M")
                } else commentsCount.toString()
            } else context.getString(R.string.action_discuss)
        }
        binding.commentsButton.apply {
            // The Data tag goes onto the button so the listener can read it from the view passed
            // to onCommentsClick.
            tag = data?.tag
            visibility = if (data?.isCommentsEnabled == true) View.VISIBLE else View.GONE
            setOnClickListener { onCommentsClick(this@EntryBottomView, it) }
        }

        // Set favorites pojo
        updateBookmark()

        // Set reposts pojo
        val subsite = auth.getCurrentSubsite()
        val sliteId = subsite?.id
        val repostsCount = data?.repostsCount ?: 0
        // Counts as reposted only when there is at least one repost and it is either flagged as
        // the user's own or its author id equals the current subsite id.
        val alreadyReposted = repostsCount > 0 && (data?.isRepostedByMe == true || data?.repostAuthorId == sliteId)
        binding.repostIcon.drawable.mutate().setTint(
            ContextCompat.getColor(context, if (alreadyReposted) {
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            } else R.color.osnova_theme_skins_TextSecondaryDefault)
        )
        binding.repostText.run {
            setTextColor(
                ContextCompat.getColor(context, if (alreadyReposted) {
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                } else R.color.osnova_theme_skins_TextSecondaryDefault)
            )
            text = when {
                repostsCount < 1000 -> String.format(Locale("ru", "RU"), "%,d", repostsCount)
                repostsCount < 1000000 -> DecimalFormat("#.#").format(repostsCount.toDouble().div(1000)).replace(",", ".").concat("K")
                repostsCount >= 1000000 -> DecimalFormat("#.#").format(repostsCount.toDouble().div(1000000)).replace(",", ".").concat("M")
                else -> repostsCount.toString()
            }
            // With no reposts the count text is hidden and only the icon stays.
            visibility = if (repostsCount == 0) View.GONE else View.VISIBLE
        }
        binding.repostButton.run {
            // Needs a signed-in subsite, reposts enabled, entry type 1 and a known repost count;
            // otherwise the button is gone.
            visibility = if (auth.hasSubsite && data?.isRepostEnabled == true
                && data?.entryType?.let { it == 1 } == true
                && data?.repostsCount != null) View.VISIBLE else View.GONE
            setOnClickListener {
                onLikeClick(this@EntryBottomView, it)
            }
        }

        // Set share pojo
        binding.shareButton.apply {
            // Sharing needs no account, so the button shows for guests and signed-in users alike.
            visibility = View.VISIBLE
            setOnClickListener {
                onShareClick(this@EntryBottomView, it)
            }
        }

        // Update rating pojo
        updateRating(animated)
        // Called after updateRating so that the views slot and the rating slot are judged on the
        // same Data.
        updateViewsCount(animated)

        // Relayout
        relayoutParents(this)
    }

    /**
     * Views use Russian-locale digit grouping with no K/M shortening, so 12345 shows as a grouped
     * five-digit number.
     */
    private fun updateViewsCount(animated: Boolean) {
        val viewsCount = data?.viewsCount ?: 0
        binding.hitsTicker.setText(String.format(Locale("ru", "RU"), "%,d", viewsCount), animated)
        // Shown only when enabled and greater than zero; updateRating hides the rating under the
        // same condition.
        binding.hitsLayout.visibility = if (data?.isViewsCountEnabled == true && viewsCount > 0)
            View.VISIBLE else View.GONE
    }

    private fun onCommentsClick(v: EntryBottomView, view: View) {
        // Taken from the badge's visibility, so it is false when new-comment highlighting is
        // switched off, even if unseen comments exist.
        val newCommentsVisible = binding.commentsNewText.visibility == View.VISIBLE
        v.listener?.onCommentsClick(view, newCommentsVisible)
    }

    private fun onLikeClick(view: EntryBottomView, v: View) {
        if (networkManager.isConnected()) {
            if (auth.hasSubsite) {
                view.listener?.onLikeClick(view.data?.entryId ?: 0)
            } else view.listener?.onAuthChanged()
        } else view.listener?.showError(R.string.error_network_connection)
    }

    /**
     * Silently does nothing when entryId is null.
     */
    private fun onShareClick(v: EntryBottomView, view: View) {
        v.data?.entryId?.let { listener?.onShareClick(it) }
    }

    /**
     * Redraws the score text and colour, both arrows' pressed backgrounds, icons and click
     * listeners, and the visibility of the rating block.
     */
    private fun updateRating(animated: Boolean) {
        // Get values
        val hidden = data?.isLikesHidden == true
        // Hidden ratings show a string resource instead of the number, in secondary colour.
        val ratingString = if (hidden) {
            context.getString(R.string.widget_footer_entry_rating_hided)
        } else data?.likesSumm.toString()
        val ratingTextColor = if (hidden) {
            // Gray
            R.color.osnova_theme_skins_TextSecondaryDefault
        } else when {
            // Colour follows the sign of the sum: 0 is gray, positive is green, anything else is
            // red.
            data?.likesSumm == 0 -> {
                // Gray
                R.color.osnova_theme_skins_TextSecondaryDefault
            }
            (data?.likesSumm ?: 0) > 0 -> {
                // Green
                R.color.osnova_theme_skins_ButtonPrimaryPositive
            }
            else -> {
                // Red
                R.color.osnova_theme_skins_ButtonPrimaryNegative
            }
        }
        val ratingResource = data?.isLiked

        // Set properties
        binding.ratingCount.run {
            setText(ratingString, animated)
            setTextColor(ContextCompat.getColor(context, ratingTextColor))
            typeface = TypeFaceHelper.getTypeface(context, "Roboto-Medium.ttf")
        }

        // Up arrow
        binding.ratingUp.run {
            // A circle behind the up arrow marks the user's current upvote; 0 clears the
            // background.
            setBackgroundResource(if (ratingResource == 1) {
                R.drawable.osnova_common_circle_placeholder
            } else 0)
            setOnClickListener { onUpvoteClick(this@EntryBottomView, it) }
        }
        // When the user has not upvoted (0 or -1), the icon is a selector that tints positive only
        // while pressed. Otherwise it is tinted positive permanently.
        binding.ratingUpIcon.setImageDrawable(when {
            ratingResource == -1 -> {
                stateListDrawable(
                    R.drawable.osnova_theme_ic_rating_up_2,
                    R.color.osnova_theme_skins_ButtonPrimaryPositive)
            }
            ratingResource == 0 -> {
                stateListDrawable(
                    R.drawable.osnova_theme_ic_rating_up_2,
                    R.color.osnova_theme_skins_ButtonPrimaryPositive)
            }
            else -> {
                // Tint incoming drawable
                DrawableHelper.getTintedDrawable(
                    context,
                    R.drawable.osnova_theme_ic_rating_up_2,
                    R.color.osnova_theme_skins_ButtonPrimaryPositive
                )
            }
        })

        // Down arrow
        binding.ratingDown.run {
            // Mirror of the up arrow: the circle marks a current downvote.
            setBackgroundResource(if (ratingResource == -1) {
                R.drawable.osnova_common_circle_placeholder
            } else 0)
            setOnClickListener { onDownvoteClick(this@EntryBottomView, it) }
        }
        // Not downvoted (0 or 1) gives a pressed-only negative selector; otherwise the icon is
        // permanently negative.
        binding.ratingDownIcon.setImageDrawable(when {
            ratingResource == 1 -> {
                stateListDrawable(
                    R.drawable.osnova_theme_ic_rating_down_2,
                    R.color.osnova_theme_skins_ButtonPrimaryNegative)
            }
            ratingResource == 0 -> {
                stateListDrawable(
                    R.drawable.osnova_theme_ic_rating_down_2,
                    R.color.osnova_theme_skins_ButtonPrimaryNegative)
            }
            else -> {
                // Tint incoming drawable
                DrawableHelper.getTintedDrawable(
                    context,
                    R.drawable.osnova_theme_ic_rating_down_2,
                    R.color.osnova_theme_skins_ButtonPrimaryNegative
                )
            }
        })

        // Hide rating
        binding.ratingLayout.apply {
            // Visible only when likes are enabled, no views counter is showing in the same slot,
            // and the entry is explicitly not promoted.
            visibility = if (data?.isLikesEnabled == true && !(data?.isViewsCountEnabled == true && (data?.viewsCount ?: 0) > 0)) {
                if (data?.isEntryPromoted == false) View.VISIBLE else View.GONE
            } else View.GONE
        }
    }

    /**
     * Toggles an upvote optimistically. Only signed-in users with a connection get here; others
     * are sent to auth or shown an error.
     */
    private fun onUpvoteClick(view: EntryBottomView, v: View) {
        if (networkManager.isConnected()) {
            if (auth.hasSubsite) {
                val alreadyVoted = view.data?.isLiked == 1

                // Set rating
                val rating = if (alreadyVoted) 0 else 1
                // Removing an upvote lowers the count by one, and adding one raises it by one.
                val likesCount = if (rating == 0) {
                    view.data?.likesCount?.minus(1)
                } else view.data?.likesCount?.plus(1)
                // The sum moves by the vote's weight: from 0 it goes up 1, from 1 down 1, and from
                // -1 (or null) up 2, since the downvote is replaced. For example, a sum of 10 with
                // a downvote becomes 12.
                val likesSumm = when (view.data?.isLiked) {
                    0 -> view.data?.likesSumm?.plus(1)
                    1 -> view.data?.likesSumm?.minus(1)
                    else -> view.data?.likesSumm?.plus(2)
                }

                // Update
                updateLikes(rating, likesSumm, likesCount)
                v.isHapticFeedbackEnabled = true
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            } else view.listener?.onAuthChanged()
        } else view.listener?.showError(R.string.error_network_connection)
    }

    /**
     * Toggles a downvote, mirroring onUpvoteClick.
     */
    private fun onDownvoteClick(view: EntryBottomView, v: View) {
        if (networkManager.isConnected()) {
            if (auth.hasSubsite) {
                val alreadyVoted = view.data?.let {
                    it.isLiked == -1
                } == true

                // Set rating
                val rating = if (alreadyVoted) 0 else -1
                // Adding a downvote raises the count by one; withdrawing it lowers the count by
                // one.
                val likesCount = if (rating == -1) {
                    view.data?.likesCount?.plus(1)
                } else view.data?.likesCount?.minus(1)
                // From 0 the sum drops 1, from 1 it drops 2 since the upvote is replaced, and from
                // -1 (or null) it rises 1 because the downvote is withdrawn.
                val likesSumm = when (view.data?.isLiked) {
                    0 -> view.data?.likesSumm?.minus(1)
                    1 -> view.data?.likesSumm?.minus(2)
                    else -> view.data?.likesSumm?.plus(1)
                }

                // Update
                updateLikes(rating, likesSumm, likesCount)
                v.isHapticFeedbackEnabled = true
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            } else view.listener?.onAuthChanged()
        } else view.listener?.showError(R.string.error_network_connection)
    }

    /**
     * Builds a selector with the icon tinted with the given colour while pressed and with the
     * neutral rating colour otherwise.
     */
    private fun stateListDrawable(@DrawableRes iconRes: Int, @ColorRes pressedColorRes: Int): Drawable {
        return DrawableHelper.createStateListBuilder()
            .withPressedState(SelectorDrawable.DrawableState.create(context)
                .setDrawableRes(iconRes)
                .setTint(pressedColorRes))
            .withNormalState(SelectorDrawable.DrawableState.create(context)
                .setDrawableRes(iconRes)
                .setTint(R.color.osnova_theme_skins_RatingNormal))
            .build()
    }

    /**
     * Maps the compact entry model to Data. The views counter is always off, and bookmark, repost
     * and share are switched on unconditionally.
     */
    fun bindPojoMini(pojo: EntryPojoMini, animated: Boolean) {
        val entryId = pojo.id
        val entryType = pojo.type
        val isCommentsEnabled = pojo.isCommentsEnabled
        val isShareEnabled = true
        val commentsCount = pojo.counters?.comments
        val commentsSeenCount = pojo.commentsSeenCount?.count
        val repostsCount = pojo.counters?.reposts
        val repostAuthorId = pojo.repostAuthor?.id
        val isFavorite = pojo.isFavorited
        val favoritesCount = pojo.counters?.favorites
        val isLikesEnabled = pojo.isLikesEnabled
        val likesUserRating = pojo.likes?.isLiked
        val isLikesHidden = pojo.likes?.isHidden
        val likesSumm = pojo.likes?.summ
        val likesCount = pojo.likes?.count
        val isFavoriteEnabled = true
        val isRepostEnabled = true
        val isViewsCountEnabled = false
        val isRepostedByMe = pojo.isRepostedByMe
        val viewsCount: Int? = null
        val isPromoted = pojo.isPromoted
        bindData(
            Data(
                entryId,
                entryType,
                isCommentsEnabled,
                isShareEnabled,
                commentsCount,
                commentsSeenCount,
                repostsCount,
                repostAuthorId,
                isFavorite,
                favoritesCount,
                isLikesEnabled,
                likesUserRating,
                isLikesHidden,
                likesSumm,
                likesCount,
                isFavoriteEnabled,
                isRepostEnabled,
                isViewsCountEnabled,
                isRepostedByMe, viewsCount,
                isEntryPromoted = isPromoted
            ), animated)
    }

    /**
     * Same mapping as bindPojoMini, except that the debug comments-disabled feature, when enabled,
     * forces comments off whatever the entry allows.
     */
    fun bindPojo(pojo: EntryPOJO, animated: Boolean) {
        val entryId = pojo.id
        val entryType = pojo.type
        val isCommentsEnabled = if (DebugFeatures.instance.commentsDisabled().isEnabled()) false else pojo.isCommentsEnabled
        val isShareEnabled = true
        val commentsCount = pojo.counters?.comments
        val commentsSeenCount = pojo.commentsSeenCount?.count
        val repostsCount = pojo.counters?.reposts
        val repostAuthorId = pojo.repostAuthor?.id
        val isFavorite = pojo.isFavorited
        val favoritesCount = pojo.counters?.favorites
        val isLikesEnabled = pojo.isLikesEnabled
        val likesUserRating = pojo.likes?.isLiked
        val isLikesHidden = pojo.likes?.isHidden
        val likesSumm = pojo.likes?.summ
        val likesCount = pojo.likes?.count
        val isFavoriteEnabled = true
        val isRepostEnabled = true
        val isViewsCountEnabled = false
        val isRepostedByMe = pojo.isRepostedByMe
        val viewsCount: Int? = null
        val isPromoted = pojo.isPromoted
        bindData(
            Data(
                entryId,
                entryType,
                isCommentsEnabled,
                isShareEnabled,
                commentsCount,
                commentsSeenCount,
                repostsCount,
                repostAuthorId,
                isFavorite,
                favoritesCount,
                isLikesEnabled,
                likesUserRating,
                isLikesHidden,
                likesSumm,
                likesCount,
                isFavoriteEnabled,
                isRepostEnabled,
                isViewsCountEnabled,
                isRepostedByMe,
                viewsCount,
                isEntryPromoted = isPromoted
            ), animated)
    }

    /**
     * Keeps a reference rather than a copy, so the handlers above write their changes into the
     * caller's instance.
     */
    fun bindData(data: EntryBottomView.Data, animated: Boolean) {
        this.data = data
        updateCounters(animated)
    }

    /**
     * Collapses the root to 52dp and reveals the actions row. The rating block is shown whenever
     * likes are enabled, without the views and promotion checks that updateRating applies.
     */
    fun expandActions() {
        binding.root.layoutParams = binding.root.layoutParams.apply {
            height = 52.dpToPxInt(context)
        }
        binding.actionsLayout.visibility = View.VISIBLE
        if (data?.isLikesEnabled == true) binding.ratingLayout.visibility = View.VISIBLE
        // Needed so that parents re-measure after the height change.
        relayoutParents(this)
    }

    fun setExpanded(expanded: Boolean) {
        binding.root.layoutParams = binding.root.layoutParams.apply {
            // -2 is WRAP_CONTENT, so expanding lets the content size the footer; collapsed is a
            // fixed 52dp.
            height = if (expanded) -2 else 52.dpToPxInt(context)
        }
    }

    /**
     * This and the other editor delegates below do nothing before initCommentView has run.
     */
    fun setAttachments(attachments: List<OsnovaListItem>) {
        commentCreateView?.setAttachments(attachments)
    }

    fun setAdditionalData(additionalData: CommentCreateView.AdditionalData?) {
        commentCreateView?.setAdditionalData(additionalData)
    }

    fun hasCommentDraft() = commentCreateView?.getHasAttachesOrText() == true

    /**
     * Creates the editor only once; later calls just swap its listener.
     */
    fun initCommentView(listener: CommentCreateView.Listener) {
        if (commentCreateView == null) {
            commentCreateView = CommentCreateView(context).apply {
                id = View.generateViewId()
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
                binding.root.run {
                    // Inserting at the divider's index places the editor before the divider among
                    // the root's children, so the divider is drawn on top of it.
                    val position = indexOfChild(binding.divider)
                    addView(this@apply, position)
                    // Pins the full-size editor to the root's edges so it fills the footer.
                    this.pinToParent(this@apply)
                }
            }
            visibility = View.GONE
        }
        commentCreateView?.listener = listener
    }

    fun resetCommentView() {
        commentCreateView?.clearInput()
    }

    fun addMention(mention: SubsiteMentionModel) {
        commentCreateView?.insertMention(mention)
    }

    fun setCommentDraft(text: String?) {
        commentCreateView?.setDraft(text)
    }

    fun setDivider(visible: Boolean) {
        binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDividerAlpha(alpha: Float) {
        binding.divider.alpha = alpha
    }

    fun setLoading(loading: Boolean) {
        commentCreateView?.setLoading(loading)
    }

    fun setMentions(mentions: List<OsnovaListItem>) {
        commentCreateView?.setMentions(mentions)
    }

    fun setMentionListener(listener: MentionEditText.MentionInputListener) {
        commentCreateView?.setMentionListener(listener)
    }

    /**
     * Takes effect only on the next bind, because it is read only inside updateCounters.
     */
    fun setNewCommentsEnabled(enabled: Boolean) {
        newCommentsEnabled = enabled
    }
}
