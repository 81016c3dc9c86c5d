/*
 * Shows a news entry's title in a list row, followed by an inline badge with the entry's comment
 * count when there are comments. bindViewHolder works out the total and unseen counts and builds
 * the text. createCommentsIcon then inflates a small layout and turns it into a bitmap. An image
 * span places that bitmap over a placeholder token at the end of the text. Clicks on the row are
 * passed to the title view, which sends an EntryObject to the listener given through setListener.
 */
package ru.galnelio.osnova.view.listitem

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import java.util.Locale
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemNewsWidgetItemBinding
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.spans.CenteredImageSpan
import ru.galnelio.osnova.util.captureViewAsDrawable
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class EntryNewsItemListItem(
        private val entry: EntryPojoMini,
        private val showNewComments: Boolean,
): OsnovaListItem {
    fun interface Listener {
        /**
         * Callback before opening entry by [entryObject]
         */
        fun onEntryClick(entryObject: EntryObject)
    }

    override fun getItemType(): Int = R.id.item_news_widget

    override fun getId(): Long = entry.id.toLong()

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.apply {
            val counters = entry.counters?.comments
            // This is the number of unseen comments, total minus seen: a total of 10 with 7 seen
            // gives 3. When there is no seen count it is 0.
            val commentsSeenCount = entry.commentsSeenCount?.count?.let { (counters ?: 0) - it } ?: 0
            // A badge is added only when a total exists and either that total or the unseen count
            // is non-zero. A total of 0 with 0 unseen gives plain title text.
            val hasComments = counters != null && (counters != 0 || commentsSeenCount != 0)
            // The two spaces keep the badge apart from the title. The span placed below draws over
            // the token, so the token itself does not appear.
            val text = SpannableString(entry.title + if (hasComments) "  {comment}" else "")

            if (hasComments) {
                val drawable = createCommentsIcon(itemView.context, counters, commentsSeenCount)
                // The top is -1dp and the bottom is one dp less than the full height. This keeps
                // the icon's height and lifts it by 1dp against the text baseline.
                drawable.setBounds(0, -(1.dpToPxInt(itemView.context)), drawable.intrinsicWidth, drawable.intrinsicHeight - (1.dpToPxInt(itemView.context)))
                val span = CenteredImageSpan(drawable)
                // SPAN_INCLUSIVE_EXCLUSIVE makes the span cover exactly the characters of the
                // token.
                text.setSpan(span, text.indexOf("{comment}"), text.indexOf("{comment}") + "{comment}".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            binding.itemText.text = text
            binding.root.setOnClickListener {
                // Clicks on the root are passed to the title, so both areas run one handler.
                binding.itemText.performClick()
            }
            binding.itemText.setOnClickListener {
                // The listener is read when the click happens, so a later setListener call still
                // takes effect. With no listener the click does nothing.
                listener?.onEntryClick(
                        EntryObject(
                                entryKey = EntryKey(entry.id, entry.inAppTagName),
                                isNative = entry.inAppIsNative,
                                action = EntryModel.Action.NONE,
                                null,
                        )
                )
            }
        }
    }

    private var listener: Listener? = null
    /**
     * run gives back Unit, so this setter returns nothing.
     */
    fun setListener(listener: Listener?) = run { this.listener = listener }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ViewHolder(ListitemNewsWidgetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private inner class ViewHolder(val binding: ListitemNewsWidgetItemBinding): BaseViewHolder(binding.root)

    private fun createCommentsIcon(context: Context, comments: Int?, newComments: Int): BitmapDrawable {
        val view = View.inflate(context, R.layout.span_listitem_news_comments_count, null)
        // The unseen count is shown only when it is positive and this item was made with
        // showNewComments. Otherwise the total is shown: 3 unseen gives "+3 " in the active color,
        // while 0 unseen shows the total, such as "10", in the hint color.
        val hasNew = newComments > 0 && showNewComments
        view.findViewById<MaterialTextView>(R.id.newComments)!!.apply {
            visibility = if (hasNew) View.VISIBLE else View.GONE
            text = if (hasNew) String.format(Locale.getDefault(), "%s ", "+$newComments") else null
        }
        view.findViewById<MaterialTextView>(R.id.comments)!!.apply {
            visibility = if (hasNew) View.GONE else View.VISIBLE
            text = if (!hasNew) String.format(Locale.getDefault(), "%d", comments) else null
        }
        view.findViewById<AppCompatImageView>(R.id.icon)!!.drawable.setTint(ContextCompat.getColor(context, if (hasNew) R.color.osnova_theme_skins_IconActive else R.color.osnova_theme_skins_NewsHint))

        // A span can draw only a Drawable, so the inflated badge view is captured as a bitmap
        // drawable.
        return view.captureViewAsDrawable()
    }

    companion object
}
