/*
 * Renders the header of one feed entry as a RecyclerView item and routes its clicks to a Listener.
 * bindViewHolder fills the repost line and pin state, hands the entry to the header widget through
 * setup, then calls bindItemView, which stores a click key on the item view and the closure that
 * onClick runs. Equality covers entry, screen and showMeta but not the listener.
 */
package ru.galnelio.osnova.view.listitem

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cmtt.app_debug.DebugFeatures
import com.google.android.material.textview.MaterialTextView
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemEntryFeedHeaderBinding
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.ktx.spToPx
import ru.galnelio.osnova.ktx.toBitmapDrawable
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.util.helper.TypeFaceHelper
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R

class EntryFeedHeaderListItem(
    val entry: EntryPojoMini,
    private val screen: EntryTopView.EntryScreen,
    private val showMeta: Boolean = true,
    private val listener: Listener
) : OsnovaListItem {
    override fun getId(): Long = entry.id.toLong()

    override fun isVisible(): Boolean = true

    override fun getItemType(): Int = 43

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ListitemEntryFeedHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, listener)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        val viewHolder = holder as ViewHolder

        // A missing subsite turns into the text "null" here, since toString is called on the
        // nullable result.
        val subsiteName = entry.subsite?.name.toString()
        val reposts = entry.counters?.reposts ?: 0
        val makeString : String
        // The count shown excludes the first repost: with reposts = 3 the plural string gets 2,
        // while 1 or a missing counter (0) picks the single-subsite string.
        val repostsCount = reposts - 1
        makeString = if (reposts > 1) {
            context.getString(R.string.repost_subsites_make, subsiteName, repostsCount)
        } else {
            context.getString(R.string.repost_subsite_make, subsiteName)
        }

        with (viewHolder.binding.repostText) {
            // The text is set even when hidden, so a recycled view never keeps a previous entry's
            // string.
            isVisible = entry.isRepost
            text = makeString
            setOnClickListener {
                listener.onOpenProfile(entry.repostAuthorId)
            }
        }

        // Passes false so a recycled view jumps straight to this entry's pin state instead of
        // animating from the previous one.
        viewHolder.updatePin(entry.isPinned, false)

        viewHolder.setup(screen, listener, entry, showMeta)
        // Runs last, replacing the click key and closure left by any entry this holder showed
        // before.
        viewHolder.bindItemView(entry.id, entry.inAppTagName, entry.inAppIsNative)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EntryFeedHeaderListItem

        if (entry != other.entry) return false
        if (screen != other.screen) return false
        if (showMeta != other.showMeta) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entry.hashCode()
        result = 31 * result + screen.hashCode()
        result = 31 * result + showMeta.hashCode()
        return result
    }

    /**
     * Serves OsnovaRecyclerView.Clickable: getTag reads the key that bindItemView stored and
     * onClick runs its closure, so bindItemView must run first, or the Int cast on the missing tag
     * throws.
     */
    class ViewHolder(
        val binding: ListitemEntryFeedHeaderBinding,
        private val listener: Listener
    ) : RecyclerView.ViewHolder(binding.root), OsnovaRecyclerView.Clickable {
        private val context = itemView.context
        private var entryClick: (() -> Unit)? = null

        init {
            // The holder itself goes in the view's plain tag, separate from the keyed tag that
            // getTag reads.
            itemView.tag = this
        }

        override fun getTag(): Int = itemView.getTag(R.id.TAG_RECYCLERVIEW_CLICKABLE_TAG) as Int

        override fun onClick() {
            entryClick?.invoke()
        }

        fun setup(
            screen: EntryTopView.EntryScreen,
            listener: EntryTopView.Listener?,
            entry: EntryPojoMini,
            showMeta: Boolean = true
        ) {
            binding.header.apply {
                this.listener = listener
                setData(EntryTopView.Data.fromEntry(screen, entry, showMeta))
            }
        }

        fun updatePin(isPinned: Boolean, isAnimated: Boolean) {
            binding.header.setPinned(isPinned, isAnimated)
        }

        fun bindItemView(entryId: Int, repoTag: String, isNative: Boolean) {
            // The key hashes both id and tag, so the same id under another repo tag gives a
            // different key.
            itemView.setTag(
                R.id.TAG_RECYCLERVIEW_CLICKABLE_TAG,
                Objects.hash(entryId, repoTag)
            )

            // Captures id, tag and isNative; opening uses EntryModel.Action.NONE with no extra
            // payload.
            entryClick = {
                listener.onEntryAction(EntryObject(EntryKey(entryId, repoTag), isNative, EntryModel.Action.NONE, null))
            }

            // Debug option: open the entry right away when it is bound
            if (DebugFeatures.autoOpenEntry.isEnabled()) {
                entryClick?.invoke()
            }
        }

        /**
         * Draws lastWord in a standalone inflated layout at 22sp Roboto-Medium, 28sp tall with 1sp
         * top padding, then renders that unattached view into a bitmap drawable.
         */
        fun createEditorialBadge(lastWord: String, strokeColor: Int): BitmapDrawable {
            val view = View.inflate(context, R.layout.span_title_editorial, null)
            val txt = view.findViewById<MaterialTextView>(R.id.title)!!

            txt.text = lastWord
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            txt.setTextColor(strokeColor)
            txt.typeface = TypeFaceHelper.getTypeface(itemView.context, "Roboto-Medium.ttf")
            txt.height = 28.spToPx(txt.context)
            txt.setPadding(
                txt.paddingLeft,
                1.spToPx(txt.context),
                txt.paddingRight,
                txt.paddingBottom
            )
            return view.toBitmapDrawable()
        }

        fun updateSubscribed(isSubscribed: Boolean) {
            binding.header.setSubscribed(isSubscribed)
        }
    }

    private companion object

    /**
     * Extends the header widget's listener so one object serves both the header and the entry
     * click; onTagCallback defaults to doing nothing.
     */
    interface Listener : EntryTopView.Listener {
        fun onEntryAction(entryObject: EntryObject)

        override fun onOpenProfile(userId: Int)

        fun onTagCallback(
            postion: Int, tag: String,
            isSubscribed: Boolean,
            callback: (Boolean) -> Unit
        ) {}
    }
}
