/*
 * Renders one promoted booster ad as a RecyclerView row, in one of four layouts chosen by its mode
 * string. fromBooster flattens the nested, nullable Booster model into Data, createViewHolder
 * inflates the layout for data.mode, and bindViewHolder fills whichever views that layout
 * contains, because every view lookup tolerates a missing id. Clicks and view tracking are passed
 * to the mutable listener; while it is null, taps and attaches report nothing. Equality covers
 * configuration, data and place, while the content hash covers only the mode.
 */
package ru.galnelio.osnova.view.listitem

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Job
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getSelectableForeground
import ru.galnelio.osnova.ktx.setDrawableStart
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.util.getCompatDrawable
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.picasso.RoundedTransformation
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * configuration supplies the site URL and domain for click callbacks, and place is passed
 * unchanged to every booster click and view-tracking call.
 */
class ViewsPromoListItem(
    private val configuration: OsnovaConfiguration,
    private val data: ViewsPromoListItem.Data,
    private val place: String
) : OsnovaListItem {
    /**
     * Every field except id may be null. Because this is a data class, two Data values are equal
     * only when all nineteen fields match, and the item's equals and hashCode build on that.
     */
    data class Data(
        val id: Long,
        val mode: String?,
        val version: Int?,
        val hash: String?,
        val uid: String?,
        val location: String?,
        val price: String?,
        val priceNumber: Int?,
        val date: String?,
        val timestamp: Long?,
        val city: String?,
        val salary: String?,
        val company: Subsite?,
        val subsite: Subsite?,
        val link: String?,
        val image: Image?,
        val title: String?,
        val buttonTextValuePosition: Int?,
        val description: String?
    ) {

        companion object {
            /**
             * contents is read once and every nested access is null-safe. A booster without
             * contents therefore still yields Data, with only id, hash and uid set and every other
             * field null. The date object is split into a display string and a timestamp, which
             * bindViewHolder combines later.
             */
            fun fromBooster(booster: Booster): Data {
                val contents = booster.ad.contents
                val data = contents?.data
                val cover = data?.image?.data
                val date = data?.date
                return Data(
                    id = booster.ad.id,
                    mode = contents?.mode,
                    version = contents?.version,
                    hash = booster.ad.hash,
                    uid = booster.uid,
                    location = data?.location,
                    price = data?.price,
                    priceNumber = data?.priceNumber,
                    date = date?.string,
                    timestamp = date?.timestamp,
                    city = data?.city,
                    salary = data?.salary,
                    company = Subsite.fromBoosterSubsite(data?.company),
                    subsite = Subsite.fromBoosterSubsite(data?.subsite),
                    link = data?.link,
                    image = cover?.let { Image(it.uuid, it.color, it.width, it.height) },
                    title = data?.title,
                    buttonTextValuePosition = data?.buttonTextValuePosition,
                    description = data?.description
                )
            }
        }

        data class Subsite(
            val name: String?,
            val avatar: Image?,
            val isVerified: Boolean?
        ) {
            companion object {
                /**
                 * A null subsite gives null. A subsite without avatar data keeps its name and
                 * verified flag but has a null avatar.
                 */
                fun fromBoosterSubsite(subsite: Booster.Subsite?): Subsite? {
                    val avatar = subsite?.avatar?.data
                    return when (subsite) {
                        null -> null
                        else -> Subsite(subsite.name, avatar?.let { Image(it.uuid, it.color, it.width, it.height) }, subsite.isVerified)
                    }
                }
            }
        }

        /**
         * width and height are passed to LeonardoOsnova.getScaledUrl when the icon is bound.
         */
        data class Image(
            val uuid: String?,
            val color: String?,
            val width: Int?,
            val height: Int?
        )
    }

    interface Listener {
        fun openUrl(url: String)
        fun onMarkdownLinkClick(url: String?, type: OsnovaTextView.LinkType)
        fun onDisableAd()
        fun onBoosterClick(url: String, domain: String, id: Long, place: String, hash: String, uid: String)
        /**
         * The returned Job is not used by onViewAttached.
         */
        fun trackView(id: Long, place: String, uid: String): Job
    }

    /**
     * Click lambdas read listener when the tap happens, not when the row is bound, so a listener
     * set after binding still receives clicks.
     */
    var listener: Listener? = null

    override fun getId(): Long = data.id

    /**
     * Every instance reports 97, whatever its mode.
     */
    override fun getItemType() = 97

    /**
     * Only the mode feeds this hash. Two items with the same mode but different titles or prices
     * produce the same value, and a null mode gives 0.
     */
    override fun getContentHash(): Int {
        return data.mode.hashCode()
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // A null or unrecognised mode, including "externalLink", falls back to the link layout.
        val layoutResId = when (data.mode) {
            "entry" -> R.layout.listitem_banner_booster_entry
            "event" -> R.layout.listitem_banner_booster_event
            "vacancy" -> R.layout.listitem_banner_booster_vacancy
            else -> R.layout.listitem_banner_booster_link
        }
        val view = layoutInflater.inflate(layoutResId, parent, false)

        return ViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder created by another item type fails this cast with ClassCastException.
        holder as ViewHolder

        val context = holder.itemView.context

        holder.itemView.findViewById<View?>(R.id.postAdCard)?.setOnClickListener { openPromoPage(this, it) }
        holder.itemView.findViewById<View?>(R.id.disableAd)?.setOnClickListener { disableAd(this, it) }

        // Subsite info
        holder.itemView.findViewById<MaterialTextView?>(R.id.subsiteName)?.text =
            data.subsite?.name

        // The badge shows only when isVerified is exactly true; false and null both hide it.
        holder.itemView.findViewById<View?>(R.id.subsiteVerifiedIcon)?.visibility =
            if (data.subsite?.isVerified == true) View.VISIBLE else View.GONE

        holder.itemView.findViewById<AppCompatImageView?>(R.id.subsiteAvatar)?.also {
            with(Picasso.get()) {
                val url = LeonardoOsnova.getCropUrl(data.subsite?.avatar?.uuid, 310)
                // Paths starting with "/data/" are loaded as local files. A null or empty URL is
                // replaced with a fixed non-empty one, so Picasso still runs the request and shows
                // the error placeholder.
                val request = if (url != null && url.startsWith("/data/")) load(File(url)) else load(if (url.isNullOrEmpty()) "http://null" else url)
                // The avatar is cropped to an 18dp square in pixels.
                request.resize(dpToPxInt(18, holder.itemView.context), dpToPxInt(18, holder.itemView.context))
                    .centerCrop()
                    .placeholder(holder.itemView.context.getCompatDrawable(R.drawable.osnova_common_rectangle_placeholder))
                    .error(holder.itemView.context.getCompatDrawable(R.drawable.osnova_common_rectangle_placeholder))
                    .into(it)
            }
        }

        // Title text
        holder.itemView.findViewById<OsnovaTextView?>(R.id.title)?.apply {
            // A null or empty title clears this view.
            val title = data.title?.takeIf { it.isNotEmpty() }?.let {
                // On API 24 and above, flag 0 selects legacy HTML parsing; older versions use the
                // single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) Html.fromHtml(it, 0)
                else @Suppress("DEPRECATION") Html.fromHtml(it)
            }
            setMarkdown(title ?: "", true)
            markdownDelegateClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
                override fun onLinkClick(url: String, type: OsnovaTextView.LinkType) {
                    listener?.onMarkdownLinkClick(url, type)
                }
            }
        }

        // Summary text
        holder.itemView.findViewById<OsnovaTextView?>(R.id.summaryTextView)?.also {
            // Unlike the title, an empty description is not filtered out here. Visibility is
            // decided separately from the raw string below.
            val description = data.description?.let { rawDescription ->
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) Html.fromHtml(rawDescription, 0)
                else @Suppress("DEPRECATION") Html.fromHtml(rawDescription)
            }
            it.setMarkdown(description, true)
            it.markdownDelegateClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
                override fun onLinkClick(url: String, type: OsnovaTextView.LinkType) {
                    listener?.onMarkdownLinkClick(url, type)
                }
            }
            it.visibility = if (data.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // Icon image
        holder.itemView.findViewById<AppCompatImageView?>(R.id.iconImage)?.also {
            // With no ad image, the company avatar is used, so a vacancy without a cover still
            // shows its company logo.
            val cover = data.image ?: data.company?.avatar
            with(Picasso.get()) {
                val url = LeonardoOsnova.getScaledUrl(cover?.uuid, cover?.width, cover?.height, true)
                // Same file-or-URL choice as the avatar, with an empty URL replaced by the fixed
                // non-empty one.
                val request = if (url != null && url.startsWith("/data/")) load(File(url)) else load(url.orEmpty().ifEmpty { "http://null" })
                // The 54dp square gets 8dp rounded corners through RoundedTransformation.
                request.resize(dpToPxInt(54, holder.itemView.context), dpToPxInt(54, holder.itemView.context))
                    .centerCrop()
                    .transform(RoundedTransformation(0, 0f, radius = dpToPxFloat(8f, holder.itemView.context)))
                    .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                    .error(R.drawable.osnova_common_rectangle_placeholder)
                    .into(it)
            }
        }

        // Header
        holder.itemView.findViewById<TextView?>(R.id.headerTitle)?.text = context.getString(R.string.vacancy_in, data.company?.name)
        holder.itemView.findViewById<TextView?>(R.id.city)?.text = data.city
        holder.itemView.findViewById<TextView?>(R.id.salary)?.text = data.salary

        // Date/time text
        val dateHelper = DateHelper(context)
        // With a timestamp, the relative string is used, or the raw date if that is null; without
        // a timestamp, only the raw date is used.
        val dateString = data.timestamp?.let { dateHelper.getRelativeString(it) ?: data.date } ?: data.date
        // A missing timestamp is checked as 0L.
        val isUpcoming = dateHelper.isUpcoming(data.timestamp ?: 0L)
        holder.itemView.findViewById<TextView?>(R.id.date)?.text = dateString
        holder.itemView.findViewById<TextView?>(R.id.date)?.setTextColor(
            ContextCompat.getColor(
                context,
                if (isUpcoming) R.color.osnova_theme_skins_BannerPromoEventTextCreate else R.color.osnova_theme_skins_TextPrimaryDefault
            )
        )
        // When the item is not upcoming, the start drawable is set to null, which clears a timer
        // icon left by an earlier binding of a recycled row.
        holder.itemView.findViewById<TextView?>(R.id.date)?.setDrawableStart(
            if (isUpcoming) AppCompatResources.getDrawable(context, R.drawable.osnova_theme_ic_timer_16) else null
        )

        // Location text
        holder.itemView.findViewById<TextView?>(R.id.location)?.text =
            data.location

        // Price text
        holder.itemView.findViewById<TextView?>(R.id.price)?.also {
            // A null or zero priceNumber shows the free text. Otherwise, for example 1500 is
            // formatted with Russian digit grouping and followed by the ruble string.
            it.text = if ((data.priceNumber ?: 0) == 0) context.getString(R.string.price_free) else "${String.format(Locale("ru", "RU"), "%,d", data.priceNumber)} ${context.getString(R.string.ruble)}"
        }

        // Button
        holder.setButtonText(data.buttonTextValuePosition)

        holder.updateContentContainerBackground(data.mode)

        // Exactly one of these is set for "externalLink" (button) and for entry, event or vacancy
        // (content); every other mode gets neither. Null is still applied below, which removes a
        // listener left on a recycled view.
        val buttonListener: View.OnClickListener?
        val contentListener: View.OnClickListener?

        when (data.mode) {
            "externalLink" -> {
                contentListener = null
                buttonListener = View.OnClickListener { onExternalLinkClick(this, it) }
            }
            "entry", "event", "vacancy" -> {
                buttonListener = null
                contentListener = View.OnClickListener { onContentClick(this, it) }
            }
            else -> {
                contentListener = null
                buttonListener = null
            }
        }

        holder.itemView.findViewById<View>(R.id.contentContainer)?.setOnClickListener(contentListener)
        holder.itemView.findViewById<View>(R.id.button)?.setOnClickListener(buttonListener)
    }

    private fun openPromoPage(item: ViewsPromoListItem, view: View) {
        // The promo page URL is the configured site URL with "/business/promo" appended.
        item.listener?.openUrl("${item.configuration.siteUrl()}/business/promo")
    }

    private fun disableAd(item: ViewsPromoListItem, view: View) {
        item.listener?.onDisableAd()
    }

    private fun onContentClick(item: ViewsPromoListItem, view: View) {
        val listener = item.listener ?: return
        val url = item.data.link?.let { if (it.startsWith("http")) it else "http://$it" } ?: ""
        val domain = item.configuration.domain()
        val id = data.id
        val hash = data.hash ?: ""
        val uid = data.uid ?: ""
        val place = item.place
        listener.onBoosterClick(url, domain, id, place, hash, uid)
    }

    /**
     * Builds the same arguments as onContentClick, differing only in which view triggers it.
     */
    private fun onExternalLinkClick(item: ViewsPromoListItem, view: View) {
        val listener = item.listener ?: return
        val url = item.data.link?.let { if (it.startsWith("http")) it else "http://$it" } ?: ""
        val domain = item.configuration.domain()
        val id = data.id
        val hash = data.hash ?: ""
        val uid = data.uid ?: ""
        val place = item.place
        listener.onBoosterClick(url, domain, id, place, hash, uid)
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // This fires on every attach, so a row scrolled off and back reports another view.
            listener?.trackView(data.id, place, data.uid ?: "")
        }
    }

    private inner class ViewHolder(containerView: View) : BaseViewHolder(containerView) {
        /**
         * Card corner radius is 12dp up to API 27 and 28dp from API 28 on.
         */
        init {
            itemView.findViewById<MaterialCardView?>(R.id.postAdCard)?.also {
                val radius = when {
                    android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1 -> 12f
                    else -> 28f
                }
                it.radius = dpToPxFloat(radius, it.context)
            }
        }

        fun setButtonText(position: Int?) {
            val values = itemView.context.resources.getStringArray(R.array.booster_button_text_values)
            // A null, negative or too-large position falls back to the last array entry. For
            // example, with three values, position 5 shows values[2].
            val value = if (position == null || position < 0 || position > values.size - 1) {
                values[values.size - 1]
            } else {
                values[position]
            }
            itemView.findViewById<MaterialTextView?>(R.id.buttonText)?.text = value
        }

        fun updateContentContainerBackground(mode: String?) {
            itemView.findViewById<View?>(R.id.contentContainer)?.let {
                // The three content modes get a selectable foreground in their own colour. Any
                // other mode gets a plain colour drawable with no touch feedback.
                it.background = when (mode) {
                    "entry" -> it.context.getSelectableForeground(R.color.osnova_theme_skins_BannerPromoBackground)
                    "event" -> it.context.getSelectableForeground(R.color.osnova_theme_skins_BannerPromoEventBackground)
                    "vacancy" -> it.context.getSelectableForeground(R.color.osnova_theme_skins_BannerPromoVacancyBackground)
                    else -> AppCompatResources.getDrawable(it.context, R.color.osnova_theme_skins_BannerPromoBackground)
                }
            }
        }
    }

    override fun toString(): String {
        return "ViewsPromoListItem(configuration=$configuration, data=$data, place=$place)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewsPromoListItem) return false

        if (configuration != other.configuration) return false
        if (data != other.data) return false
        if (place != other.place) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier combination over the same three fields equals compares, so
     * equal items hash equally.
     */
    override fun hashCode(): Int {
        var result = configuration.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + place.hashCode()
        return result
    }
}
