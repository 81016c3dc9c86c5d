/*
 * Shows a rating banner as a list row that asks whether the user likes the app, then reacts to a
 * second answer. From the neutral state, yes moves to liked and no moves to disliked; each move
 * swaps all four texts with an animated layout change. A second press either sends a feedback
 * email (disliked, yes), opens the store (liked, yes) or just closes (no). Every path that closes
 * saves the finished flag and the value 613 to shared preferences and then calls onFinished. The
 * answer is kept in isLiked on the item, not in the holder, so a rebound holder shows the same
 * step without animation.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemRateAppBinding
import ru.galnelio.osnova.ktx.openPlayStore
import ru.galnelio.osnova.ktx.sendFeedbackEmailWithoutText
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

class RateAppListItem(
    private val configuration: OsnovaConfiguration,
    // -1: disliked, 0: not answered yet, 1: liked
    private var isLiked: Int = 0,
    private val sharedPreferenceStorage: SharedPreferenceStorage
) : OsnovaListItem {
    interface Listener {
        fun trackEvent(eventName: String)
        fun onFinished()
        fun onLater()
    }
    /**
     * Stays null until setListener is called; every call goes through ?., so events and finish or
     * later callbacks are silently dropped when no listener is set.
     */
    private var listener: Listener? = null

    override fun getItemType() = 83

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListitemRateAppBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Captured once per bind and used later by the email and store calls inside the click
        // handlers.
        val context = holder.itemView.context
        (holder as ViewHolder).apply {
            // The close icon only reports onLater; it writes no preference and leaves isLiked as
            // it is, so the banner is not marked finished.
            binding.closeImageView.setOnClickListener {
                listener?.onLater()
            }

            binding.yesButton.setOnClickListener {
                // Example: the first yes press at 0 sets isLiked to 1 and shows the liked texts;
                // the next yes press falls into the 1 branch and opens the store.
                when (isLiked) {
                    -1 -> {
                        listener?.trackEvent("rate_app_banner_send_email_clicked")
                        sharedPreferenceStorage.rateAppBannerIsFinished = true
                        // All three closing branches write the same pair of values before
                        // onFinished.
                        sharedPreferenceStorage.rateAppVersionCode = 613
                        context.sendFeedbackEmailWithoutText(configuration)
                        listener?.onFinished()
                    }
                    0 -> {
                        isLiked = 1
                        setLikedDialog(true)
                    }
                    1 -> {
                        listener?.trackEvent("rate_app_banner_open_store_clicked")
                        sharedPreferenceStorage.rateAppBannerIsFinished = true
                        sharedPreferenceStorage.rateAppVersionCode = 613
                        // Here onFinished runs before the store opens, while the disliked branch
                        // sends the email before onFinished.
                        listener?.onFinished()

                        context.openPlayStore()
                    }
                }
            }

            binding.noButton.setOnClickListener {
                when (isLiked) {
                    -1, 1 -> {
                        sharedPreferenceStorage.rateAppBannerIsFinished = true
                        sharedPreferenceStorage.rateAppVersionCode = 613
                        listener?.onFinished()
                    }
                    0 -> {
                        isLiked = -1
                        setDislikedDialog(true)
                    }
                }
            }

            // Applied without animation, so a freshly bound or recycled holder shows the current
            // step at once.
            when (isLiked) {
                0 -> setNeutralDialog(false)
                1 -> setLikedDialog(false)
                -1 -> setDislikedDialog(false)
            }
        }

        // Runs on every bind, so binding the same item again reports the shown event again.
        listener?.trackEvent("rate_app_banner_shown")
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Includes isLiked, which the click handlers change, so the hash and equality of this item
     * change after the user answers.
     */
    override fun hashCode(): Int {
        var result = configuration.hashCode()
        result = 31 * result + isLiked
        result = 31 * result + sharedPreferenceStorage.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RateAppListItem) return false

        if (configuration != other.configuration) return false
        if (isLiked != other.isLiked) return false
        if (sharedPreferenceStorage != other.sharedPreferenceStorage) return false

        return true
    }

    override fun toString() =
            "RateAppListItem(configuration=$configuration, isLiked=$isLiked, " +
                    "sharedPreferenceStorage=$sharedPreferenceStorage)"

    private class ViewHolder(
        val binding: ListitemRateAppBinding
    ) : BaseViewHolder(binding.root) {
        private fun animateLayout() {
            // Cloning the root's constraints and applying them back to the root leaves the
            // constraints unchanged.
            val set = ConstraintSet().apply {
                clone(binding.root)
                applyTo(binding.root)
            }

            val transition = ChangeBounds().apply {
                setDuration(200L)
                setInterpolator(LinearOutSlowInInterpolator())
            }

            // The delayed transition animates bounds changes on the root over 200 ms, such as
            // those caused by the new texts.
            TransitionManager.beginDelayedTransition(binding.root, transition)
        }

        fun setNeutralDialog(animate: Boolean) {
            binding.titleText.setText(R.string.banner_subscribe_neutral_title)
            binding.summaryText.setText(R.string.banner_subscribe_neutral_text)
            binding.yesButton.setText(R.string.banner_subscribe_neutral_yes)
            binding.noButton.setText(R.string.banner_subscribe_neutral_no)

            if (animate) {
                animateLayout()
            }
        }

        fun setLikedDialog(animate: Boolean) {
            binding.titleText.setText(R.string.banner_subscribe_liked_title)
            binding.summaryText.setText(R.string.banner_subscribe_liked_text)
            binding.yesButton.setText(R.string.banner_subscribe_liked_yes)
            binding.noButton.setText(R.string.banner_subscribe_liked_no)

            if (animate) {
                animateLayout()
            }
        }

        fun setDislikedDialog(animate: Boolean) {
            binding.titleText.setText(R.string.banner_subscribe_disliked_title)
            binding.summaryText.setText(R.string.banner_subscribe_disliked_text)
            binding.yesButton.setText(R.string.banner_subscribe_disliked_yes)
            binding.noButton.setText(R.string.banner_subscribe_disliked_no)

            if (animate) {
                animateLayout()
            }
        }
    }
}
