/*
 * Renders the profile row of a list: an avatar, a name and a summary line that depend on whether
 * auth reports a subsite and whether one was passed in. bindViewHolder chooses between a circular
 * avatar loaded with Picasso and a tinted sign-in icon on an oval background. It then fills in the
 * texts and forwards row clicks to the supplied listener. Item equality and hashCode rest on
 * subsite alone.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemProfileBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class ProfileListItem(
    private val subsite: DBSubsite?,
    private val clickListener: View.OnClickListener,
    private val auth: Auth
) : OsnovaListItem {

    /**
     * Always reports itself as not visible, whatever the subsite or auth state.
     */
    override fun isVisible(): Boolean = false

    override fun getItemType(): Int = 81

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        (holder as ViewHolder).let {
            // An avatar needs both conditions. If auth.hasSubsite is true but subsite is null, the
            // sign-in icon shows while the summary still uses the profile text, because that
            // choice checks only auth.hasSubsite.
            if (auth.hasSubsite && subsite != null) {
                val picasso = Picasso.get()
                val avatarUrl = subsite.avatarUrl
                // Locally stored avatars are loaded from disk, everything else by URL
                val requestCreator = if (avatarUrl != null && avatarUrl.startsWith("/data/")) {
                    picasso.load(File(avatarUrl))
                } else {
                    // A null or empty avatarUrl is replaced with a fixed non-empty URL string, so
                    // Picasso always has a value to request and the error placeholder covers the
                    // failed load.
                    picasso.load(if (avatarUrl.isNullOrEmpty()) "http://null" else avatarUrl)
                }
                // Resized to 48dp square and center-cropped before CircleTransformation draws the
                // circle with a 1dp stroke in the theme stroke colour.
                requestCreator
                    .resize(48.dpToPxInt(context), 48.dpToPxInt(context))
                    .centerCrop()
                    .transform(
                        CircleTransformation(
                            ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke),
                            1f.dpToPxFloat(context)
                        )
                    )
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(holder.binding.avatarImage)
            } else {
                holder.binding.avatarImage.setImageResource(R.drawable.osnova_theme_ic_signin)
                holder.binding.avatarImage.drawable.setTint(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
                holder.binding.avatarImage.background = DrawableHelper.createGradientBuilder(context)
                    .setColorResource(R.color.osnova_theme_skins_HeaderSearchBackground)
                    .setStroke(1, R.color.osnova_theme_skins_ProfileAvatarStroke)
                    .setSize(48, 48)
                    .setShape(GradientDrawable.OVAL)
                    .build()
            }

            // Falls back to the not-authorised title only when subsite is null, regardless of
            // auth.hasSubsite.
            holder.binding.nameText.text = subsite?.name ?: context.getString(R.string.title_not_auth)
            holder.binding.summaryText.text = context.getString(if (auth.hasSubsite) R.string.summary_profile else R.string.summary_auth)
        }

        holder.itemView.setOnClickListener { clickListener.onClick(it) }
    }

    /**
     * Compares only subsite, so items that differ just in clickListener or auth are equal;
     * hashCode matches this by returning 0 for a null subsite.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProfileListItem

        if (subsite != other.subsite) return false

        return true
    }

    override fun hashCode(): Int {
        return subsite?.hashCode() ?: 0
    }

    private class ViewHolder(val binding: ListitemProfileBinding) : BaseViewHolder(binding.root)
}
