/*
 * Binds one vacancy record into a list row: a company logo through Picasso, title, salary, company
 * name, a verified mark and a bookmark toggle. The adapter inflates the row with createViewHolder,
 * then bindViewHolder fills it from the held DBVacancy and wires its clicks to the Listener. Taps
 * on the bookmark either go to onBookmarkClick or, when auth has no subsite, to onAuthChanged from
 * AuthListener. Equality and hash depend only on the vacancy, not on the listener or auth.
 */
package ru.galnelio.osnova.view.listitem

import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Job
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemVacancyBinding
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class VacancyListItem(
    private val vacancy: DBVacancy,
    private val listener: Listener,
    private val auth: Auth
) : OsnovaListItem {
    override fun getItemType(): Int = 96

    /**
     * The stable id is the vacancyId widened to Long.
     */
    override fun getId(): Long {
        return vacancy.vacancyId.toLong()
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // The cast assumes the holder came from this item's createViewHolder; any other holder
        // type throws ClassCastException.
        val h = holder as ViewHolder

        // Local files are loaded from disk; a missing logo falls back to a placeholder URL
        val logo = vacancy.company?.logo
        val picasso = Picasso.get()
        // Only paths starting with "/data/" are read as local files; every other value, including
        // web URLs, goes through the string overload.
        val request = if (logo != null && logo.startsWith("/data/")) {
            picasso.load(File(logo))
        } else {
            // Null and empty logos both map to the same fixed string, so an empty value is never
            // handed to load.
            picasso.load(if (logo.isNullOrEmpty()) "http://null" else logo)
        }

        // The logo is cut to a 20dp square, and the same rectangle placeholder covers both loading
        // and failure.
        request
            .resize(20.dpToPxInt(context), 20.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(h.binding.avatarImageView)

        h.binding.titleTextView.text = vacancy.title
        // salaryText wins whenever it is non-null, so an empty salaryText shows a blank line
        // rather than salary.
        h.binding.summaryTextView.text = vacancy.salaryText ?: vacancy.salary
        h.binding.nameTextView.text = vacancy.company?.name

        // A missing company and a null isVerified both hide the mark, since only an exact true
        // passes the check.
        h.binding.verifiedImageView.visibility = if (vacancy.company?.isVerified == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Icon and tint are picked from the same flag: filled icon in the primary colour when
        // favorited, outline in the secondary text colour otherwise.
        val bookmarkColor = if (vacancy.isFavorited) {
            R.color.osnova_theme_skins_ButtonPrimaryDefault
        } else {
            R.color.osnova_theme_skins_TextSecondaryDefault
        }

        val bookmarkIcon = if (vacancy.isFavorited) {
            R.drawable.osnova_theme_ic_entry_feed_bookmark_filled
        } else {
            R.drawable.osnova_theme_ic_entry_feed_bookmark
        }

        h.binding.faveIcon.setImageDrawable(
            DrawableHelper.getTintedDrawable(context, bookmarkIcon, bookmarkColor)
        )

        // The click asks for the opposite of the bound state, e.g. isFavorited false sends true;
        // the icon changes only when the row is bound again with updated data.
        h.binding.faveButton.setOnClickListener { view ->
            if (auth.hasSubsite) {
                // Haptics are switched on first because performHapticFeedback does nothing on a
                // view whose haptic feedback is disabled.
                view.isHapticFeedbackEnabled = true
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                listener.onBookmarkClick(vacancy.vacancyId, !vacancy.isFavorited)
            } else {
                listener.onAuthChanged()
            }
        }

        h.binding.contentLayout.setOnClickListener {
            // entryId is sent when present, otherwise vacancyId, so the callback can receive
            // either kind of id.
            listener.onCompanyClick(vacancy.entryId ?: vacancy.vacancyId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass comparison rejects subclasses as well as unrelated types.
        if (other?.javaClass != javaClass) return false
        other as VacancyListItem
        if (vacancy != other.vacancy) return false
        return true
    }

    override fun hashCode(): Int {
        return vacancy.hashCode()
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemVacancyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    private inner class ViewHolder(val binding: ListitemVacancyBinding) : BaseViewHolder(binding.root)

    /**
     * Extends AuthListener, which supplies the onAuthChanged call used when the user has no
     * subsite.
     */
    interface Listener: AuthListener {
        fun onBookmarkClick(vacancyId: Int, bookmark: Boolean): Job
        fun onCompanyClick(id: Int?)
    }
}
