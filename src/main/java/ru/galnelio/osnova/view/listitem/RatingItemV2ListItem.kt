/*
 * Renders one rating row: position, subsite name and avatar, an optional rating value with up or
 * down arrows, and a subscribe button, all read from an optional RatingPOJO. createViewHolder
 * inflates the binding, and bindViewHolder fills it and sets both click handlers. A row tap goes
 * to Listener.onSubsiteClick. The button tap checks Auth first, then sends the request through
 * Listener.onSubscribe. Its callback writes the new state back into the shared subsite object and
 * the holder.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemRatingItemV2Binding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.ktx.createColorDrawable
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * Every constructor argument except listener and auth takes part in equals and hashCode, so items
 * built from equal ratings with the same flags and background compare equal.
 */
class RatingItemV2ListItem(
    private val hideSubscribe: Boolean = false,
    private val showRating: Boolean = true,
    private val rating: RatingPOJO? = null,
    @ColorRes private val background: Int = android.R.color.transparent,
    private val listener: Listener,
    private val auth: Auth
) : OsnovaListItem {

    override fun getItemType(): Int = 86

    override fun isVisible(): Boolean = true

    override fun createViewHolder(parent: ViewGroup, resType: Int): RecyclerView.ViewHolder {
        val binding = ListitemRatingItemV2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, resType: Int) {
        val context = holder.itemView.context
        holder as ViewHolder

        // A null rating shows 0. Positions from 10000 up are shown in thousands with integer
        // division, so 12345 becomes "12k" while 9999 stays "9999".
        holder.binding.positionText.text = (rating?.position ?: 0).run {
            if (this < 10000) {
                toString()
            } else {
                "${this / 1000}k"
            }
        }

        holder.binding.titleText.text = rating?.subsite?.name ?: ""

        val picasso = Picasso.get()
        val path = LeonardoOsnova.getSquareCropUrl(rating?.subsite?.avatarUrl, 108)
        // Local files are loaded from disk; a missing address falls back to a dummy URL
        val creator = if (path != null && path.startsWith("/data/")) {
            picasso.load(File(path))
        } else {
            picasso.load(if (path.isNullOrEmpty()) "http://null" else path)
        }
        // The cropped image is shown at 24dp square, and the placeholder also stands in when
        // loading fails.
        creator
            .resize(dpToPxInt(24, context), dpToPxInt(24, context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(holder.binding.avatarImage)

        val isSubscribed = rating?.subsite?.isSubscribed ?: false
        holder.updateSubscribe(isSubscribed)

        // The button is hidden for the signed-in user's own subsite. Otherwise hideSubscribe true
        // keeps it shown whatever the state, while hideSubscribe false shows it only when not yet
        // subscribed. INVISIBLE keeps its space in the layout.
        holder.setSubscribeVisibility(
            !auth.isCurrentSubsite(rating?.subsite?.id)
                    &&
                    if (hideSubscribe) true else !isSubscribed
        )

        // With showRating false, both the rating text and the arrows are hidden, because a null
        // rating and a state of 0 hide them.
        holder.setRating(rating?.rating.takeIf { showRating })
        holder.setPositionArrows(if (showRating) rating?.state ?: 0 else 0)

        holder.setBackground(context.createColorDrawable(background))

        // Both listeners are set on every bind, so a recycled holder reports to the item currently
        // bound to it.
        holder.binding.container.setOnClickListener(::onSubscribeClick)
        holder.binding.subscribeButton.setOnClickListener { onSubscribeButtonClick(holder, it) }
    }

    private fun onSubscribeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        rating?.subsite?.let { listener.onSubsiteClick(it) }
    }

    /**
     * Without a subsite on the account, the tap asks the listener to handle authentication
     * instead. Otherwise it requests the opposite of the current state, with null counting as
     * unsubscribed. The callback stores the result in the subsite object so later binds show it,
     * then updates the button.
     */
    private fun onSubscribeButtonClick(holder: ViewHolder, @Suppress("UNUSED_PARAMETER") view: View) {
        if (auth.hasSubsite) {
            rating?.subsite?.let { subsite ->
                val isSubscribed = subsite.isSubscribed == true
                listener.onSubscribe(subsite.id, subsite.inAppTagName, !isSubscribed) {
                    subsite.isSubscribed = it
                    holder.updateSubscribe(it)
                }
            }
        } else {
            listener.onAuthChanged()
        }
    }

    private fun ViewHolder.updateSubscribe(subscribed: Boolean) {
        binding.subscribeButton.setSubsiteState(subscribed)
    }

    private fun ViewHolder.setBackground(background: Drawable) {
        itemView.background = background
    }

    private fun ViewHolder.setSubscribeVisibility(subscribeVisibility: Boolean) {
        binding.subscribeButton.visibility = if (subscribeVisibility) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A positive state shows only arrowPositive, a negative one only arrowNegative, and 0 hides
     * both; for example, state -3 shows arrowNegative.
     */
    private fun ViewHolder.setPositionArrows(state: Int) {
        binding.arrowPositive.visibility = when (state) {
            0 -> View.GONE
            else -> when {
                state > 0 -> View.VISIBLE
                else -> View.GONE
            }
        }
        binding.arrowNegative.visibility = when (state) {
            0 -> View.GONE
            else -> when {
                state < 0 -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space.
     */
    private fun ViewHolder.setRating(rating: String?) {
        if (!rating.isNullOrEmpty()) {
            binding.ratingText.text = rating
            binding.ratingText.visibility = View.VISIBLE
        } else {
            binding.ratingText.visibility = View.GONE
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RatingItemV2ListItem

        if (hideSubscribe != other.hideSubscribe) return false
        if (showRating != other.showRating) return false
        if (rating != other.rating) return false
        if (background != other.background) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hideSubscribe.hashCode()
        result = 31 * result + showRating.hashCode()
        result = 31 * result + (rating?.hashCode() ?: 0)
        // background is a resource id, so its Int value is added directly.
        result = 31 * result + background
        return result
    }

    private class ViewHolder(val binding: ListitemRatingItemV2Binding) : BaseViewHolder(binding.root)

    /**
     * onAuthChanged, which is called when the account has no subsite, is inherited from
     * AuthListener.
     */
    interface Listener : AuthListener {
        fun onSubsiteClick(subsite: DBSubsite)
        fun onSubscribe(id: Int, inAppTagName: String, subscribe: Boolean, callback: ((Boolean) -> Unit)?)
    }
}
