package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemDividerBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * Universal divider line item
 *
 * @param marginLeft Left margin in DP
 * @param dividerHeight Height in DP
 * @param heightRes Alternative variant of height, dimen resource
 * @param marginStartRes Alternative variant of Left margin, dimen resource
 * @param marginEndRes Alternative variant of Right margin, dimen resource
 * @param parentColorRes Parent (background) color resource
 * @param dividerColorRes Divider color resource
 * @param alpha Divider line opacity, 0..255
 */
class DividerListItem(

    private val marginLeft: Int = 0,
    private val dividerHeight: Float = 0.5f,
    @DimenRes private val heightRes: Int = 0,
    @DimenRes private val marginStartRes: Int = 0,
    @DimenRes private val marginEndRes: Int = 0,
    @ColorRes private val parentColorRes: Int = android.R.color.transparent,
    @ColorRes private val dividerColorRes: Int = R.color.osnova_theme_skins_LineD02,
    private val alpha: Int = 255

) : OsnovaListItem {

    override fun isDecorated(): Boolean = false

    override fun isVisible(): Boolean = false

    override fun getItemType(): Int = 30

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ListitemDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { binding ->
                ViewHolder(binding)
            }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val viewHolder = holder as ViewHolder

        viewHolder.binding.frameLayout.setBackgroundColor(ContextCompat.getColor(context, parentColorRes))
        viewHolder.binding.dividerView.setBackgroundColor(ContextCompat.getColor(context, dividerColorRes))
        viewHolder.binding.dividerView.alpha = alpha / 255f
        viewHolder.binding.dividerView.apply {
            // The cast requires dividerView's parent in the layout to be a FrameLayout. With any
            // other parent it fails with a ClassCastException.
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                width = FrameLayout.LayoutParams.MATCH_PARENT

                // A heightRes of 0 means it is not set, so dividerHeight in dp is used. The pixel
                // value is truncated by toInt, but a positive height below 1px is kept at 1px. The
                // default 0.5dp gives 1px at both density 3 and density 1.
                height = if (heightRes == 0) {
                    dividerHeight.dpToPxFloat(context).let { if (it > 0f && it < 1f) 1f else it }
                } else {
                    context.resources.getDimension(heightRes)
                }.toInt()

                // marginLeft, in dp, is used only when marginStartRes is 0. A dimension resource
                // overrides it completely.
                marginStart = if (marginStartRes == 0) {
                    marginLeft.dpToPxInt(context)
                } else {
                    context.resources.getDimension(marginStartRes)
                }.toInt()

                // Without marginEndRes the end margin is always 0, since there is no dp fallback.
                marginEnd = if (marginEndRes == 0) {
                    0
                } else {
                    context.resources.getDimension(marginEndRes)
                }.toInt()
            }
        }
    }

    /**
     * Compares every constructor field. A divider built from a resource still differs from one
     * built with the same pixel size in dp.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DividerListItem) return false

        if (marginLeft != other.marginLeft) return false
        if (dividerHeight != other.dividerHeight) return false
        if (heightRes != other.heightRes) return false
        if (marginStartRes != other.marginStartRes) return false
        if (marginEndRes != other.marginEndRes) return false
        if (parentColorRes != other.parentColorRes) return false
        if (dividerColorRes != other.dividerColorRes) return false
        if (alpha != other.alpha) return false

        return true
    }

    override fun hashCode(): Int {
        var result = marginLeft
        result = 31 * result + dividerHeight.hashCode()
        result = 31 * result + heightRes
        result = 31 * result + marginStartRes
        result = 31 * result + marginEndRes
        result = 31 * result + parentColorRes
        result = 31 * result + dividerColorRes
        result = 31 * result + alpha
        return result
    }

    override fun toString(): String {
        return "DividerListItem(marginLeft=$marginLeft, dividerHeight=$dividerHeight, heightRes=$heightRes, marginStartRes=$marginStartRes, marginEndRes=$marginEndRes, parentColorRes=$parentColorRes, dividerColorRes=$dividerColorRes, alpha=$alpha)"
    }

    private class ViewHolder(
        val binding: ListitemDividerBinding
    ) : BaseViewHolder(binding.root)
}
