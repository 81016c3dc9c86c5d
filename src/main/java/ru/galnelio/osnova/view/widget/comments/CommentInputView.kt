/*
 * Holds the comment text field, a horizontal strip of attachments and the attach and send buttons,
 * and reports changes through Listener. Each text edit and each setAttachments call notifies the
 * listener. updateAttachButtons and updateScrollPadding then recompute the buttons and bottom
 * padding from hasText and hasAttachments. Button animations play only when the combined
 * text-or-attachments flag flips, which buttonsRevealed tracks. setEditMode switches between
 * sending and saving and loads an edited comment's text; isEditMode remembers the mode so that
 * leaving it clears the field.
 */
package ru.galnelio.osnova.view.widget.comments

import android.content.Context
import android.graphics.Point
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.WidgetCommentInputViewBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.requestFocusAndShowKeyboard
import ru.galnelio.osnova.ktx.setDebouncedClickListener
import ru.galnelio.osnova.ktx.setOnClickPosition
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.view.animation.HideAnimation
import ru.galnelio.osnova.view.animation.RotateAnimation
import ru.galnelio.osnova.view.animation.ScaleAnimation
import ru.galnelio.osnova.view.widget.MentionEditText
import ru.galnelio.osnova.view.widget.comments.CommentCreateView.Edit
import ru.galnelio.osnova.view.widget.comments.CommentCreateView.Reply
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu.Item
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu.Type.ATTACHMENT_GIF
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu.Type.ATTACHMENT_MEDIA
import ru.elbevik.app.torravo.R

