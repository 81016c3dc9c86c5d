/*
 * Binds an event into a compact row with title, relative date, city and price, sending row taps to
 * an optional Listener that is assigned after construction. Each holder owns two Runnables that
 * recolour the title. The touch listener posts and cancels them, so a press must last 150 ms
 * before the title is highlighted, and release or cancel restores the normal colour. Equality and
 * hashing depend only on the event.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemFeedBannerEventItemBinding
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.ktx.formatPrice
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class EventsItemListItem(private val event: DBEvent) : OsnovaListItem {
    override fun getItemType() = 55

    override fun isVisible() = true

    override fun getId() = event.id

    /**
     * While null, row taps are ignored; it is read when the tap happens, so it can be assigned
     * after binding.
     */
    var listener: Listener? = null

    interface Listener {
        fun onEventClick(eventId: Int)
    }

    private class ViewHolder(val binding: ListitemFeedBannerEventItemBinding) :
        BaseViewHolder(binding.root) {
        /**
         * Kept as fields so removeCallbacks can cancel the exact instance posted earlier; a new
         * lambda per call would never match.
         */
        val selectEvent: Runnable = Runnable {
            binding.title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.osnova_theme_skins_ButtonPrimaryPositive
                )
            )
        }

        val unSelectEvent: Runnable = Runnable {
            binding.title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.osnova_theme_skins_TextPrimaryDefault
                )
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder =
        ViewHolder(
            ListitemFeedBannerEventItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        with(viewHolder) {
            val context = itemView.context

            (this as ViewHolder).binding.title.text = event.title

            // When the pair's flag is set, the date shows the osnova_common_today_upper string in
            // place of the relative text and the clock icon appears.
            DateHelper(context).getRelativeFuture(event.date ?: 0).let {
                if (it == null || it.first.isNullOrEmpty()) {
                    // Both views are hidden here and shown in the other branch, so a recycled
                    // holder never keeps a previous event's date.
                    binding.icon.isVisible = false
                    binding.date.isVisible = false
                } else {
                    binding.date.isVisible = true
                    binding.date.text = if (it.second)
                        context.resources.getString(R.string.osnova_common_today_upper)
                    else
                        it.first

                    binding.icon.isVisible = it.second
                    binding.icon.setImageDrawable(
                        DrawableHelper.getTintedDrawable(
                            context,
                            R.drawable.osnova_theme_ic_event_time,
                            R.color.osnova_theme_skins_ButtonPrimaryPositive
                        )
                    )

                    binding.date.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (it.second)
                                R.color.osnova_theme_skins_ButtonPrimaryPositive
                            else
                                R.color.osnova_theme_skins_Icon
                        )
                    )

                }
            }

            binding.city.text =
                if (event.cityName.isNullOrEmpty())
                    context.getString(R.string.online)
                else
                    event.cityName

            binding.price.text =
                event.price.formatPrice(context.getString(R.string.price_free))

            itemView.setOnClickListener {
                // Falls back to the event's Long id cast to Int when there is no entry id.
                listener?.onEventClick(event.entryId ?: event.id.toInt())
            }

            // Highlights the title only after the press has lasted a moment
            itemView.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A pending restore from an earlier release is dropped so it cannot undo
                        // the new highlight.
                        itemView.removeCallbacks(unSelectEvent)
                        itemView.postDelayed(selectEvent, 150)
                    }
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        // A release within 150 ms cancels the highlight before it runs, so quick
                        // taps never recolour the title.
                        itemView.removeCallbacks(selectEvent)
                        itemView.post(unSelectEvent)
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener set above
                // still fires.
                return@setOnTouchListener false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the event is compared, matching hashCode below.
        if (other !is EventsItemListItem) return false

        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    override fun toString(): String {
        return "EventsItemListItem(event=$event)"
    }
}
