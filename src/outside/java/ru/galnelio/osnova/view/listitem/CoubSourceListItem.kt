/*
 * Declares a list item whose private view holder keeps its binding and source width and height;
 * its image method builds a Picasso request for the URL with the same placeholder drawable for
 * both loading and error.
 */
package ru.galnelio.osnova.view.listitem

import com.squareup.picasso.Picasso
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCoubSourceBinding
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class CoubSourceListItem : OsnovaListItem {

    private inner class ViewHolder(
        val binding: ListitemCoubSourceBinding,
        private val sourceHeight: Int,
        private val sourceWidth: Int
    ) : BaseViewHolder(null) {
        fun bindCreateCoubButton() {

        }

        fun bindImage(imageUrl: String) {
            Picasso.get().load(imageUrl)
                .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                .error(R.drawable.osnova_common_rectangle_placeholder)
        }
    }
}
