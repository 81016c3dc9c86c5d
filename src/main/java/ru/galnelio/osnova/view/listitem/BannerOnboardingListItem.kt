/*
 * Shows an onboarding banner row with a settings button, an optional hide button and a settings
 * icon that spins again and again while the row is on screen. Clicks are forwarded to a Listener.
 * When the row is attached, a rotation animation starts, and each time it ends a coroutine waits
 * five seconds and starts it again. The pending coroutine is kept on the ViewHolder so that
 * detaching can cancel it and clear the animation.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemBannerOnboardingBinding
import ru.galnelio.osnova.ktx.CustomAnimationListener
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class BannerOnboardingListItem @JvmOverloads constructor(
    private val isButtonHideEnabled: Boolean = true
) : OsnovaListItem {
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The listener field is read when the click happens, so setListener takes effect without a
     * rebind; with a null listener the click is dropped.
     */
    private fun notifyPrimaryClick(v: View) = listener?.onPrimaryClick()

    private fun notifySecondaryClick(v: View) = listener?.onHideClick()

    override fun getItemType(): Int = 6

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        // With isButtonHideEnabled false the hide button is GONE, taking no space and receiving no
        // clicks.
        vh.binding.buttonHideBlock.visibility = if (isButtonHideEnabled) View.VISIBLE else View.GONE
        vh.binding.settingsButton.setOnClickListener { v -> notifyPrimaryClick(v) }
        vh.binding.buttonHideBlock.setOnClickListener { v -> notifySecondaryClick(v) }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemBannerOnboardingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val animation =
                AnimationUtils.loadAnimation(holder.itemView.context, R.anim.osnova_theme_rotate)
            animation.interpolator = LinearInterpolator()
            animation.setAnimationListener(object : CustomAnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    // Restart the rotation after a pause
                    holder.restartJob?.cancel()
                    // Each restart runs in a fresh MainScope, so the stored Job is the only handle
                    // to stop it; without onViewDetached cancelling it, the delayed start would
                    // still run after the row leaves.
                    holder.restartJob = MainScope().launch {
                        delay(TimeUnit.SECONDS.toMillis(5))
                        holder.binding.settingsIcon.startAnimation(animation)
                    }
                }
            })
            holder.binding.settingsIcon.startAnimation(animation)
        }
    }

    override fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Clearing the animation and cancelling the job stops both the current spin and any
            // restart already scheduled.
            holder.binding.settingsIcon.animation = null
            holder.restartJob?.cancel()
            holder.restartJob = null
        }
    }

    inner class ViewHolder(val binding: ListitemBannerOnboardingBinding) : BaseViewHolder(binding.root) {
        var restartJob: Job? = null
    }

    interface Listener {
        fun onPrimaryClick()
        fun onHideClick()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BannerOnboardingListItem) {
            return false
        }
        // Only isButtonHideEnabled decides equality and the hash; the listener plays no part.
        if (isButtonHideEnabled != other.isButtonHideEnabled) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return if (isButtonHideEnabled) 1 else 0
    }

    override fun toString(): String {
        return "BannerOnboardingListItem(isButtonHideEnabled=$isButtonHideEnabled)"
    }
}
