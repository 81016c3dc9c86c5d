/*
 * A blank, non-clickable row used as a spacer, filled with a color resource and sized from a
 * dimension resource or a dp count. bindViewHolder sets the background and stretches the view
 * across the list. The chosen size becomes its height, or its width when isVerticalOrientation is
 * set.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemSpaceBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

data class SpaceListItem(
    private val data: Data
) : OsnovaListItem {

    private class ViewHolder(binding: ListitemSpaceBinding) : BaseViewHolder(binding.root)

    /**
     * A random id for each instance, used when no itemId is given; as a body property it is
     * outside the data class equals, so two equal items still get different ids.
     */
    private val stableId = UUID.randomUUID().hashCode()

    /**
     * size is in dp and is read only when heightRes is 0.
     */
    data class Data(
        val size: Int = 10,
        @ColorRes val colorRes: Int = android.R.color.transparent,
        val isVerticalOrientation: Boolean = false,
        @DimenRes val heightRes: Int = 0,
        val itemId: Long? = null
    )

    override fun isClickable() = false

    override fun isVisible() = false

    override fun getId() = data.itemId ?: stableId.toLong()

    override fun getItemType() = 90

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemSpaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).itemView.let { view ->
            view.setBackgroundResource(data.colorRes)
            // A nonzero heightRes wins over size; default Data gives 10 dp converted to pixels.
            val size = if (data.heightRes != 0) {
                view.context.resources.getDimension(data.heightRes).toInt()
            } else {
                data.size.dpToPxInt(view.context)
            }
            view.layoutParams = view.layoutParams.apply {
                // In vertical orientation the size becomes the width and the height fills the
                // parent, the reverse of the default.
                width = if (data.isVerticalOrientation) size else ViewGroup.LayoutParams.MATCH_PARENT
                height = if (data.isVerticalOrientation) ViewGroup.LayoutParams.MATCH_PARENT else size
            }
        }
    }
}