class CommentInputView(
  context: Context,
  attrs: AttributeSet?
) : FrameLayout(context, attrs) {

  interface Listener {
    fun onTextChanged(hasAttachments: Boolean, hasText: Boolean, hasAttachmentItems: Boolean)
    fun onGifAttachClick()
    fun onImageAttachClick()
    fun onSendClick()
  }

  // Binding and listener
  private val binding = WidgetCommentInputViewBinding.inflate(LayoutInflater.from(context), this, true)
  var listener: Listener? = null

  // Data
  private val attachmentsAdapter = OsnovaListAdapter()

  // Menu
  private val menu by lazy { OsnovaMenu(this) }
  /**
   * Items for the popup opened by the attach button; showAttachmentMenu matches their types.
   */
  private val menuItems = listOf(
    Item(ATTACHMENT_GIF, R.drawable.osnova_theme_ic_attach_gif, R.string.action_open_gif),
    Item(ATTACHMENT_MEDIA, R.drawable.osnova_theme_ic_attach_image2, R.string.action_open_media)
  )

  // State
  private var hasAttachments = false
  /**
   * Set from attachments.size >= 1, which is true exactly when hasAttachments is.
   */
  private var hasAttachmentItems = false
  /**
   * Whether the reveal animations last played forward; it starts false, so the first non-empty
   * state plays them.
   */
  private var buttonsRevealed = false
  /**
   * Mode from the previous setEditMode call, kept to detect when edit mode is being left.
   */
  private var isEditMode = false
  /**
   * Computed from the current text on every read, so it cannot go stale.
   */
  private val hasText: Boolean get() = text.isNotEmpty()

  /**
   * Falls back to an empty string when the Editable is null, so callers never get null.
   */
  val text: String get() = binding.commentEditText.text?.toString() ?: ""
  val hasAttachesOrText get() = hasText || hasAttachments

  init {
    binding.commentEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      // Runs on every change, including setText from clearInput and setEditMode, so changes made
      // in code also update the listener, the buttons and the padding.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.onTextChanged(hasAttachments, hasText, hasAttachments)
        updateAttachButtons()
        updateScrollPadding()
      }
    })
    binding.gifAttachImageView.setDebouncedClickListener { listener?.onGifAttachClick() }
    binding.imageAttachImageView.setDebouncedClickListener { listener?.onImageAttachClick() }
    // The click position is passed on as the point where the menu is shown.
    binding.attachButton.setOnClickPosition { showAttachmentMenu(it) }
    binding.sendButton.setDebouncedClickListener { listener?.onSendClick() }

    binding.attachments.adapter = attachmentsAdapter
    binding.attachments.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
  }

  private fun focusInput() {
    val commentEditText = binding.commentEditText
    commentEditText.requestFocusAndShowKeyboard()
    // Moves the cursor to the end so loaded edit text is continued, not typed in front of.
    commentEditText.setSelection(commentEditText.length())
  }

  fun clearInput() {
    // Emptying the text fires the TextWatcher, which collapses the buttons through
    // updateAttachButtons.
    binding.commentEditText.setText("")
    binding.commentEditText.clearFocus()
  }

  private fun showAttachmentMenu(point: Point) {
    // The item listener is set on each opening; the gif and media items call the same listener
    // methods as the standalone gif and image buttons.
    menu.setItemListener { type -> when(type) {
      ATTACHMENT_GIF -> listener?.onGifAttachClick()
      ATTACHMENT_MEDIA -> listener?.onImageAttachClick()
      else -> {}
    } }
    // Dims the attach button while the menu is open; the callback given to show restores full
    // opacity.
    binding.attachButton.alpha = 0.6f
    menu.show(point, menuItems) {
      binding.attachButton.alpha = 1f
    }
  }

  fun insertMention(mention: SubsiteMentionModel) {
    binding.commentEditText.insertMention(mention)
  }

  fun setAttachments(attachments: List<OsnovaListItem>) {
    val hasAttachments = attachments.isNotEmpty()
    val hasAttachmentItems = attachments.size >= 1
    val hasAttachesOrText = hasText || hasAttachments

    binding.attachments.isVisible = hasAttachments
    attachmentsAdapter.setItems(attachments)

    // Fields are stored before the listener call and updateAttachButtons, because
    // hasAttachesOrText read there depends on hasAttachments.
    this.hasAttachments = hasAttachments
    this.hasAttachmentItems = hasAttachmentItems
    listener?.onTextChanged(hasAttachesOrText, hasText, hasAttachments)
    updateAttachButtons()
    updateScrollPadding()

    // Example: one attachment gives 0.4 and disables the button. Text with no attachments gives 1.
    // An empty field with no attachments gives 0, hiding the button.
    val attachViewAlpha = when {
      hasAttachesOrText && hasAttachmentItems -> 0.4f
      hasAttachesOrText && !hasAttachmentItems -> 1f
      else -> 0f
    }
    binding.attachButton.alpha = attachViewAlpha
    binding.attachButton.isEnabled = !hasAttachmentItems
  }

  fun setDivider(showDivider: Boolean) {
    binding.commentInputDivider.isVisible = showDivider
  }

  fun setDraft(markdown: String?) {
    binding.commentEditText.setMarkdown(markdown ?: "")
    // Posted so the padding is computed after the draft is laid out and lineCount reflects it.
    binding.commentEditText.post { updateScrollPadding() }
  }

  fun setEditMode(value: CommentCreateView.AdditionalData?) {
    val isEditMode = value is Edit
    val isReplyMode = value is Reply
    val sendIconRes = if (isEditMode) R.drawable.osnova_theme_ic_comment_save else R.drawable.osnova_theme_ic_comment_send
    if (isEditMode) {
      // The cast is guarded by isEditMode; a null text leaves the field empty.
      val text = (value as Edit?)?.text
      binding.commentEditText.setText(text)
      focusInput()
    } else if (isReplyMode) {
      focusInput()
    } else if (this.isEditMode) {
      clearInput()
    }
    this.isEditMode = isEditMode
    binding.sendIcon.setImageDrawable(AppCompatResources.getDrawable(context, sendIconRes))
  }

  fun setLoading(loading: Boolean) {
    binding.sendLoader.isVisible = loading
    // The loader replaces the send icon, and the button is disabled so a send cannot start while
    // loading.
    binding.sendIcon.isGone = loading
    binding.sendButton.isEnabled = !loading
  }

  fun setMentionListener(value: MentionEditText.MentionInputListener) {
    binding.commentEditText.setOnMentionInputListener(value)
  }

  private fun updateAttachButtons() {
    // Clickability follows the flag on every call, while the animations below run only when it
    // changes.
    binding.attachButton.isClickable = hasAttachesOrText
    binding.attachButton.isFocusable = hasAttachesOrText
    binding.sendButton.isClickable = hasAttachesOrText
    binding.sendButton.isFocusable = hasAttachesOrText

    // Skips replaying animations when the revealed state already matches, as on each character
    // typed after the first.
    if (buttonsRevealed == hasAttachesOrText) return

    if (hasAttachesOrText) {
      ScaleAnimation().playAnimation(binding.attachButton)
      HideAnimation().playAnimation(binding.gifAttachImageView)
      HideAnimation().playAnimation(binding.imageAttachImageView)
      RotateAnimation().playAnimation(binding.sendButton)
    } else {
      ScaleAnimation().reverse(binding.attachButton)
      RotateAnimation().reverse(binding.sendButton)
      HideAnimation().reverse(binding.gifAttachImageView)
      HideAnimation().reverse(binding.imageAttachImageView)
    }
    buttonsRevealed = hasAttachesOrText
  }

  private fun updateScrollPadding() {
    // Example: a two-line comment with no attachments gets 14dp of bottom padding, converted to
    // pixels; one line or any attachment gives 0.
    val paddingDp = 14.takeIf { binding.commentEditText.lineCount > 1 && !hasAttachments } ?: 0
    binding.customScrollView.updatePadding(bottom = dpToPxInt(paddingDp, context))
  }
}
