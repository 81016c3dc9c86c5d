/*
 * Shows an offline banner row in a RecyclerView: its button forwards clicks, and its icon spins in
 * repeated rotations separated by five-second pauses. The adapter inflates the row through
 * createViewHolder and wires the click in bindViewHolder. The rotation starts when the row is
 * attached and stops when it is detached. The per-row restartJob in ViewHolder is the state shared
 * by the end-of-animation callback and the detach handler, so each attach should be paired with a
 * detach for the same holder.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemBannerOfflineBinding
import ru.galnelio.osnova.ktx.CustomAnimationListener
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class OfflineBannerListItem : OsnovaListItem {

    /**
     * Read when the button is clicked, not when the row is bound, so a listener assigned after
     * binding still takes effect; while null, clicks do nothing.
     */
    var clickListener: View.OnClickListener? = null

    override fun getItemType(): Int = 80

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemBannerOfflineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ViewHolder).binding.button.setOnClickListener {
            clickListener?.onClick(it)
        }
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val rotateAnim = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.osnova_theme_rotate).apply {
                interpolator = LinearInterpolator()
                setAnimationListener(object : CustomAnimationListener {
                    // Each time a rotation ends, the same Animation object is rescheduled, so the
                    // cycle keeps repeating until the row is detached.
                    override fun onAnimationEnd(animation: Animation?) {
                        // Restart the rotation after a five-second pause
                        holder.restartJob?.cancel()
                        holder.restartJob = MainScope().launch {
                            delay(TimeUnit.SECONDS.toMillis(5))
                            holder.binding.buttonIcon.startAnimation(animation)
                        }
                    }
                })
            }
            holder.binding.buttonIcon.startAnimation(rotateAnim)
        }
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Stops any pending restart and drops the icon's reference to the rotation.
            holder.restartJob?.cancel()
            holder.restartJob = null
            holder.binding.buttonIcon.animation?.setAnimationListener(null)
            holder.binding.buttonIcon.animation = null
        }
    }

    /**
     * Holds the pending restart coroutine for this row; it is null when no restart is scheduled or
     * after detach.
     */
    internal class ViewHolder(val binding: ListitemBannerOfflineBinding) : BaseViewHolder(binding.root) {
        var restartJob: Job? = null
    }
}
