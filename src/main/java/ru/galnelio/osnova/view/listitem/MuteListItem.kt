/*
 * Builds one RecyclerView row for a muted subsite or a muted keyword, with an optional avatar, a
 * title, a mute toggle and a remove icon. A full bind runs through bindViewHolder. When the list
 * diff supplies an update, getChangePayload writes only the changed values into a Bundle, and
 * bindPartial applies those values through the inner ViewHolder's helpers and copies them back
 * into this item's fields. The ViewHolder also writes showMute and showRemove on the enclosing
 * item, so the item and its holder share that state. Clicks on the row, the mute button or the
 * remove icon go to one of two Listener instances, chosen by whether a subsite is present.
 */
package ru.galnelio.osnova.view.listitem

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.Job
import java.io.File
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemMuteBinding
import ru.galnelio.osnova.db.pojo.SubsitePOJO
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * As a data class, equality and copy cover only these five constructor properties, so the two
 * listener fields below never affect comparisons. bindPartial mutates several of these vars, which
 * changes the item's equality after an update.
 */
data class MuteListItem(
    private var subsite: SubsitePOJO? = null,
    private var keyword: String? = null,
    private var showMute: Boolean = false,
    private var showRemove: Boolean = false,
    private var isMuted: Boolean
) : OsnovaListItem {
    /**
     * The view type is fixed for every instance, and createViewHolder ignores its type argument.
     */
    override fun getItemType(): Int = 78

    /**
     * The listener fields are read when a click happens, not at bind time, so assigning them after
     * binding still takes effect.
     */
    var subsiteListener: Listener<SubsitePOJO>? = null
    var keywordListener: Listener<String>? = null

    override fun createViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val binding = ListitemMuteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        with(holder as ViewHolder) {
            if (subsite != null) {
                val picasso = Picasso.get()
                // The avatar URL is passed through LeonardoOsnova.getCropUrl with 310 before
                // loading, and a null avatar leaves path null.
                val path = subsite?.avatarUrl?.let { LeonardoOsnova.getCropUrl(it, 310) }
                // Local files are loaded directly, empty paths fall back to a dummy URL
                val creator: RequestCreator = if (path != null && path.startsWith("/data/")) {
                    picasso.load(File(path))
                } else {
                    picasso.load(if (path.isNullOrEmpty()) "http://null" else path)
                }
                // Both the placeholder and the error image are the same rectangle, so a failed
                // load looks the same as one still in progress.
                creator
                    .resize(24.dpToPxInt(context), 24.dpToPxInt(context))
                    .centerCrop()
                    .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                    .error(R.drawable.osnova_common_rectangle_placeholder)
                    .into(binding.avatarImage)
                binding.avatarImage.visibility = View.VISIBLE
                // Cloning the root's current constraints and reapplying them keeps every other
                // constraint intact and changes only the title's start margin, which is 12dp here
                // next to a visible avatar.
                with(ConstraintSet()) {
                    clone(binding.root)
                    connect(
                        binding.titleText.id,
                        ConstraintSet.START,
                        binding.avatarImage.id,
                        ConstraintSet.END,
                        12.dpToPxInt(context)
                    )
                    applyTo(binding.root)
                }
            } else {
                binding.avatarImage.visibility = View.GONE
                // With no subsite the avatar is GONE, but the title stays anchored to its end edge
                // with a wider 16dp margin.
                with(ConstraintSet()) {
                    clone(binding.root)
                    connect(
                        binding.titleText.id,
                        ConstraintSet.START,
                        binding.avatarImage.id,
                        ConstraintSet.END,
                        16.dpToPxInt(context)
                    )
                    applyTo(binding.root)
                }
            }

            // A subsite row shows the subsite name. Otherwise the row shows the keyword, and the
            // title is null if both are absent.
            updateText(if (subsite != null) subsite?.name else keyword)

            // This is the non-animated path, so a shown remove icon also shifts the avatar and
            // title right by 34dp at once. It returns early without touching translations if the
            // icon is already VISIBLE or already GONE.
            toggleRemoveIcon(showRemove, false)
            setMuteButtonChecked(isMuted)

            // The click handlers capture the current subsite and keyword values, so any later
            // change to either has to call setClickListener again.
            setClickListener(subsite, keyword)

            // The bound flags are set directly as well, because toggleRemoveIcon above may have
            // returned early on a recycled view.
            binding.muteButton.isVisible = showMute
            binding.removeIcon.isVisible = showRemove
        }
    }

    /**
     * Compares this, the old item, with item, the new one, and stores the new item's values only
     * for fields that differ. Example: old isMuted=false and new isMuted=true gives a Bundle
     * holding payload_mute_state=true. A non-MuteListItem or an identical item yields an empty
     * Bundle, never null.
     */
    override fun getChangePayload(item: OsnovaListItem?): Bundle? {
        return Bundle().apply {
            if (item is MuteListItem) {
                if (showMute != item.showMute) putBoolean("payload_mute_show", item.showMute)
                if (showRemove != item.showRemove) putBoolean("payload_remove_show", item.showRemove)
                if (isMuted != item.isMuted) putBoolean("payload_mute_state", item.isMuted)
                if (subsite?.name != item.subsite?.name) putString("payload_subsite_name", item.subsite?.name)
                if (subsite?.avatarUrl != item.subsite?.avatarUrl) putString("payload_subsite_avatar", item.subsite?.avatarUrl)
                if (keyword != item.keyword) putString("payload_keyword", item.keyword)
            }
        }
    }

    override fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean {
        // Only a Bundle in the first payload is handled here, and any other payload shape goes to
        // the superclass.
        if ((payloads.isNotEmpty()) && (payloads.first() is Bundle)) {
            with(holder as ViewHolder) {
                (payloads.first() as Bundle).apply {
                    val changedMuteShow = containsKey("payload_mute_show")
                    val changedRemoveShow = containsKey("payload_remove_show")
                    val changedMuteState = containsKey("payload_mute_state")
                    val changedSubsiteName = containsKey("payload_subsite_name")
                    val changedSubsiteAvatar = containsKey("payload_subsite_avatar")
                    val changedKeyword = containsKey("payload_keyword")

                    if (changedMuteShow) {
                        toggleMuteButton(getBoolean("payload_mute_show"))
                        showMute = getBoolean("payload_mute_show")
                    }
                    if (changedRemoveShow) {
                        // The animated path updates showRemove only when the animation ends,
                        // through the ViewHolder's end listener, so it is not assigned here.
                        toggleRemoveIcon(getBoolean("payload_remove_show"), true)
                    }
                    if (changedMuteState) {
                        setMuteButtonChecked(getBoolean("payload_mute_state"))
                        isMuted = getBoolean("payload_mute_state")
                    }
                    if (changedSubsiteName) {
                        updateText(getString("payload_subsite_name"))
                        // The safe call means a keyword-only item stores no name, though the title
                        // text is still updated above.
                        subsite?.name = getString("payload_subsite_name")
                    }
                    if (changedSubsiteAvatar) {
                        updateSubsiteAvatar(getString("payload_subsite_avatar"))
                        subsite?.avatarUrl = getString("payload_subsite_avatar")
                    }
                    if (changedKeyword) {
                        // A subsite name in the same update wins over the keyword for the title.
                        // Example: a name of "A" and a keyword of "k" show "A", while a null name
                        // with "k" shows "k".
                        if (!changedSubsiteName || getString("payload_subsite_name") == null) {
                            updateText(getString("payload_keyword"))
                        }
                        keyword = getString("payload_keyword")
                    }

                    // An avatar change is left out of this check, so an avatar-only update still
                    // reloads the image and then reaches the false return.
                    if (changedMuteShow || changedRemoveShow || changedMuteState ||
                        changedSubsiteName || changedKeyword) {
                        // The handlers are rebuilt because they captured the previous subsite and
                        // keyword values.
                        setClickListener(subsite, keyword)
                    } else {
                        return false
                    }
                }
                // Reports that the payload was applied in place.
                return true
            }
        }
        return super.bindPartial(holder, position, payloads)
    }

    /**
     * ViewHolder for MuteListItem
     */
    inner class ViewHolder(val binding: ListitemMuteBinding) : BaseViewHolder(binding.root) {
        fun updateText(text: String?) {
            binding.titleText.text = text
        }

        /**
         * The icon reflects the muted state: checked shows the unmute drawable, and unchecked
         * shows the mute drawable.
         */
        fun setMuteButtonChecked(checked: Boolean) {
            binding.muteIcon.apply {
                setImageResource(
                    if (checked) R.drawable.osnova_theme_ic_unmute_2
                    else R.drawable.osnova_theme_ic_mute
                )
            }
        }

        fun toggleMuteButton(isVisible: Boolean) {
            // This skips work when the button is already VISIBLE or already GONE in the wanted
            // direction. An INVISIBLE button passes the check either way.
            if ((isVisible && binding.muteButton.isVisible)
                || (!isVisible && binding.muteButton.isGone)
            ) return
            // Writes back to the enclosing item's field so that it matches the view.
            showMute = isVisible
            with(binding.muteButton) {
                this.isVisible = isVisible
            }
        }

        fun toggleRemoveIcon(isVisible: Boolean, isAnimated: Boolean) {
            // The check looks only at VISIBLE and GONE, so an icon left INVISIBLE by an earlier
            // animated hide goes through in both directions.
            if ((isVisible && binding.removeIcon.isVisible)
                || (!isVisible && binding.removeIcon.isGone)
            ) return
            if (isAnimated) {
                AnimatorSet().apply {
                    // Showing fades the icon from 0 to 1 while sliding the avatar and title from 0
                    // to 34dp. Hiding plays the same tracks in reverse.
                    playTogether(
                        ObjectAnimator.ofFloat(
                            binding.removeIcon,
                            View.ALPHA,
                            if (isVisible) 0f else 1f,
                            if (isVisible) 1f else 0f
                        ),
                        ObjectAnimator.ofFloat(
                            binding.avatarImage,
                            View.TRANSLATION_X,
                            if (isVisible) 0f else 34f.dpToPxFloat(context),
                            if (isVisible) 34f.dpToPxFloat(context) else 0f
                        ),
                        ObjectAnimator.ofFloat(
                            binding.titleText,
                            View.TRANSLATION_X,
                            if (isVisible) 0f else 34f.dpToPxFloat(context),
                            if (isVisible) 34f.dpToPxFloat(context) else 0f
                        )
                    )
                    duration = 200L
                    interpolator = LinearOutSlowInInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Before a fade-in the icon is taken out of GONE and set fully
                            // transparent, so the first frame does not flash it at full opacity.
                            if (isVisible) {
                                with(binding.removeIcon) {
                                    this.isGone = false
                                    alpha = 0f
                                }
                            }
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            /* Unused */
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            /* Unused */
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            /* Unused */
                        }
                    })
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            /* Unused */
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // After a fade-out the icon becomes INVISIBLE and its alpha returns to
                            // 1, so a later non-animated show appears fully opaque.
                            if (!isVisible) {
                                with(binding.removeIcon) {
                                    this.isInvisible = true
                                    alpha = 1f
                                }
                            }
                            // The item's showRemove changes only once the animation ends, not
                            // while it is running.
                            showRemove = isVisible
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            /* Unused */
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            /* Unused */
                        }
                    })
                }.start()
            } else {
                with(binding.removeIcon) {
                    this.isVisible = isVisible
                }
                with(binding.avatarImage) {
                    // The non-animated path jumps straight to the end positions that the animation
                    // would reach.
                    translationX = if (isVisible) 34f.dpToPxFloat(context) else 0f
                }
                with(binding.titleText) {
                    translationX = if (isVisible) 34f.dpToPxFloat(context) else 0f
                }
            }
        }

        fun updateSubsiteAvatar(url: String?) {
            val picasso = Picasso.get()
            // This repeats the loading logic from bindViewHolder, but the URL is passed to
            // getCropUrl even when it is null. The avatar's visibility and constraints are left as
            // they are.
            val path = LeonardoOsnova.getCropUrl(url, 310)
            // Local files are loaded directly, empty paths fall back to a dummy URL
            val creator: RequestCreator = if (path != null && path.startsWith("/data/")) {
                picasso.load(File(path))
            } else {
                picasso.load(if (path.isNullOrEmpty()) "http://null" else path)
            }
            creator
                .resize(24.dpToPxInt(context), 24.dpToPxInt(context))
                .centerCrop()
                .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                .error(R.drawable.osnova_common_rectangle_placeholder)
                .into(binding.avatarImage)
        }

        /**
         * Item clicks, mute clicks and remove clicks each prefer the subsite listener. The keyword
         * listener is used only when subsite is null and keyword is not. A row with neither does
         * nothing.
         */
        fun setClickListener(subsite: SubsitePOJO?, keyword: String?) {
            itemView.setOnClickListener {
                if (subsite != null) {
                    subsiteListener?.onItemClick(subsite)
                } else if (keyword != null) {
                    keywordListener?.onItemClick(keyword)
                }
            }
            binding.muteButton.setOnClickListener {
                if (subsite != null) {
                    subsiteListener?.onMuteClick(subsite)
                } else if (keyword != null) {
                    keywordListener?.onMuteClick(keyword)
                }
            }
            binding.removeIcon.setOnClickListener {
                if (subsite != null) {
                    subsiteListener?.onRemoveClick(subsite)
                } else if (keyword != null) {
                    keywordListener?.onRemoveClick(keyword)
                }
            }
        }
    }

    /**
     * The parameter is contravariant, so a Listener of a supertype can be assigned to these
     * fields. Only onItemClick must be implemented, and it returns a coroutine Job. The other two
     * methods default to doing nothing.
     */
    interface Listener<in T> {
        fun onItemClick(data: T): Job
        fun onMuteClick(data: T) {}
        fun onRemoveClick(data: T) {}
    }
}
