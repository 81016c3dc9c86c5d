/*
 * A list item that shows a clickable card inviting the user to create a post, with hint text
 * picked from the subsite subtype. createViewHolder inflates the card layout into a private
 * ViewHolder, and bindViewHolder hands it the stored subtype and click callback.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCreatePostBinding
import ru.galnelio.osnova.db.entities.DBSubsite.SubsiteSubType
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class CreatePostListItem(private val subType: SubsiteSubType?, private val onCreatePostClick: () -> Unit) :
    OsnovaListItem {

    private class ViewHolder(private val binding: ListitemCreatePostBinding) : BaseViewHolder(binding.root) {
        fun bind(type: SubsiteSubType?, onCreatePostClick: () -> Unit) {
            // The listener is set again on every bind, so a recycled holder calls the callback of
            // the item it is bound to now.
            binding.createPostCardView.setOnClickListener {
                onCreatePostClick.invoke()
            }
            when (type) {
                SubsiteSubType.BLOG,
                SubsiteSubType.PERSONAL_BLOG,
                SubsiteSubType.COMPANY -> binding.infoTv.text = context.getString(R.string.create_first_entry_to_blog)
                SubsiteSubType.COMMUNITY -> binding.infoTv.text =
                    context.getString(R.string.create_first_entry_to_community)
                else -> {
                }
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListitemCreatePostBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The cast expects a holder made by createViewHolder above; any other holder type throws
     * ClassCastException.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(subType, onCreatePostClick)
    }

    override fun getItemType(): Int {
        return 7
    }
}
