/*
 * Renders one picked image or video as a RecyclerView row. Binding loads the thumbnail from the
 * item's uri with Picasso, scaled to fill and cropped, and forwards card taps to the Listener with
 * the MediaItem. For videos with a known length it also shows a minutes:seconds duration badge.
 * Identity comes from the uri, while equality and hashing come from Data alone. When the debug
 * loading flag is on, binding clears the image first and loads it two seconds later on a
 * main-thread coroutine scope.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cmtt.app_debug.DebugFeatures
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemMediaPickerBinding
import ru.galnelio.osnova.view.dialog.mediaPicker.MediaItem
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder

class MediaPickerListItem(
    private val data: Data,
    private val listener: Listener
) : OsnovaListItem {

    data class Data(val mediaItem: MediaItem)

    interface Listener {
        fun onItemClick(mediaItem: MediaItem)
    }

    override fun getItemType(): Int = 70

    /**
     * The id is the uri string's hashCode widened to Long, so the same uri always yields the same
     * id and values stay within Int range.
     */
    override fun getId(): Long = data.mediaItem.uri.toString().hashCode().toLong()

    /**
     * Lazy, so the scope is only created the first time the debug path launches a coroutine.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main) }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(ListitemMediaPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Only data is compared; the listener plays no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaPickerListItem) return false
        if (other.data != data) return false
        return true
    }

    private class ViewHolder(val binding: ListitemMediaPickerBinding) : BaseViewHolder(binding.root)

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        if (DebugFeatures.instance.listPickerRandomLoading) {
            // Debug mode: simulate slow image loading
            scope.launch {
                holder.binding.icon.setImageDrawable(null)
                delay(2000L)
                loadImage(holder.binding.icon)
            }
        } else {
            loadImage(holder.binding.icon)
        }
        // Set on every bind, replacing whatever listener a recycled holder carried.
        holder.binding.cardView.setOnClickListener {
            listener.onItemClick(data.mediaItem)
        }
        bindDuration(holder.binding)
    }

    private fun bindDuration(binding: ListitemMediaPickerBinding) {
        val isVideo = data.mediaItem.type == MediaItem.Type.VIDEO
        val durationInMs = data.mediaItem.durationInMs

        if (isVideo && durationInMs != null) {
            binding.durationTextView.text = formatDuration(durationInMs)
        }

        // Visibility is assigned in both branches, so a recycled holder that last showed a video
        // does not keep its badge; stale text stays but is hidden.
        binding.durationCardView.visibility = if (isVideo && durationInMs != null) View.VISIBLE else View.GONE
    }

    private fun formatDuration(durationInMs: Long): String {
        val totalSeconds = durationInMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // Example: 125000 ms gives 125 s, shown as 2:05; the leftover milliseconds are dropped,
        // and minutes are not folded into hours, so 3725000 ms shows as 62:05.
        return String.format("%d:%02d", minutes, seconds)
    }

    private fun loadImage(view: ShapeableImageView) {
        Picasso.get()
            .load(data.mediaItem.uri)
            .fit()
            .centerCrop()
            .into(view)
    }
}
