/*
 * Shows one voter in a list row: a name, a like or dislike icon taken from the vote sign, and an
 * avatar loaded through Picasso. The adapter inflates the row with createViewHolder and fills it
 * with bindViewHolder; a Listener given through setListener receives the voter id and sign when
 * the row is tapped. Equality, hash and toString use only the voter record.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Job
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemVoterBinding
import ru.galnelio.osnova.db.entities.DBVoter
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class VoterListItem(
    private val voter: DBVoter
) : OsnovaListItem {
    override fun getItemType(): Int = 98

    /**
     * Null means taps do nothing; the click lambda reads this field at click time, so setting it
     * after binding still takes effect.
     */
    private var listener: Listener? = null

    override fun isClickable(): Boolean {
        return true
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val h = holder as ViewHolder
        // A missing sign becomes -1, so it shows the dislike icon and is reported as -1 on click.
        val sign = voter.sign ?: -1

        // Only a positive sign shows the like icon; zero and negative values, e.g. 0, show
        // dislike.
        @DrawableRes val res = if (sign > 0) {
            R.drawable.osnova_theme_ic_notification_action_like
        } else {
            R.drawable.osnova_theme_ic_notification_action_dislike
        }

        h.binding.nameText.text = voter.name
        h.binding.voterIcon.setImageDrawable(AppCompatResources.getDrawable(context, res))

        // Local files are loaded from disk; a missing avatar falls back to a placeholder URL
        val avatarUrl = voter.avatarUrl
        val picasso = Picasso.get()
        // As with logos, "/data/" paths load from disk, and null or empty avatars map to one fixed
        // string.
        val request = if (avatarUrl != null && avatarUrl.startsWith("/data/")) {
            picasso.load(File(avatarUrl))
        } else {
            picasso.load(if (avatarUrl.isNullOrEmpty()) "http://null" else avatarUrl)
        }

        // The avatar is cut to a 40dp square with the circle placeholder for loading and failure.
        request
            .resize(40.dpToPxInt(context), 40.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_circle_placeholder)
            .error(R.drawable.osnova_common_circle_placeholder)
            .into(h.binding.avatarImage)

        // The sign passed on is the defaulted value, never null.
        holder.itemView.setOnClickListener {
            listener?.onVote(voter.voterId, sign)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check accepts subclasses, unlike a strict class comparison.
        if (other !is VoterListItem) return false
        if (voter != other.voter) return false
        return true
    }

    override fun hashCode(): Int {
        return voter.hashCode()
    }

    override fun toString(): String {
        return "VoterListItem(voter=$voter)"
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemVoterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private class ViewHolder(val binding: ListitemVoterBinding) : BaseViewHolder(binding.root)

    interface Listener {
        fun onVote(voterId: Int, sign: Int): Job
    }
}
