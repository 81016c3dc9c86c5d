/*
 * Renders a configurable info row with an optional icon, title, subtitle and second subtitle in a
 * RecyclerView. The constructor fixes all content. createViewHolder picks a layout by whether a
 * subtitle exists, and getItemType and getContentHash sort items by icon and subtitle presence.
 * bindViewHolder fills whichever views the inflated layout contains, choosing the icon from the
 * first source set: drawable, resource, link, then a built-in image for itemType. Clicks report
 * the item's id to the Listener given to setListener.
 */
package ru.galnelio.osnova.view.listitem

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * itemType takes one of DEFAULT, SOCIAL, EMAIL or PHONE, and socialType one of the SERVICE_ codes.
 * A value of -1 for iconRes or textRes, or null for the strings and icon, means unset.
 */
class InfoTextListItem(
    private val itemType: Int = DEFAULT,
    private val socialType: Int = 0,
    private val id: Int,
    private val icon: Drawable? = null,
    private val iconRes: Int = -1,
    private val iconLink: String? = null,
    private val text: String? = null,
    private val textRes: Int = -1,
    private val subtitle: String? = null,
    private val subSubtitle: String? = null,
    @ColorRes private val titleColorRes: Int = R.color.osnova_theme_skins_TextPrimaryDefault,
    @ColorRes private val subtitleColorRes: Int = R.color.osnova_theme_skins_TextPrimaryDefault,
    @ColorRes private val subSubtitleColorRes: Int = R.color.osnova_theme_skins_TextSecondaryDefault
) : OsnovaListItem {

    /**
     * Receives the constructor id of the clicked row, not its adapter position.
     */
    interface Listener {
        fun onItemClick(id: Int)
    }

    companion object {
        const val DEFAULT = 0
        const val SOCIAL = 1
        const val EMAIL = 2
        const val PHONE = 3

        const val SERVICE_TW = 1
        const val SERVICE_VK = 2
        const val SERVICE_FACEBOOK = 3
        const val SERVICE_GPLUS = 4
        const val SERVICE_INSTA = 5
        const val SERVICE_YOUTUBE = 6
        const val SERVICE_TELEGRAM = 8
        const val SERVICE_YA = 9
        const val SERVICE_LINKEDIN = 10
        const val SERVICE_OK = 11
    }

    /**
     * Held until replaced; clicks read it at click time, so it can be set after binding.
     */
    private var listener: Listener? = null

    /**
     * Keeps no view references; bindViewHolder looks views up by id on every bind.
     */
    private class ViewHolder(containerView: View) : BaseViewHolder(containerView)

    /**
     * Only the subtitle decides the layout; icon presence does not, so icon and no-icon rows share
     * a layout and differ through the icon view's visibility.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (hasSubtitle()) R.layout.listitem_info_summary else R.layout.listitem_info_text,
            parent,
            false
        )
        return ViewHolder(view)
    }

    /**
     * For example, an EMAIL row with no subtitle counts as having an icon through its itemType and
     * returns 63; a DEFAULT row with only text returns 62.
     */
    override fun getItemType(): Int {
        return when {
            hasIcon() && hasSubtitle() -> 65
            hasIcon() -> 63
            hasSubtitle() -> 66
            else -> 62
        }
    }

    override fun getId(): Long = id.toLong()

    private fun hasIcon(): Boolean {
        // True if any icon source is set or itemType is not DEFAULT; for example, PHONE with no
        // drawable, resource or link still counts as having an icon.
        return !(icon == null && iconRes == -1 && (iconLink == null || iconLink.isEmpty()) && itemType == DEFAULT)
    }

    private fun hasSubtitle(): Boolean {
        return !subtitle.isNullOrEmpty()
    }

    private fun hasSubSubtitle(): Boolean {
        return !subSubtitle.isNullOrEmpty()
    }

    /**
     * Changes only when icon or subtitle presence changes, so two rows with different text but the
     * same shape produce the same value.
     */
    override fun getContentHash(): Int {
        return Objects.hash(hasIcon(), hasSubtitle())
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        // Each lookup is treated as nullable and used through safe calls, so a layout without one
        // of these ids is tolerated.
        val iconView = holder.itemView.findViewById<AppCompatImageView>(R.id.icon)
        val titleView: TextView? = holder.itemView.findViewById<MaterialTextView>(R.id.title)
        val subtitleView = holder.itemView.findViewById<MaterialTextView>(R.id.subtitle)
        val subSubtitleView = holder.itemView.findViewById<MaterialTextView>(R.id.subSubtitle)

        if (iconView != null) {
            // Cleared first so a recycled view does not keep the rounded background set by an
            // earlier SOCIAL, EMAIL or PHONE row.
            iconView.background = null
            // The branches run in order, so an explicit drawable beats iconRes, which beats
            // iconLink, which beats the itemType default.
            when {
                icon != null -> {
                    iconView.setImageDrawable(icon)
                    iconView.drawable?.setTint(ContextCompat.getColor(context, android.R.color.transparent))
                    iconView.visibility = View.VISIBLE
                }
                iconRes != -1 -> {
                    iconView.setImageResource(iconRes)
                    iconView.drawable?.setTint(ContextCompat.getColor(context, android.R.color.transparent))
                    iconView.visibility = View.VISIBLE
                }
                !iconLink.isNullOrEmpty() -> {
                    iconView.drawable?.setTint(ContextCompat.getColor(context, android.R.color.transparent))

                    val picasso = Picasso.get()
                    // A path beginning with /data/ loads as a local file; anything else goes to
                    // Picasso as a URI string.
                    val creator: RequestCreator = if (iconLink.startsWith("/data/")) picasso.load(File(iconLink))
                    else picasso.load(if (iconLink.isNullOrEmpty()) "http://null" else iconLink)

                    // The image is scaled to a 36dp square, centre-cropped and cut to a circle
                    // with a 1dp stroke; the placeholder shows while loading and again if loading
                    // fails.
                    creator
                        .resize(dpToPxInt(36, context), dpToPxInt(36, context))
                        .centerCrop()
                        .transform(
                            CircleTransformation(
                                ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke),
                                dpToPxFloat(1f, context)
                            )
                        )
                        .placeholder(R.drawable.osnova_common_circle_placeholder)
                        .error(R.drawable.osnova_common_circle_placeholder)
                        .into(iconView)
                }
                else -> {

                    // Reached only when no icon, iconRes or iconLink is given, so the image comes
                    // from itemType and socialType.
                    when (itemType) {
                        SOCIAL -> {
                            iconView.setImageDrawable(loadSocialIcon(context, socialType))
                            iconView.background = createSocialBackground(context)
                            iconView.visibility = View.VISIBLE
                        }
                        EMAIL -> {
                            iconView.setImageResource(R.drawable.osnova_theme_ic_contacts_mail)
                            iconView.drawable?.setTint(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
                            iconView.background = createSocialBackground(context)
                            iconView.visibility = View.VISIBLE
                        }
                        PHONE -> {
                            iconView.setImageResource(R.drawable.osnova_theme_ic_contacts_phone)
                            iconView.drawable?.setTint(ContextCompat.getColor(context, R.color.osnova_theme_skins_TextPrimaryDefault))
                            iconView.background = createSocialBackground(context)
                            iconView.visibility = View.VISIBLE
                        }
                        else -> {
                            // Only a DEFAULT row with no icon source reaches here, which matches
                            // hasIcon returning false.
                            iconView.visibility = View.GONE
                        }
                    }

                }
            }
        }

        when {
            // Non-empty text takes precedence over textRes; if neither is set, the title view is
            // not written.
            !text.isNullOrEmpty() -> {
                titleView?.text = text
            }
            textRes != -1 -> {
                titleView?.setText(textRes)
            }
        }

        if (hasSubtitle()) {
            subtitleView?.text = subtitle
        }
        // Visibility is set on every bind, even when the subtitle is absent, so a recycled view
        // that showed a subtitle before hides it.
        subtitleView?.visibility = if (hasSubtitle()) View.VISIBLE else View.GONE

        if (hasSubSubtitle()) {
            subSubtitleView?.text = subSubtitle
        }
        subSubtitleView?.visibility = if (hasSubSubtitle()) View.VISIBLE else View.GONE

        // Colors resolve from resource ids at bind time, so they follow the context's current
        // theme values.
        titleView?.setTextColor(ContextCompat.getColor(context, titleColorRes))
        subtitleView?.setTextColor(ContextCompat.getColor(context, subtitleColorRes))
        subSubtitleView?.setTextColor(ContextCompat.getColor(context, subSubtitleColorRes))

        // A bound method reference is set, so onItemClick reads listener at click time.
        holder.itemView.setOnClickListener(this::onItemClick)
    }

    /**
     * Builds a fresh drawable on each call from the shared background color with an 8-unit corner
     * radius, so rows do not share one drawable instance.
     */
    private fun createSocialBackground(context: Context): Drawable {
        return DrawableHelper
            .createGradientBuilder(context)
            .setColorResource(R.color.osnova_theme_skins_SubsiteSocialBackground)
            .setCornerRadius(8)
            .build()
    }

    /**
     * Maps each SERVICE_ code to its contact drawable; any other code, including 0, falls back to
     * the web icon tinted with the primary text color.
     */
    private fun loadSocialIcon(context: Context, type: Int): Drawable? {
        return when (type) {
            SERVICE_VK -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_vk)
            SERVICE_TELEGRAM -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_telegram)
            SERVICE_OK -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_ok)
            SERVICE_YA -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_ya_zen)
            SERVICE_INSTA -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_instagram)
            SERVICE_FACEBOOK -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_fb)
            SERVICE_TW -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_tw)
            SERVICE_GPLUS -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_gplus)
            SERVICE_YOUTUBE -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_yt)
            SERVICE_LINKEDIN -> AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_contacts_linkendin)
            else -> DrawableHelper.getTintedDrawable(context, R.drawable.osnova_theme_ic_contacts_web, R.color.osnova_theme_skins_TextPrimaryDefault)
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun onItemClick(view: View) {
        listener?.onItemClick(id)
    }

    /**
     * Compares every constructor field but not the listener, so items with equal content and
     * different listeners are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoTextListItem) return false
        if (itemType != other.itemType) return false
        if (socialType != other.socialType) return false
        if (id != other.id) return false
        if (icon != other.icon) return false
        if (iconRes != other.iconRes) return false
        if (iconLink != other.iconLink) return false
        if (text != other.text) return false
        if (textRes != other.textRes) return false
        if (subtitle != other.subtitle) return false
        if (subSubtitle != other.subSubtitle) return false
        if (titleColorRes != other.titleColorRes) return false
        if (subtitleColorRes != other.subtitleColorRes) return false
        if (subSubtitleColorRes != other.subSubtitleColorRes) return false
        return true
    }

    /**
     * Combines the same fields as equals with the factor 31, null fields adding 0, so equal items
     * always hash the same.
     */
    override fun hashCode(): Int {
        var result = itemType
        result = 31 * result + socialType
        result = 31 * result + id
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + iconRes
        result = 31 * result + (iconLink?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + textRes
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (subSubtitle?.hashCode() ?: 0)
        result = 31 * result + titleColorRes
        result = 31 * result + subtitleColorRes
        result = 31 * result + subSubtitleColorRes
        return result
    }

    override fun toString(): String {
        return "InfoTextListItem(itemType=$itemType, socialType=$socialType, id=$id, icon=$icon, iconRes=$iconRes, iconLink=$iconLink, text=$text, textRes=$textRes, subtitle=$subtitle, subSubtitle=$subSubtitle, titleColorRes=$titleColorRes, subtitleColorRes=$subtitleColorRes, subSubtitleColorRes=$subSubtitleColorRes)"
    }
}
