/*
 * Shows a drawer row with a user's avatar, name and signed rating. createViewHolder inflates the
 * layout without attaching it to the parent. bindViewHolder fills every view on each bind, so a
 * recycled holder never keeps the previous user's data. The click listener lives on the item and
 * can be set before or after binding.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemUserBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.setDeltaColor
import ru.galnelio.osnova.ktx.setSignedNumberText
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class DrawerUserListItem(
    private val avatarUrl: String?,
    private val name: String?,
    private val rating: Int?,
) : OsnovaListItem {
    /**
     * Read only when the row is clicked, never during binding.
     */
    private var clickListener: View.OnClickListener? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ListitemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        holder as ViewHolder

        // Any path containing "/data/" is loaded as a local file; everything else, including null,
        // goes through the URL branch.
        val loader = if (avatarUrl?.contains("/data/") == true) {
            Picasso.get().load(File(avatarUrl))
        } else {
            // Picasso rejects empty paths, so a dummy URL lets it fall through to the error drawable
            Picasso.get().load(if (avatarUrl.isNullOrEmpty()) "http://null" else avatarUrl)
        }

        // Both sides are 48 dp, so the avatar is cropped to a square, and the same drawable serves
        // as placeholder and error image.
        loader
            .resize(48.dpToPxInt(context), 48.dpToPxInt(context))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_circle_placeholder)
            .error(R.drawable.osnova_common_circle_placeholder)
            .into(holder.binding.avatarImage)

        holder.binding.nameText.text = name

        // A null rating is shown as 0, and the same value drives both the text and its colour.
        val r = rating?.toLong() ?: 0L
        holder.binding.summaryText.also {
            it.setSignedNumberText(r)
            it.setDeltaColor(r)
        }

        // The lambda reads clickListener at click time, so a later setClickListener call takes
        // effect without rebinding.
        holder.itemView.setOnClickListener { view -> clickListener?.onClick(view) }
    }

    override fun isDecorationDisabled(): Boolean = false

    override fun getItemType() = 35

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    private class ViewHolder(val binding: ListitemUserBinding) : BaseViewHolder(binding.root)
}
