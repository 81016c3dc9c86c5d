/*
 * Renders one tappable action row with an optional icon, a title and an optional subtitle, all
 * taken from a Data value. createViewHolder picks one of two layouts by whether a subtitle is
 * present. bindViewHolder looks the child views up by id, fills the icon from the first source
 * that is set (drawable, then resource, then link) and the title from text or else a string
 * resource. It also installs a click handler that runs Data.onClick. getItemType classifies the
 * row by icon and subtitle, and bindViewHolder reads it back to decide the title padding.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class ActionTextListItem(private val data: Data) : OsnovaListItem {
    /**
     * The value -1 marks iconRes or textRes as unset, and a null or empty iconLink counts as no
     * link; with several sources set, only the first in the when order is shown.
     */
    data class Data(
        val icon: Drawable? = null,
        @DrawableRes val iconRes: Int = -1,
        val iconLink: String? = null,
        val text: String? = null,
        @StringRes val textRes: Int = -1,
        val subtitle: String? = null,
        @ColorRes val textColorRes: Int = R.color.osnova_theme_skins_TextPrimaryDefault,
        val titleEllipsize: TextUtils.TruncateAt? = null,
        val clickable: Boolean = true,
        val onClick: () -> Unit = { }
    ) {
        // onClick is left out of equality and hashing
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            if (icon != other.icon) return false
            if (iconRes != other.iconRes) return false
            if (iconLink != other.iconLink) return false
            if (text != other.text) return false
            if (textRes != other.textRes) return false
            if (subtitle != other.subtitle) return false
            if (textColorRes != other.textColorRes) return false
            if (titleEllipsize != other.titleEllipsize) return false
            return clickable == other.clickable
        }

        // Mixes the same nine fields as equals with the usual 31 multiplier, so equal Data always
        // give equal hashes.
        override fun hashCode(): Int {
            var result = icon?.hashCode() ?: 0
            result = 31 * result + iconRes
            result = 31 * result + (iconLink?.hashCode() ?: 0)
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + textRes
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + textColorRes
            result = 31 * result + (titleEllipsize?.hashCode() ?: 0)
            result = 31 * result + clickable.hashCode()
            return result
        }
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        super.onViewAttached(holder, position)
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        super.onViewDetached(holder, position)
    }

    override fun matchesFilter(constraint: String, item: Any?): Boolean {
        return super.matchesFilter(constraint, item)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A null subtitle and an empty one both select listitem_action_text; any other subtitle
        // selects the summary layout.
        val layout = when {
            data.subtitle.isNullOrEmpty() -> R.layout.listitem_action_text
            else -> R.layout.listitem_action_text_summary
        }

        val item = inflater.inflate(layout, parent, false)
        return ViewHolder(item)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        when {
            data.icon != null -> {
                // The !! requires that both layouts contain an R.id.icon view; a layout without
                // one throws here.
                val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.icon)!!
                icon.setImageDrawable(data.icon)
                icon.visibility = View.VISIBLE
            }
            data.iconRes != -1 -> {
                val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.icon)!!
                icon.setImageResource(data.iconRes)
                icon.visibility = View.VISIBLE
            }
            !data.iconLink.isNullOrEmpty() -> {
                val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.icon)

                val path = data.iconLink
                // Local files are loaded from disk, everything else as a URL
                val creator: RequestCreator = Picasso.get().run {
                    if (path != null && path.startsWith("/data/")) load(File(path))
                    else load(if (path.isNullOrEmpty()) "http://null" else path)
                }
                // The loaded image is resized to 24 dp square and center-cropped, then drawn as a
                // circle with a 1 dp border in the Stroke colour. The circle placeholder shows
                // while loading and again if the load fails.
                creator
                    .resize(dpToPxInt(24, context), dpToPxInt(24, context))
                    .centerCrop()
                    .transform(CircleTransformation(ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke), dpToPxFloat(1f, context)))
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(icon)
            }
            else -> {
                // The safe call lets a layout without an icon view pass; the icon is hidden rather
                // than left showing a previous image.
                holder.itemView.findViewById<View>(R.id.icon)?.visibility = View.GONE
            }
        }

        holder.itemView.findViewById<MaterialTextView>(R.id.title)!!.apply {
            when {
                // Non-empty text takes precedence over textRes; when neither is set, the title
                // text is left as it is.
                data.text.isNullOrEmpty().not() -> text = data.text
                data.textRes != -1 -> setText(data.textRes)
            }

            ellipsize = data.titleEllipsize
            setTextColor(ContextCompat.getColor(context, data.textColorRes))

            // Only type 3 rows, which have some icon source, get explicit padding. The start
            // padding is 34 dp when the icon view is visible and 15 dp otherwise, with 15 dp at
            // the end and no vertical padding.
            if (getItemType() == 3) {
                val startPadding = when {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.icon)!!.visibility == View.VISIBLE -> dpToPxInt(34, context)
                    else -> dpToPxInt(15, context)
                }

                setPadding(startPadding, 0, dpToPxInt(15, context), 0)
            }
        }

        // The subtitle view is looked up only when there is text to show, so the layout without a
        // subtitle is never asked for R.id.subtitle.
        if (data.subtitle.isNullOrEmpty().not()) {
            holder.itemView.findViewById<MaterialTextView>(R.id.subtitle)!!.apply {
                text = data.subtitle
                visibility = if (data.subtitle.isNullOrEmpty().not()) View.VISIBLE else View.GONE
            }
        }

        // Each bind installs a fresh listener that calls this item's onActionClick, so a recycled
        // view always runs the current item's lambda.
        holder.itemView.setOnClickListener { onActionClick(it) }

        // Setting a click listener makes the view clickable again, so this goes last
        if (!data.clickable) {
            holder.itemView.isClickable = false
        }
    }

    /**
     * Runs the lambda held in data; the default lambda does nothing.
     */
    private fun onActionClick(view: View) {
        data.onClick()
    }

    /**
     * Item types are 2 for no icon and no subtitle, 4 for no icon with a subtitle, and 3 for any
     * icon source, with or without a subtitle; getContentHash keeps those two layouts apart.
     */
    override fun getItemType() = when {
        // Example: iconLink "" with subtitle "x" counts as no icon and gives type 4, while iconRes
        // set with no subtitle gives type 3.
        data.icon == null && data.iconRes == -1 && data.iconLink.isNullOrEmpty() -> when {
            data.subtitle.isNullOrEmpty() -> 2
            else -> 4
        }
        else -> 3
    }

    override fun isVisible() = true

    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        return super.bindPartial(holder, position, payloads)
    }

    override fun getViewType(): Int {
        return super.getViewType()
    }

    override fun getChangePayload(newItem: OsnovaListItem?): Bundle? {
        return super.getChangePayload(newItem)
    }

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    /**
     * Every item with a non-empty subtitle reports hash 1, whatever its other fields; items
     * without one use the inherited hash.
     */
    override fun getContentHash(): Int {
        // The subtitle picks the layout in createViewHolder, so it must pick the view type too.
        return if (data.subtitle.isNullOrEmpty()) super.getContentHash() else 1
    }

    override fun getId(): Long {
        return super.getId()
    }

    /**
     * Holds only the root view; bindViewHolder finds the icon, title and subtitle views by id on
     * every bind.
     */
    private class ViewHolder(
        containerView: View
    ) : BaseViewHolder(containerView)

}
