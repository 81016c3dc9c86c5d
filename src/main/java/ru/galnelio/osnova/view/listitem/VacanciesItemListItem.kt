/*
 * Shows one vacancy in a feed banner: title, optional company name, city, optional salary and a
 * company logo, and reports a selection to a Listener on click. Binding fills the views, loads the
 * logo with Picasso, and installs both a click handler and a touch handler on the same container.
 * The touch handler only recolors the title through posted Runnables and returns false, so the
 * click handler still runs and chooses which value to pass to the listener.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemFeedBannerVacancyItemBinding
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class VacanciesItemListItem(private val vacancy: DBVacancy) : OsnovaListItem {
    interface Listener {
        fun onSelected(value: Any?)
    }

    private class ViewHolder(
        val binding: ListitemFeedBannerVacancyItemBinding
    ) : BaseViewHolder(binding.root) {
        /**
         * Kept as fields so removeCallbacks can cancel the exact Runnable instance posted earlier.
         */
        val selectVacancy = Runnable { binding.title.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_WidgetVacanciesTitle)) }
        val unSelectVacancy = Runnable { binding.title.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault)) }
    }

    private var listener: Listener? = null

    /**
     * Picks the most specific key: a non-empty url wins, else a non-null entryId, else vacancyId.
     * For example, url "" with entryId 7 sends 7.
     */
    private fun handleClick(view: View) {
        val url = vacancy.url
        val entryId = vacancy.entryId

        when {
            !url.isNullOrEmpty() -> listener?.onSelected(url)
            entryId != null -> listener?.onSelected(entryId)
            else -> listener?.onSelected(vacancy.vacancyId)
        }
    }

    // Highlights the title shortly after a press starts and restores it on release or cancel
    private fun handleTouch(holder: RecyclerView.ViewHolder, view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                holder.itemView.removeCallbacks((holder as ViewHolder).unSelectVacancy)
                // A tap released within 150 ms removes this pending highlight before it runs, so
                // only longer presses color the title.
                holder.itemView.postDelayed(holder.selectVacancy, 150)
            }
            MotionEvent.ACTION_UP -> {
                holder.itemView.removeCallbacks((holder as ViewHolder).selectVacancy)
                holder.itemView.post(holder.unSelectVacancy)
            }
            MotionEvent.ACTION_CANCEL -> {
                holder.itemView.removeCallbacks((holder as ViewHolder).selectVacancy)
                holder.itemView.post(holder.unSelectVacancy)
            }
        }
        // Not consuming the event leaves click handling to the container's click listener.
        return false
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemFeedBannerVacancyItemBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        holder as ViewHolder
        holder.binding.title.text = vacancy.title
        val company = vacancy.company
        holder.binding.companyName.text = company?.name
        holder.binding.companyName.isGone = company?.name.isNullOrEmpty()

        holder.binding.city.text = vacancy.cityName ?: vacancy.city
        holder.binding.price.text = vacancy.salaryText ?: vacancy.salary
        // The price stays visible if either salary field has text.
        holder.binding.price.isGone = vacancy.salaryText.isNullOrEmpty() && vacancy.salary.isNullOrEmpty()

        val picasso = Picasso.get()
        val logo = company?.logo ?: ""

        val creator = when {
            // Paths under /data/ are loaded as local files.
            logo.startsWith("/data/") -> picasso.load(File(logo))
            else -> picasso.load(logo.ifEmpty { "http://null" })
        }

        creator
            .resize(30.dpToPxInt(context), 30.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(holder.binding.icon)
        holder.binding.icon.isGone = logo.isEmpty()
        holder.binding.vacancyItemContainer.setOnClickListener { handleClick(it) }
        // The holder is captured so handleTouch can reach its Runnables, and both listeners are
        // replaced on each rebind.
        holder.binding.vacancyItemContainer.setOnTouchListener { view, ev -> handleTouch(holder, view, ev) }
    }

    override fun isClickable(): Boolean = true

    override fun getId(): Long = vacancy.vacancyId.toLong()
    override fun getItemType(): Int = 95

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
