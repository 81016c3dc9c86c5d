/*
 * A chat header view that shows the name, avatar, mute icon and a subtitle that switches between
 * last-seen text and a typing indicator, with a row of message actions that can slide in. Taps on
 * its parts are passed to the optional Listener and are dropped while it is null. updateToolbar
 * drives selection mode: it animates the actions row in or out and switches the navigation icon
 * between back and close, which decides whether onBackClick or onCloseClick fires. The typing
 * indicator is hidden by a delayed Runnable posted to the view's handler, and that Runnable is
 * cancelled on detach.
 */
package ru.galnelio.osnova.view.widget.messages

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Objects
import ru.galnelio.osnova.databinding.WidgetChatToolbarV2Binding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.getCompatDrawable
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

@Suppress("MemberVisibilityCanBePrivate")
class ChatToolbarV2(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    interface Listener {
        fun onTitleClick()
        fun onAvatarClick()
        fun onBackClick()
        fun onCloseClick()
        fun onActionSelected(action: Action)
    }

    enum class Action {
        REPLY,
        PIN,
        REMOVE,
        COPY,
        FORWARD
    }

    var listener: Listener? = null
    private var navigationIconClose = false
    /**
     * Records whether actionsView was last made visible, so animateVisibility can skip repeat
     * requests for the same state.
     */
    private var expanded = false
    private var lastSeen: String? = null
    private var typingHideTask: Runnable? = null
    /**
     * Holds Objects.hash(showReply) from the last reply-icon change. Objects.hash(true) is 1262
     * and Objects.hash(false) is 1268, so neither matches -1 and the first call always counts as a
     * change.
     */
    private var lastHash: Int = -1
    private var lastTypingTime: Long = -1L
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding: WidgetChatToolbarV2Binding = WidgetChatToolbarV2Binding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The toolbar starts in back mode, so a tap on the navigation icon reports onBackClick
        // until updateToolbar(true) is called.
        setNavigationIcon(false)
        binding.replyIcon.setOnClickListener(this::onReplyClicked)
        binding.pinIcon.setOnClickListener(this::onPinClicked)
        binding.removeIcon.setOnClickListener(this::onRemoveClicked)
        binding.copyIcon.setOnClickListener(this::onCopyClicked)
        binding.forwardIcon.setOnClickListener(this::onForwardClicked)
        binding.userView.setOnClickListener(this::onTitleClicked)
        binding.avatar.setOnClickListener(this::onAvatarClicked)
    }

    private fun onReplyClicked(view: View) {
        listener?.onActionSelected(Action.REPLY)
    }

    private fun onPinClicked(view: View) {
        listener?.onActionSelected(Action.PIN)
    }

    private fun onRemoveClicked(view: View) {
        listener?.onActionSelected(Action.REMOVE)
    }

    private fun onCopyClicked(view: View) {
        listener?.onActionSelected(Action.COPY)
    }

    private fun onForwardClicked(view: View) {
        listener?.onActionSelected(Action.FORWARD)
    }

    private fun onTitleClicked(view: View) {
        listener?.onTitleClick()
    }

    private fun onAvatarClicked(view: View) {
        listener?.onAvatarClick()
    }

    /**
     * Picks one of three cases: nothing changed, so it returns; the expanded state changed, so
     * actionsView is shown or hidden; or only showReply changed, so just the reply icon is
     * animated inside actionsView. For example, going from collapsed to expand=true with
     * showReply=true shows the row and then reveals the reply icon. When collapsing, lastHash is
     * not updated, so the next expand applies showReply again.
     */
    private fun animateVisibility(expand: Boolean, showReply: Boolean) {
        val newHash = Objects.hash(showReply)

        // nothing has changed, no animation needed
        if (expand == expanded && lastHash == newHash) {
            return
        }

        if (expanded != expand) {
            expanded = expand
            val transition = AutoTransition()
            transition.setDuration(100)
            // The reply icon change waits until the row has finished appearing, which chains two
            // 100 ms transitions instead of animating both at once.
            if (expand && lastHash != newHash) {
                lastHash = newHash
                transition.addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        val innerTransition = AutoTransition()
                        innerTransition.setDuration(100)
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(binding.actionsView)
                        constraintSet.setVisibility(binding.replyIcon.id, if (showReply) View.VISIBLE else View.GONE)
                        TransitionManager.beginDelayedTransition(binding.actionsView, innerTransition)
                        constraintSet.applyTo(binding.actionsView)
                    }
                })
            }
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            constraintSet.setVisibility(binding.actionsView.id, if (expanded) View.VISIBLE else View.GONE)
            TransitionManager.beginDelayedTransition(binding.root, transition)
            constraintSet.applyTo(binding.root)
        } else if (lastHash != newHash) {
            lastHash = newHash
            val transition = AutoTransition()
            transition.setDuration(100)
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.actionsView)
            constraintSet.setVisibility(binding.replyIcon.id, if (showReply) View.VISIBLE else View.GONE)
            TransitionManager.beginDelayedTransition(binding.actionsView, transition)
            constraintSet.applyTo(binding.actionsView)
        }
    }

    /**
     * Replaces the click listener on every call and binds it to the current close value, so taps
     * follow whichever icon is shown.
     */
    private fun setNavigationIcon(close: Boolean) {
        navigationIconClose = close
        binding.navigationIcon.setImageDrawable(DrawableHelper.getTintedDrawable(
                context,
                if (close) R.drawable.osnova_theme_ic_navigation_close else R.drawable.osnova_theme_ic_nav_back,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
        ))
        binding.navigationIcon.setOnClickListener { view ->
            onNavigationClicked(close, view)
        }
    }

    private fun onNavigationClicked(close: Boolean, view: View) {
        if (close) {
            listener?.onCloseClick()
        } else {
            listener?.onBackClick()
        }
    }

    /**
     * Removes any pending typing-hide task so it does not run after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        typingHideTask?.let {
            handler.removeCallbacks(it)
        }
    }

    fun setAvatar(avatarUrl: String, placeholder: Drawable?) {
        val picasso = Picasso.get()
        // Paths that contain "/data/" are loaded as local files and anything else as a URL. An
        // empty URL is replaced so Picasso gets a non-empty path.
        val requestCreator = if (avatarUrl.contains("/data/")) {
            picasso.load(File(avatarUrl))
        } else {
            picasso.load(avatarUrl.ifEmpty { "http://null" })
        }

        val size = 30.dpToPxInt(context)

        // Loads at 30 dp square with center crop. The given placeholder serves both while loading
        // and on error, and the circle placeholder is used when it is null.
        requestCreator
                .resize(size, size)
                .centerCrop()
                .placeholder(placeholder ?: context.getCompatDrawable(R.drawable.osnova_common_circle_placeholder))
                .error(placeholder ?: context.getCompatDrawable(R.drawable.osnova_common_circle_placeholder))
                .into(binding.avatar)
    }

    fun setLastSeen(time: String) {
        lastSeen = time
        // Online status is an exact match with the R.string.online text, and any other string gets
        // the secondary text color.
        val online = lastSeen == resources.getString(R.string.online)
        binding.toolbarSubtitle.setTextColor(
            ContextCompat.getColor(
                context,
                if (online) R.color.osnova_theme_skins_MessengerOnline
                else R.color.osnova_theme_skins_TextSecondaryDefault
            )
        )
        binding.toolbarSubtitle.text = lastSeen
    }

    fun setMuted(muted: Boolean?) {
        // A null value is treated as not muted.
        binding.iconMute.visibility = if (muted == true) View.VISIBLE else View.GONE
    }

    fun setName(name: String) {
        binding.toolbarName.text = name
    }

    /**
     * Calls whose time is not greater than lastTypingTime are ignored. Each accepted call hides
     * the subtitle, shows the typing text and restarts a 4 s timer. For example, a call at clock
     * 10000 sets the hide time to 14000 and posts the task with a 4000 ms delay. INVISIBLE rather
     * than GONE keeps the subtitle's space, so the toolbar does not change size.
     */
    fun setTypingStatus(time: Long) {
        if (time <= lastTypingTime) return

        // the typing indicator is hidden again after 4 seconds
        lastTypingTime = System.currentTimeMillis()
        val hideTimeMillis = lastTypingTime + 4000
        val currentTimeMillis = System.currentTimeMillis()
        var isTyping = hideTimeMillis > currentTimeMillis
        binding.toolbarSubtitle.visibility = if (isTyping) View.INVISIBLE else View.VISIBLE
        binding.toolbarTypingText.visibility = if (isTyping) View.VISIBLE else View.INVISIBLE
        // Cancels the previous hide task, so repeated typing events extend the window instead of
        // hiding it early.
        typingHideTask?.let {
            handler.removeCallbacks(it)
        }
        if (isTyping) {
            // Restores the last-seen subtitle when the delay ends.
            val task = Runnable {
                binding.toolbarSubtitle.visibility = View.VISIBLE
                binding.toolbarTypingText.visibility = View.INVISIBLE
                typingHideTask?.let {
                    handler.removeCallbacks(it)
                }
            }
            typingHideTask = task
            handler.postDelayed(task, hideTimeMillis - currentTimeMillis)
        }
    }

    /**
     * The expand flag also selects the close icon, so in selection mode the navigation tap reports
     * onCloseClick.
     */
    fun updateToolbar(expand: Boolean, showReply: Boolean = false) {
        animateVisibility(expand, showReply)
        setNavigationIcon(expand)
    }
}
