/*
 * A message input bar: an edit field with a send icon, a horizontal strip of attachments, a reply
 * preview above the field, a blocked-notice text and an action row with reply, forward and spam
 * buttons. Clicks and typing are reported through Listener, while the host drives the bar through
 * the mode flags, replyData and the public setters. The four public mode flags share one rule: the
 * reply preview shows only while replyToMessageMode is on and pendingAcceptanceMode,
 * replyForwardMode and blockedMode are all off, and each flag's setter re-checks that rule with
 * its own new value. The send icon is shown whenever the field has text or attachments are
 * present.
 */
package ru.galnelio.osnova.view.widget.messages

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.WidgetEnterMessageBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.requestFocusAndShowKeyboard
import ru.galnelio.osnova.view.widget.OsnovaEditText
import ru.elbevik.app.torravo.R

/**
 * Extends FrameLayout and inflates its whole layout into itself, so it can be placed in XML with
 * the two-argument constructor.
 */
class MessageEnterView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Data for the reply preview; id is what gets passed to onSendMessage and onReplySourceClick,
     * the other fields only feed the preview text.
     */
    data class MessageReplyData(
        val id: String,
        val authorName: String?,
        val text: String?,
        val hasAttaches: Boolean
    )

    /**
     * Assigned in init, where the layout is inflated and attached to this view; every other member
     * reads views through it.
     */
    private val binding: WidgetEnterMessageBinding

    // Flags
    private var replyForwardId: Int? = null
    /**
     * Bit flags for the action row: bit 2 shows the reply button (animated), bit 4 the forward
     * button and bit 8 the spam button. A null or unchanged value leaves the buttons as they are.
     */
    private var actionMenuItems: Int? = null
        set(value) {
            if (value != field) {
                field = value
                value?.let {
                    // Example: 10 is 8 + 2, so 10 and 2 gives 2 (reply shown), 10 and 4 gives 0
                    // (forward hidden), 10 and 8 gives 8 (spam shown).
                    setReplyButtonVisible(it and 2 == 2, true)
                    setForwardButtonVisible(it and 4 == 4)
                    setSpamButtonVisible(it and 8 == 8)
                }
            }
        }

    /**
     * Shows the action row with a fade and hides the reply preview at once; turning it on also
     * forces the action flags to 10, which leaves reply and spam visible and forward hidden.
     */
    var pendingAcceptanceMode = false
        set(value) {
            if (value != field) {
                field = value
                setActionsLayoutVisible(value, true)
                setReplyLayoutVisible(!value && !replyForwardMode && !blockedMode && replyToMessageMode, false)
                if (value) {
                    actionMenuItems = 10
                }
            }
        }

    /**
     * The notice text itself comes from setBlockedData; this flag only fades it in or out and
     * re-checks the reply preview.
     */
    var blockedMode = false
        set(value) {
            if (value != field) {
                field = value
                setBlockTextVisible(value, true)
                setReplyLayoutVisible(!pendingAcceptanceMode && !replyForwardMode && !value && replyToMessageMode, false)
            }
        }

    /**
     * Shares the action row with pendingAcceptanceMode: whichever of the two changes last decides
     * whether the row is visible.
     */
    var replyForwardMode = false
        set(value) {
            if (value != field) {
                field = value
                setActionsLayoutVisible(value, true)
                setReplyLayoutVisible(!pendingAcceptanceMode && !value && !blockedMode && replyToMessageMode, false)
            }
        }

    /**
     * Cleared automatically when a message is sent, on clear() and when the reply cancel icon is
     * tapped.
     */
    var replyToMessageMode = false
        set(value) {
            if (value != field) {
                field = value
                setReplyLayoutVisible(!pendingAcceptanceMode && !replyForwardMode && !blockedMode && value, false)
            }
        }

    /**
     * Not set directly by the host; setAttaches derives it from whether the list is empty, and
     * canSend reads it.
     */
    private var attachMode = false
        set(value) {
            if (value != field) {
                field = value
                binding.attachments.visibility = if (value) View.VISIBLE else View.GONE
            }
        }

    // Reply message data
    var replyData: MessageReplyData? = null
        set(value) {
            // Skips rebinding when the same value (by data class equality) is assigned again.
            if (value == field) return
            field = value

            binding.replyMessageName.text = value?.authorName
            // Null or empty text, which also covers a null replyData, shows the attach icon with a
            // placeholder string instead of message text.
            if (value?.text.isNullOrEmpty()) {
                binding.replyMessageAttachIcon.visibility = View.VISIBLE
                binding.replyMessageText.text = context
                    .getText(R.string.comment_new_reply_media_file_attached)
            } else {
                binding.replyMessageAttachIcon.visibility = View.GONE
                binding.replyMessageText.text = value?.text
            }
        }

    // Listener
    interface Listener {
        fun onCloseClick()
        /**
         * text is already trimmed and may be empty when only attachments are being sent; replyId
         * is null when no reply was pending.
         */
        fun onSendMessage(text: String, replyId: String?)
        fun onSpamClick()
        fun onForwardClick()
        fun onReplyClick()
        fun onReplySourceClick(id: String)
        /**
         * Fired at most once every two seconds, and only while the text is getting longer.
         */
        fun onTextTyped()
    }

    var listener: Listener? = null

    // Attachments
    private val attachmentsAdapter by lazy { OsnovaListAdapter() }

    // Init
    init {
        binding = WidgetEnterMessageBinding.inflate(LayoutInflater.from(context), this, true)

        binding.attachIcon.setOnClickListener { listener?.onCloseClick() }
        binding.enterIcon.setOnClickListener {
            // The reply id is read before replyData is reset below, otherwise the send callback
            // would always get null.
            val replyId = replyData?.id
            // Clearing the field runs the text watcher, which hides the send icon unless
            // attachments are still present.
            val text = binding.editText.text.toString().trim().also { binding.editText.text?.clear() }

            replyToMessageMode = false
            replyData = null

            listener?.onSendMessage(text, replyId)
        }

        binding.spamButton.setOnClickListener { listener?.onSpamClick() }
        binding.replyButton.setOnClickListener { listener?.onReplyClick() }
        binding.forwardButton.setOnClickListener { listener?.onForwardClick() }

        // Tapping the preview does nothing when there is no replyData.
        binding.replyLayout.setOnClickListener { replyData?.id?.let { listener?.onReplySourceClick(it) } }
        // Hides the reply preview and resets replyData.
        binding.replyMessageCancelIcon.setOnClickListener {
            replyToMessageMode = false
            replyData = null
        }

        binding.editText.addTextChangedListener(object : OsnovaEditText.TextWatcher {
            // Worked example: a keystroke at time T fires onTextTyped and records T; more growth
            // at T+500 is ignored; growth at T+2001 fires again. Deletions never fire, because the
            // length must increase.
            private val debounceMillis = 2000L
            private var previousLength = 0
            // Starts at 0, so the first growth after creation always fires, since the current time
            // is far past 0 + 2000.
            private var lastSentTime = 0L

            override fun afterTextChanged(s: Editable?) {
                val now = System.currentTimeMillis()
                val newLength = s?.length ?: 0

                // Recomputed on every edit so the send icon appears with the first character and
                // disappears when the field is emptied with no attachments.
                setEnterIconVisible(canSend, true)

                // Reports typing only when text grows, at most once per debounce interval
                if (previousLength < newLength && lastSentTime + debounceMillis < now) {
                    lastSentTime = now
                    listener?.onTextTyped()
                }

                previousLength = newLength
            }
        })
        // Initial state without animation; only text is checked here because attachMode is still
        // false at this point.
        setEnterIconVisible(!binding.editText.text.isNullOrEmpty(), false)

        binding.attachments.apply {
            // Horizontal, not reversed, so attachments read left to right in the order setAttaches
            // receives them.
            adapter = attachmentsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    // Methods
    fun clear() {
        binding.apply {
            // Clearing the text runs the watcher, which updates the send icon.
            editText.text?.clear()

            // Hides the reply preview through the shared visibility rule; replyData is then
            // dropped so the next send carries no reply id.
            replyToMessageMode = false
        }

        replyData = null
    }

    /**
     * An empty list hides the attachments strip; the send icon is recomputed here because the text
     * watcher only runs on text edits.
     */
    fun setAttaches(list: List<OsnovaListItem>) {
        val attaches = list.isNotEmpty()

        attachmentsAdapter.setItems(list)
        attachMode = attaches
        setEnterIconVisible(canSend, true)
    }

    /**
     * Only sets the text; whether it is shown depends on blockedMode.
     */
    fun setBlockedData(serializedData: String?) {
        binding.blockText.text = serializedData
    }

    fun setReplyForwardData(replyForwardFlags: Int) {
        // Only a changed value is passed to the action flags, so repeating the last value does
        // nothing, even if pendingAcceptanceMode has since set the flags to 10.
        if (replyForwardId == null || replyForwardId != replyForwardFlags) {
            replyForwardId = replyForwardFlags
            actionMenuItems = replyForwardId
        }
    }

    fun setText(text: String) {
        binding.editText.setText(text)
    }

    // Private methods
    private val canSend: Boolean
        get() {
            val entered = binding.editText.text?.toString()
            return !entered.isNullOrEmpty() || attachMode
        }

    private fun setEnterIconVisible(visible: Boolean, animate: Boolean) {
        // Returning early when the icon already has the wanted visibility avoids starting a
        // transition that changes nothing.
        if (binding.enterIcon.visibility == if (visible) View.VISIBLE else View.GONE) return
        if (animate) {
            // The constraint set is cloned from the current layout and changed, the delayed
            // transition is started, and only then is the set applied, so the 100 ms transition
            // picks up the change.
            val transitionSet = AutoTransition().apply { setDuration(100) }
            ConstraintSet()
                .also {
                    it.clone(binding.enterLayout)
                    it.setVisibility(binding.enterIcon.id, if (visible) View.VISIBLE else View.GONE)
                }
                .also { TransitionManager.beginDelayedTransition(binding.enterLayout, transitionSet) }
                .also { it.applyTo(binding.enterLayout) }
        } else {
            binding.enterIcon.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Fades the action row over 150 ms. The two guards make repeated calls with the same value do
     * nothing, so a running fade is not restarted.
     */
    private fun setActionsLayoutVisible(visible: Boolean, animate: Boolean) {
        if (visible && binding.actionsLayout.visibility == View.VISIBLE) return
        if (!visible && binding.actionsLayout.visibility == View.GONE) return

        if (animate) {
            ObjectAnimator
                .ofFloat(binding.actionsLayout, ALPHA, if (visible) 0F else 1F, if (visible) 1F else 0F)
                .apply { duration = 150 }
                .apply { interpolator = LinearOutSlowInInterpolator() }
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        // When showing, the row is made visible at alpha 0 as the fade starts, so
                        // it does not flash at full opacity for a frame.
                        override fun onAnimationStart(animation: Animator) {
                            if (visible) {
                                binding.actionsLayout.alpha = 0F
                                binding.actionsLayout.visibility = View.VISIBLE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                    })
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            // When hiding, the row is set back to alpha 1 after it becomes GONE,
                            // so a later show without animation is fully opaque. A cancelled fade
                            // skips this reset.
                            if (!visible) {
                                binding.actionsLayout.alpha = 1F
                                binding.actionsLayout.visibility = View.GONE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationStart(animation: Animator) = Unit
                    })
                }.start()
        } else {
            binding.actionsLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Same fade pattern as the action row, applied to the blocked notice.
     */
    private fun setBlockTextVisible(visible: Boolean, animate: Boolean) {
        if (visible && binding.blockText.visibility == View.VISIBLE) return
        if (!visible && binding.blockText.visibility == View.GONE) return

        if (animate) {
            ObjectAnimator
                .ofFloat(binding.blockText, ALPHA, if (visible) 0F else 1F, if (visible) 1F else 0F)
                .apply { duration = 150 }
                .apply { interpolator = LinearOutSlowInInterpolator() }
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            if (visible) {
                                binding.blockText.alpha = 0F
                                binding.blockText.visibility = View.VISIBLE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                    })
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            if (!visible) {
                                binding.blockText.alpha = 1F
                                binding.blockText.visibility = View.GONE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationStart(animation: Animator) = Unit
                    })
                }.start()
        } else {
            binding.blockText.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Changed without animation, unlike the reply button.
     */
    private fun setForwardButtonVisible(visible: Boolean) {
        binding.forwardButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Same 150 ms fade pattern as the action row, applied to the reply button.
     */
    private fun setReplyButtonVisible(visible: Boolean, animate: Boolean) {
        if (visible && binding.replyButton.visibility == View.VISIBLE) return
        if (!visible && binding.replyButton.visibility == View.GONE) return

        if (animate) {
            ObjectAnimator
                .ofFloat(binding.replyButton, ALPHA, if (visible) 0F else 1F, if (visible) 1F else 0F)
                .apply { duration = 150 }
                .apply { interpolator = LinearOutSlowInInterpolator() }
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            if (visible) {
                                binding.replyButton.alpha = 0F
                                binding.replyButton.visibility = View.VISIBLE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                    })
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            if (!visible) {
                                binding.replyButton.alpha = 1F
                                binding.replyButton.visibility = View.GONE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationStart(animation: Animator) = Unit
                    })
                }.start()
        } else {
            binding.replyButton.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun setReplyLayoutVisible(visible: Boolean, animate: Boolean) {
        if (visible && binding.replyLayout.visibility == View.VISIBLE) return
        if (!visible && binding.replyLayout.visibility == View.GONE) return
        // The keyboard is requested only when the preview actually goes from hidden to shown,
        // because the guards above return first otherwise.
        if (visible) binding.editText.requestFocusAndShowKeyboard()

        if (animate) {
            // Slides the preview between 50 dp below its place and its place over 250 ms instead
            // of fading it.
            ObjectAnimator
                .ofFloat(binding.replyLayout, TRANSLATION_Y, if (visible) 50F.dpToPxFloat(context) else 0F, if (visible) 0f else 50F.dpToPxFloat(context))
                .apply { duration = 250 }
                .apply { interpolator = LinearOutSlowInInterpolator() }
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            if (visible) {
                                // Set before the view becomes visible so the first visible frame
                                // is already offset and does not jump.
                                binding.replyLayout.translationY = 50F.dpToPxFloat(context)
                                binding.replyLayout.visibility = View.VISIBLE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                    })
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            if (!visible) {
                                // The offset is reset after hiding so that a later show without
                                // animation appears in place.
                                binding.replyLayout.translationY = 0F
                                binding.replyLayout.visibility = View.GONE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationStart(animation: Animator) = Unit
                    })
                }.start()
        } else {
            binding.replyLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Changed without animation, like the forward button.
     */
    private fun setSpamButtonVisible(visible: Boolean) {
        binding.spamButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
