/*
 * Binds one event into a list row: title, relative date, city, price, organiser logo and
 * verification mark, bookmark state and interested count. Row taps go to Listener.onEventClick.
 * Bookmark taps go through the holder's eventChangeFavoriteState, which flips the shared event's
 * isFavorited flag, retints the icon and then asks the listener to apply the change. Users without
 * a subsite are sent to onAuthChanged instead. Equality, hashing and the stable id rest only on
 * the event.
 */
package ru.galnelio.osnova.view.listitem

import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Job
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEventBinding
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.formatPrice
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R
import java.io.File

class EventListItem(
    private val event: DBEvent,
    private val eventListener: Listener,
    private val auth: Auth
) :
    OsnovaListItem {
    override fun getItemType() = 54

    /**
     * Inner so it can reach this item's event and listener; it sets event.isFavorited before
     * notifying, so a later rebind draws the new state.
     */
    private inner class ViewHolder(val binding: ListitemEventBinding) : BaseViewHolder(binding.root) {
        fun eventChangeFavoriteState(eventId: Int, fave: Boolean) {
            event.isFavorited = fave

            val faveColor =
                if (event.isFavorited)
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                else
                    R.color.osnova_theme_skins_TextSecondaryDefault

            val faveIcon =
                if (event.isFavorited)
                    R.drawable.osnova_theme_ic_entry_feed_bookmark_filled
                else
                    R.drawable.osnova_theme_ic_entry_feed_bookmark

            binding.faveIcon.setImageDrawable(
                DrawableHelper.getTintedDrawable(
                    context,
                    faveIcon,
                    faveColor
                )
            )
            // The returned Job is ignored; the flag and icon are already updated locally.
            eventListener.changeFavoriteState(eventId, fave)
        }
    }

    override fun createViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemEventBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val context = viewHolder.itemView.context

        (viewHolder as ViewHolder).binding.title.text = event.title

        // A null date is passed as 0. Both branches set the layout's visibility because a recycled
        // holder keeps whatever a previous event left.
        DateHelper(context).getRelativeFuture(event.date ?: 0).let {
            if (it == null || it.first.isNullOrEmpty()) {
                viewHolder.binding.dateLayout.isVisible = false
            } else {
                viewHolder.binding.dateLayout.isVisible = true
                viewHolder.binding.dateText.text = it.first
                viewHolder.binding.dateText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (it.second)
                            R.color.osnova_theme_skins_ButtonPrimaryPositive
                        else
                            R.color.osnova_theme_skins_Icon
                    )
                )

                // The clock icon shows only when the pair's flag is set, the same case that picks
                // the positive colour for the text.
                viewHolder.binding.dateIcon.isVisible = it.second
                viewHolder.binding.dateIcon.setImageDrawable(
                    DrawableHelper.getTintedDrawable(
                        context,
                        R.drawable.osnova_theme_ic_event_time,
                        R.color.osnova_theme_skins_ButtonPrimaryPositive
                    )
                )
            }
        }

        viewHolder.binding.city.text =
            if (event.cityName.isNullOrEmpty())
                context.getString(R.string.online)
            else
                event.cityName

        viewHolder.binding.price.text = event.price.formatPrice(context.getString(R.string.price_free))

        viewHolder.binding.iconVerified.isVisible = event.company?.isVerified ?: false

        viewHolder.binding.companyName.text = event.company?.name

        Picasso.get().run {
            event.company?.logo.let {
                // Logos whose path starts with /data/ are read as local files; anything else is
                // treated as a URL.
                if (it != null && it.startsWith("/data/")) {
                    load(File(it))
                } else {
                    // A null or empty logo becomes a non-empty placeholder URL, so the request
                    // still runs and the error drawable fills the avatar if loading fails.
                    load(if (it.isNullOrEmpty()) "http://null" else it)
                }
            }
        }.resize(
            20.dpToPxInt(context),
            20.dpToPxInt(context)
        ).centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(viewHolder.binding.avatarImage)

        // Repeats the choice made in eventChangeFavoriteState so a recycled holder shows the
        // bookmark state of the event it now holds.
        val faveColor =
            if (event.isFavorited)
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            else
                R.color.osnova_theme_skins_TextSecondaryDefault

        val faveIcon =
            if (event.isFavorited)
                R.drawable.osnova_theme_ic_entry_feed_bookmark_filled
            else
                R.drawable.osnova_theme_ic_entry_feed_bookmark

        viewHolder.binding.faveIcon.setImageDrawable(
            DrawableHelper.getTintedDrawable(
                context,
                faveIcon,
                faveColor
            )
        )

        viewHolder.binding.faveButton.setOnClickListener {
            if (auth.hasSubsite) {
                viewHolder.eventChangeFavoriteState(event.id.toInt(), !event.isFavorited)
                // performHapticFeedback does nothing while feedback is disabled on the view, so it
                // is switched on first.
                it.isHapticFeedbackEnabled = true
                it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            } else {
                // Without a subsite the bookmark stays unchanged and only the listener's
                // onAuthChanged is called.
                eventListener.onAuthChanged()
            }
        }

        // Hidden when the count is zero; the text is still set.
        viewHolder.binding.interestedCount.isVisible = (event.interested != 0)
        viewHolder.binding.interestedCount.text =
            event.interested.pluralize(context.resources.getStringArray(R.array.event_interested_plural))

        viewHolder.binding.root.setOnClickListener {
            // The entry id is preferred; without one the event's Long id is cast to Int, which
            // truncates values beyond the Int range.
            eventListener.onEventClick(event.entryId ?: event.id.toInt())
        }
    }

    interface Listener : AuthListener {
        fun onEventClick(eventId: Int?)
        fun changeFavoriteState(eventId: Int, fave: Boolean): Job
    }

    /**
     * Only the event is compared; listener and auth never affect equality, and hashCode follows
     * the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as EventListItem

        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    /**
     * Stable id taken straight from the event id.
     */
    override fun getId(): Long {
        return event.id
    }

}
