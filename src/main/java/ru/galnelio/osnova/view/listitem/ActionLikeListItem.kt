/*
 * Renders a comment's rating row in a RecyclerView: an up button, a down button, a signed rating
 * count and an optional strip of liker avatars. createViewHolder inflates the view binding, and
 * bindViewHolder repaints every view from data.commentLikes and data.avatars on each bind. Clicks
 * on the buttons and the avatar area go to the Listener passed to setListener; until one is set,
 * clicks do nothing. getId ties each row to its comment id.
 */
package ru.galnelio.osnova.view.listitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemActionLikeBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.ktx.setRippleColor
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R
import java.util.Locale

data class ActionLikeListItem(private val data: Data) : OsnovaListItem {
    interface Listener {
        fun onLikersClick(commentId: Int)
        fun onRatingUp()
        fun onRatingDown()
    }
    /**
     * Declared outside the data-class constructor, so it takes no part in equals or hashCode; a
     * null listener turns every click into a no-op.
     */
    private var listener: Listener? = null
    fun setListener(listener: Listener?) { this.listener = listener }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        super.onViewAttached(holder, position)
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        super.onViewDetached(holder, position)
    }

    override fun matchesFilter(constraint: String, item: Any?): Boolean {
        return super.matchesFilter(constraint, item)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemActionLikeBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val context = holder.itemView.context
        val binding = holder.binding

        val likes = data.commentLikes
        // A missing CommentLikes gives a rating of 0 and a null liked state, which equals neither
        // 1 nor -1, so both buttons draw as neutral.
        val summ = likes?.summ ?: 0
        val liked = likes?.isLiked

        // A liked value of 1 fills the up layout with the positive colour and -1 fills the down
        // layout with the negative colour; any other value leaves both transparent.
        binding.ratingUpLayout.setBackgroundColor(ContextCompat.getColor(context, if (liked == 1) R.color.osnova_theme_skins_ButtonPrimaryPositive else android.R.color.transparent))
        binding.ratingDownLayout.setBackgroundColor(ContextCompat.getColor(context, if (liked == -1) R.color.osnova_theme_skins_ButtonPrimaryNegative else android.R.color.transparent))

        // While up is active, the button gets the plain selectable background over its filled
        // layout; otherwise it gets the ripple that setRippleColor builds in the positive colour.
        binding.ratingUp.background = when (liked) {
            1 -> context.getSelectableBackground()
            else -> context.setRippleColor(binding.ratingUp, R.color.osnova_theme_skins_ButtonPrimaryPositive)
        }

        // White on the filled background when active, the secondary text colour when neutral; the
        // down button below mirrors this with -1.
        binding.ratingUp.setImageDrawable(DrawableHelper.getTintedDrawable(context, R.drawable.osnova_theme_ic_rating_up, if (liked == 1) android.R.color.white else R.color.osnova_theme_skins_TextSecondaryDefault))

        binding.ratingDown.background = when (liked) {
            -1 -> context.getSelectableBackground()
            else -> context.setRippleColor(binding.ratingDown, R.color.osnova_theme_skins_ButtonPrimaryNegative)
        }

        binding.ratingDown.setImageDrawable(DrawableHelper.getTintedDrawable(context, R.drawable.osnova_theme_ic_rating_down, if (liked == -1) android.R.color.white else R.color.osnova_theme_skins_TextSecondaryDefault))

        // Only positive sums get an explicit plus, because %d already prints a minus: summ 5 shows
        // "+5" in the positive colour, -3 shows "-3" in the negative colour, and 0 shows "0" in
        // the secondary colour.
        val text: String
        when {
            summ == 0 -> {
                text = "%d"
                binding.rating.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextSecondaryDefault))
            }
            summ > 0 -> {
                text = "+%d"
                binding.rating.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonPrimaryPositive))
            }
            else -> {
                text = "%d"
                binding.rating.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonPrimaryNegative))
            }
        }

        binding.rating.text = String.format(Locale.getDefault(), text, summ)

        // The avatar strip and the press feedback on infoLayout appear only when at least one
        // avatar URL is present; with none, a null background removes the feedback.
        if (data.avatars.isNotEmpty()) {
            binding.avatars.setAvatars(data.avatars)
            binding.avatars.visibility = View.VISIBLE
            binding.infoLayout.background = context.getSelectableBackground()
        } else {
            binding.avatars.visibility = View.GONE
            binding.infoLayout.background = null
        }

        binding.infoLayout.isClickable = data.avatars.isNotEmpty()

        binding.infoLayout.setOnClickListener { onAvatarsClick(it) }
        binding.ratingUp.setOnClickListener { onRatingUpClick(it) }
        binding.ratingDown.setOnClickListener { onRatingDownClick(it) }
    }

    private fun onAvatarsClick(view: View) {
        // setOnClickListener in bindViewHolder runs after isClickable is set and makes infoLayout
        // clickable again, so this check is what stops an avatar-less row from reporting a likers
        // click.
        if (data.avatars.isEmpty()) return
        listener?.onLikersClick(data.commentId)
    }

    private fun onRatingUpClick(view: View) {
        listener?.onRatingUp()
    }

    private fun onRatingDownClick(view: View) {
        listener?.onRatingDown()
    }

    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        return super.bindPartial(holder, position, payloads)
    }

    /**
     * The stable id is the comment id, so two rows for the same comment share an id.
     */
    override fun getId(): Long {
        return data.commentId.toLong()
    }

    override fun getChangePayload(newItem: OsnovaListItem?): Bundle? {
        return super.getChangePayload(newItem)
    }

    override fun getContentHash(): Int {
        return super.getContentHash()
    }

    override fun getItemType() = 1
    override fun isVisible() = false

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    private class ViewHolder(
        val binding: ListitemActionLikeBinding
    ) : BaseViewHolder(binding.root)

    /**
     * commentLikes and avatars default to absent and empty, which bind as a zero rating, neutral
     * buttons and a hidden avatar strip.
     */
    data class Data(
        val commentId: Int,
        val commentLikes: Embeds.CommentLikes? = null,
        val avatars: List<String> = emptyList()
    )

}
