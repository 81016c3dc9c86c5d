/*
 * Binds one RecyclerView row for a subsite's rating entry: position, name, avatar, rating text,
 * trend arrows, background and a subscribe button. bindViewHolder reads everything from the
 * immutable Data and the shared Auth, and hands clicks to the Listener. A container click reports
 * the subsite id. A button click either toggles the subscription through changeSubscription or,
 * when the user has no own subsite, calls onAuthChanged. The subscription callback writes the
 * result back into the subsite held by Data and redraws the button.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemRatingItemBinding
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.ktx.createColorDrawable
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class RatingItemListItem(
    private val data: Data,
    private val listener: Listener,
    private val auth: Auth
) : OsnovaListItem {
    /**
     * All fields have defaults, so an empty Data draws position 0, a blank title and a placeholder
     * avatar.
     */
    data class Data constructor(
        val forceShowSubscribeButton: Boolean = false,
        val showRating: Boolean = true,
        val ratingPOJO: RatingPOJO? = null,
        val backgroundColorRes: Int = android.R.color.transparent
    )

    interface Listener : AuthListener {
        fun onSubsiteClicked(id: Int)

        fun changeSubscription(id: Int, isSubscribe: Boolean, callback: (isSubscribed: Boolean) -> Unit)
    }

    override fun createViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemRatingItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun bindViewHolder(holderBase: RecyclerView.ViewHolder, position: Int) {
        val context = holderBase.itemView.context
        val holder = holderBase as ViewHolder

        val ratingPOJO = data.ratingPOJO
        val pos = ratingPOJO?.position ?: 0
        // Positions below 10,000 show as they are; larger ones are divided by 1000 with integer
        // division, so 12,345 shows as "12k".
        holder.binding.position.text = if (pos < 10_000) "$pos" else "${pos / 1000}k"
        holder.binding.title.text = ratingPOJO?.subsite?.name ?: ""

        // avatar
        val picasso = Picasso.get()
        val path = LeonardoOsnova.getSquareCropUrl(ratingPOJO?.subsite?.avatarUrl, 108)
        // local files are loaded from disk, everything else as a URL
        val request = if (path != null && path.startsWith("/data/")) {
            // Paths starting with "/data/" are loaded as files on the device rather than as URLs.
            picasso.load(File(path))
        } else {
            // A null or empty path is swapped for a fixed URL string rather than being passed to
            // load, so the placeholder and error drawables still apply.
            picasso.load(if (path.isNullOrEmpty()) "http://null" else path)
        }
        request
            .resize(24.dpToPxInt(context), 24.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(holder.binding.avatarImage)

        // subscribe
        val isSubscribed = ratingPOJO?.subsite?.isSubscribed == true
        // Set on every bind because a recycled holder may still show the previous row's state.
        holder.updateSubscribe(isSubscribed)

        // set subscribe visibility
        val hideSubscribeButton = auth.isCurrentSubsite(ratingPOJO?.subsite?.id) ||
                (ratingPOJO?.subsite?.isSubscribed == true && !data.forceShowSubscribeButton)
        // The button is hidden for the user's own subsite, and for subsites already subscribed
        // unless forceShowSubscribeButton is set. For example, subscribed with force false means
        // hidden.
        holder.setSubscribeVisibility(!hideSubscribeButton)

        // set rating
        holder.setRating(
            if (data.showRating && ratingPOJO != null) ratingPOJO.rating
            else null
        )

        // arrows
        holder.setPositionArrows(
            if (data.showRating && ratingPOJO != null) ratingPOJO.state
            else 0
        )

        // set background
        holder.setBackground(context.createColorDrawable(data.backgroundColorRes))

        // container
        holder.binding.container.setOnClickListener { openSubsite(it) }

        // subscribe
        holder.binding.subscribeButton.setOnClickListener { onSubscribeClick(holderBase, it) }
    }

    override fun getItemType(): Int {
        return 85
    }

    /**
     * Equality and hashCode use only data, so items with equal Data but different listener or auth
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false
        other as RatingItemListItem
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun isVisible(): Boolean {
        return true
    }

    private fun openSubsite(view: View) {
        data.ratingPOJO?.subsite?.let {
            listener.onSubsiteClicked(it.id)
        }
    }

    private fun onSubscribeClick(holderBase: RecyclerView.ViewHolder, view: View) {
        // Without an own subsite the click is passed on as an auth request instead of changing
        // anything.
        if (auth.hasSubsite) {
            data.ratingPOJO?.subsite?.let {
                val isCurrentlySubscribed = it.isSubscribed == true
                // Asks for the opposite of the current state. The callback gets the state that
                // actually resulted, and that value is stored and drawn.
                listener.changeSubscription(it.id, !isCurrentlySubscribed) { newValue ->
                    it.isSubscribed = newValue
                    val holder = holderBase as ViewHolder
                    holder.updateSubscribe(newValue)
                }
            }
        } else {
            listener.onAuthChanged()
        }
    }

    private class ViewHolder(val binding: ListitemRatingItemBinding) : BaseViewHolder(binding.root) {
        fun setBackground(background: Drawable) {
            itemView.background = background
        }

        fun setPositionArrows(state: Int) {
            // A positive state shows the up arrow, a negative one the down arrow, and zero hides
            // both; zero is what bind passes when showRating is off.
            binding.arrowPositive.visibility = if (state > 0) View.VISIBLE else View.GONE
            binding.arrowNegative.visibility = if (state < 0) View.VISIBLE else View.GONE
        }

        fun setRating(text: String?) {
            // A null or empty rating hides the text entirely instead of showing an empty view.
            if (text.isNullOrEmpty()) {
                binding.ratingText.visibility = View.GONE
            } else {
                binding.ratingText.text = text
                binding.ratingText.visibility = View.VISIBLE
            }
        }

        fun setSubscribeVisibility(visible: Boolean) {
            // INVISIBLE rather than GONE, so the row keeps the button's space whether or not it is
            // shown.
            binding.subscribeButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

        fun updateSubscribe(isSubscribed: Boolean) {
            binding.subscribeButton.setSubsiteState(isSubscribed)
        }
    }
}
