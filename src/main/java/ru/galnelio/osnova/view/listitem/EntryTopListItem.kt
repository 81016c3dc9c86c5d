/*
 * Renders the header row of an entry screen in a RecyclerView list. bindViewHolder packs the
 * stored entry, repost, likes, author and subsite fields into EntryTopView.Data for the header
 * widget. It then draws the title, and for editorial entries it puts an image badge at the end of
 * the title. When two items are diffed, getChangePayload records only a changed date or pin state
 * in a Bundle, and bindPartial applies those keys to the existing header in place. equals and
 * hashCode cover every constructor field, so any field change makes the old and new items unequal.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryTopBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.toBitmapDrawable
import ru.galnelio.osnova.spans.CenteredImageSpan
import ru.galnelio.osnova.spans.EntryEditorialSpan
import ru.galnelio.osnova.util.device.Device
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class EntryTopListItem(
    private val entryId: Int?,
    private val entryType: Int?,
    private val entryTitle: String?,
    private var entryDate: Long,
    private var entryIsPinned: Boolean?,
    private var entryIsPromoted: Boolean,
    private var entryIsEditorial: Boolean,
    private val entryTag: String,
    private var isRepost: Boolean,
    private val repostsCount: Int?,
    private val repostAuthorId: Int?,
    private val repostAuthorName: String?,
    private var likesIsLiked: Int?,
    private val likesIsLikesHidden: Boolean?,
    private var likesSumm: Int?,
    private var likesCount: Int?,
    private val authorId: Int?,
    private val authorType: DBSubsite.SubsiteSubType?,
    private val authorName: String?,
    private val authorAvatarUrl: String?,
    private val authorIsVerified: Boolean?,
    private val subsiteId: Int?,
    private val subsiteTag: String?,
    private val subsiteType: DBSubsite.SubsiteSubType?,
    private val subsiteName: String?,
    private var subsiteIsSubscribed: Boolean?,
    private val subsiteAvatarUrl: String?,
    private val subsiteIsVerified: Boolean?
): OsnovaListItem {
    /**
     * Extends EntryTopView.Listener, so callers that hold this item can receive the header
     * widget's callbacks.
     */
    interface Listener: EntryTopView.Listener

    private var listener: Listener? = null

    /**
     * The listener is handed to the header only inside bindViewHolder, so a change made after
     * binding takes effect at this item's next full bind.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * attachToParent is false because RecyclerView attaches item views itself.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ListitemEntryTopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The cast means the holder must come from this class's createViewHolder. The title and
     * editorial flag are not part of the header data; they are rendered below into titleText.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val viewHolder = holder as ViewHolder
        viewHolder.setup(
            EntryTopView.Data(
                screen = EntryTopView.EntryScreen.Entry,
                showSubsiteBadge = true,
                entryId = entryId,
                entryType = entryType,
                entryDate = entryDate,
                entryIsPinned = entryIsPinned,
                entryIsPromoted = entryIsPromoted,
                entryTag = entryTag,
                isRepost = isRepost,
                repostsCount = repostsCount,
                repostAuthorId = repostAuthorId,
                repostAuthorName = repostAuthorName,
                likesIsLiked = likesIsLiked,
                likesIsLikesHidden = likesIsLikesHidden,
                likesSumm = likesSumm,
                likesCount = likesCount,
                authorId = authorId,
                authorType = authorType,
                authorName = authorName,
                authorAvatarUrl = authorAvatarUrl,
                authorIsVerified = authorIsVerified,
                subsiteId = subsiteId,
                subsiteTag = subsiteTag,
                subsiteType = subsiteType,
                subsiteName = subsiteName,
                subsiteIsSubscribed = subsiteIsSubscribed,
                subsiteAvatarUrl = subsiteAvatarUrl,
                subsiteIsVerified = subsiteIsVerified
            ),
            listener
        )


        // A missing or empty title, or one equal to this exact literal, hides the title and skips
        // the badge. Because views are recycled, the VISIBLE assignment further down is what
        // restores the title when a later bind has one.
        if (entryTitle.isNullOrEmpty() || entryTitle == "⠀⠀ ⠀") {
            viewHolder.binding.titleText.visibility = View.GONE
            return
        }

        // The title is built as a spannable so that the badge can replace part of its text with an
        // image.
        val titleSpan = SpannableStringBuilder().append(entryTitle)
        if (entryIsEditorial) {
            // There are two ways to draw the badge, chosen by the Device check: a tinted icon
            // after the title, or the title's last word redrawn as a bitmap.
            if (Device(context).isXiaomi()) {
                // The placeholder text is appended and then covered by the image span, skipping
                // the leading space so a real gap stays before the icon. For the title "News" the
                // text becomes "News {editorial}", indexOf gives 4, and the span covers 5 to 16,
                // which is the whole "{editorial}" part.
                val badge = " {editorial}"
                titleSpan.append(badge)

                val badgePadding = 1
                val drawable = DrawableHelper.getTintedDrawable(context, R.drawable.osnova_theme_ic_tick_redaction, R.color.osnova_theme_colorAccentDark)
                // Drawables loaded from resources start with empty bounds, so they are set to the
                // intrinsic size before the span is created.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = CenteredImageSpan(drawable)
                titleSpan.setSpan(
                    span,
                    titleSpan.toString().indexOf(badge) + badgePadding,
                    titleSpan.toString().indexOf(badge) + badge.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                // This takes everything after the last space. For "One two three", lastWord is
                // "three" and correctString is "One two ". With no space, lastIndexOf gives -1, so the
                // whole title becomes the badge and correctString is empty.
                var lastWord = titleSpan.subSequence(titleSpan.lastIndexOf(" ") + 1, titleSpan.length).toString()
                val correctString = titleSpan.subSequence(0, titleSpan.length - lastWord.length).toString()

                // The last word is drawn into a bitmap through a separate layout. The span then
                // runs from correctString.length to the end, so for "One two three" it covers 8 to
                // 13 and only "three" is replaced.
                val drawable: BitmapDrawable = viewHolder.createEditorialBadge(lastWord)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = EntryEditorialSpan(context, drawable)
                titleSpan.setSpan(
                    span,
                    correctString.length,
                    titleSpan.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        viewHolder.binding.titleText.apply {
            visibility = View.VISIBLE
            setNativeSelectable(true)
            text = titleSpan
        }
    }

    /**
     * Only the last payload is read, and any earlier payloads in the list are ignored. A Bundle
     * that has neither key returns false without calling super. An empty list or a last payload
     * that is not a Bundle falls back to super.bindPartial.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        val viewHolder = holder as ViewHolder

        if (payloads.isNotEmpty() && payloads.last() is Bundle) {
            val bundle = payloads.last() as Bundle
            val hasPin = bundle.containsKey(PAYLOAD_PIN)
            val hasDate = bundle.containsKey(PAYLOAD_DATE)

            // The date and the pin are separate keys. Either one, or both, may be applied from a
            // single payload.
            if (hasDate) {
                viewHolder.updateDate(bundle.getLong(PAYLOAD_DATE))
            }

            if (hasPin) {
                // The pin change is animated, unlike the pin state set during a full bind.
                viewHolder.updatePin(bundle.getBoolean(PAYLOAD_PIN), true)
            }

            return hasDate || hasPin
        }

        return super.bindPartial(holder, position, payloads)
    }

    /**
     * Compares this old item with the new item and stores the new item's values. A null argument
     * or an argument of another type yields an empty Bundle. A pin value of null counts as
     * different from false, and null is written as false, so going from null to false still puts
     * PAYLOAD_PIN=false.
     */
    override fun getChangePayload(item: OsnovaListItem?): Bundle {
        val payload = Bundle()

        if (item is EntryTopListItem) {
            if (entryDate != item.entryDate) {
                payload.putLong(PAYLOAD_DATE, item.entryDate)
            }
            if (entryIsPinned != item.entryIsPinned) {
                payload.putBoolean(PAYLOAD_PIN, item.entryIsPinned == true)
            }
        }

        return payload
    }

    /**
     * This is the adapter view type for this row. EntryViewsListItem uses 52.
     */
    override fun getItemType() = 51

    /**
     * Compares all 28 constructor fields. The listener is not compared, so two items that differ
     * only in their listener are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryTopListItem) return false

        if (entryId != other.entryId) return false
        if (entryType != other.entryType) return false
        if (entryTitle != other.entryTitle) return false
        if (entryDate != other.entryDate) return false
        if (entryIsPinned != other.entryIsPinned) return false
        if (entryIsPromoted != other.entryIsPromoted) return false
        if (entryIsEditorial != other.entryIsEditorial) return false
        if (entryTag != other.entryTag) return false
        if (isRepost != other.isRepost) return false
        if (repostsCount != other.repostsCount) return false
        if (repostAuthorId != other.repostAuthorId) return false
        if (repostAuthorName != other.repostAuthorName) return false
        if (likesIsLiked != other.likesIsLiked) return false
        if (likesIsLikesHidden != other.likesIsLikesHidden) return false
        if (likesSumm != other.likesSumm) return false
        if (likesCount != other.likesCount) return false
        if (authorId != other.authorId) return false
        if (authorType != other.authorType) return false
        if (authorName != other.authorName) return false
        if (authorAvatarUrl != other.authorAvatarUrl) return false
        if (authorIsVerified != other.authorIsVerified) return false
        if (subsiteId != other.subsiteId) return false
        if (subsiteTag != other.subsiteTag) return false
        if (subsiteType != other.subsiteType) return false
        if (subsiteName != other.subsiteName) return false
        if (subsiteIsSubscribed != other.subsiteIsSubscribed) return false
        if (subsiteAvatarUrl != other.subsiteAvatarUrl) return false
        if (subsiteIsVerified != other.subsiteIsVerified) return false

        return true
    }

    /**
     * Uses the same 28 fields as equals, so equal items hash alike. A null field adds 0 through
     * Kotlin's nullable hashCode, and each boolean adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = entryId.hashCode()
        result = 31 * result + entryType.hashCode()
        result = 31 * result + entryTitle.hashCode()
        result = 31 * result + entryDate.hashCode()
        result = 31 * result + entryIsPinned.hashCode()
        result = 31 * result + (if (entryIsPromoted) 1 else 0)
        result = 31 * result + (if (entryIsEditorial) 1 else 0)
        result = 31 * result + entryTag.hashCode()
        result = 31 * result + (if (isRepost) 1 else 0)
        result = 31 * result + repostsCount.hashCode()
        result = 31 * result + repostAuthorId.hashCode()
        result = 31 * result + repostAuthorName.hashCode()
        result = 31 * result + likesIsLiked.hashCode()
        result = 31 * result + likesIsLikesHidden.hashCode()
        result = 31 * result + likesSumm.hashCode()
        result = 31 * result + likesCount.hashCode()
        result = 31 * result + authorId.hashCode()
        result = 31 * result + authorType.hashCode()
        result = 31 * result + authorName.hashCode()
        result = 31 * result + authorAvatarUrl.hashCode()
        result = 31 * result + authorIsVerified.hashCode()
        result = 31 * result + subsiteId.hashCode()
        result = 31 * result + subsiteTag.hashCode()
        result = 31 * result + subsiteType.hashCode()
        result = 31 * result + subsiteName.hashCode()
        result = 31 * result + subsiteIsSubscribed.hashCode()
        result = 31 * result + subsiteAvatarUrl.hashCode()
        result = 31 * result + subsiteIsVerified.hashCode()
        return result
    }

    /**
     * Lists every constructor field and leaves out the listener.
     */
    override fun toString(): String {
        return "EntryTopListItem(entryId=$entryId, entryType=$entryType, entryTitle=$entryTitle, entryDate=$entryDate, entryIsPinned=$entryIsPinned, entryIsPromoted=$entryIsPromoted, entryIsEditorial=$entryIsEditorial, entryTag=$entryTag, isRepost=$isRepost, repostsCount=$repostsCount, repostAuthorId=$repostAuthorId, repostAuthorName=$repostAuthorName, likesIsLiked=$likesIsLiked, likesIsLikesHidden=$likesIsLikesHidden, likesSumm=$likesSumm, likesCount=$likesCount, authorId=$authorId, authorType=$authorType, authorName=$authorName, authorAvatarUrl=$authorAvatarUrl, authorIsVerified=$authorIsVerified, subsiteId=$subsiteId, subsiteTag=$subsiteTag, subsiteType=$subsiteType, subsiteName=$subsiteName, subsiteIsSubscribed=$subsiteIsSubscribed, subsiteAvatarUrl=$subsiteAvatarUrl, subsiteIsVerified=$subsiteIsVerified)"
    }

    /**
     * Holds the generated binding. All header updates go through binding.header.
     */
    private class ViewHolder(val binding: ListitemEntryTopBinding): BaseViewHolder(binding.root) {
        /**
         * Assigns the listener before pushing the data into the header widget.
         */
        fun setup(data: EntryTopView.Data, listener: EntryTopView.Listener?) {
            binding.header.listener = listener
            binding.header.setData(data)
        }

        fun updateDate(date: Long) {
            binding.header.setDate(date)
        }

        fun updatePin(isPinned: Boolean, animate: Boolean) {
            binding.header.setPinned(isPinned, animate)
        }

        /**
         * Inflates the badge layout without a parent, sets the word as its text, applies the title
         * style, and converts the view into a BitmapDrawable. The bitmap therefore reflects the
         * style applied here, not the style of titleText.
         */
        fun createEditorialBadge(lastWord: String): BitmapDrawable {
            val titleView = View.inflate(
                itemView.context,
                R.layout.span_title_editorial,
                null
            )

            val titleTextView = titleView.findViewById<MaterialTextView>(R.id.title)!!

            titleTextView.text = lastWord

            try {
                // Below API level N this deliberately throws, so the catch uses the overload that
                // takes a Context. That overload also runs if the one-argument call fails.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) throw Exception()
                titleTextView.setTextAppearance(R.style.osnova_theme_Title_3_Medium)
            } catch (ignore: Throwable) {
                titleTextView.setTextAppearance(titleTextView.context, R.style.osnova_theme_Title_3_Medium)
            }

            return titleView.toBitmapDrawable()
        }
    }

    private companion object {
        /**
         * These keys are shared between getChangePayload, which writes them, and bindPartial,
         * which reads them.
         */
        private const val PAYLOAD_PIN = "payload_pin"
        private const val PAYLOAD_DATE = "payload_date"
    }
}
