/*
 * Builds the comment-writing panel from an input view, a reply/edit banner and a mention list, and
 * exposes one Listener to the host. Callbacks from the input and banner children are passed on to
 * that listener. The host pushes state down through setters, which hand it to the children. The
 * banner is shown or hidden by animating its layout height between 0 and 30dp. The state field
 * records which end was last targeted, so a repeated request does nothing. Only setAdditionalData
 * changes hasAdditionalData, and later text changes read that flag to recompute the same state.
 */
package ru.galnelio.osnova.view.widget.comments

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.WidgetCommentCreateViewBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.view.widget.MentionEditText
import ru.elbevik.app.torravo.R

class CommentCreateView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Base for the payload given to setAdditionalData; only Reply, Edit and null have branches
   * there, so any other subclass still animates the banner but leaves the children untouched.
   */
  open class AdditionalData

  data class Reply(
    val id: Int,
    val name: String,
    val isEdit: Boolean
  ) : AdditionalData() {

    override fun toString() = "Reply(id=$id, name=$name, isEdit=$isEdit)"
  }

  /**
   * Of these fields only text is read by CommentInputView.setEditMode, which loads it into the
   * field and switches the send icon to save.
   */
  data class Edit(
    val commentId: Int,
    val text: String?,
    val inAppTagName: String
  ) : AdditionalData()

  interface Listener {
    fun onReplyCancel()
    fun onReplyClick()
    fun onImageAttach()
    fun onSend(text: String)
    fun onGifAttach()
  }

  companion object {
    /**
     * Target banner states: CANCEL collapses the banner to height 0, while REPLY expands it to
     * 30dp.
     */
    private const val STATE_CANCEL = 0
    private const val STATE_REPLY = 1
  }

  private val binding = WidgetCommentCreateViewBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Last targeted banner state, compared in animateReplyHeight to skip redundant animations.
   */
  private var state = STATE_CANCEL
  private var animator: ValueAnimator? = null
  /**
   * Whether setAdditionalData last got non-null data; inputListener reads it so that text edits
   * keep the banner where it is.
   */
  private var hasAdditionalData = false

  // Listener
  var listener: Listener? = null
  private val replyListener = object : CommentReplyView.Listener {

    override fun onCancel() {
      listener?.onReplyCancel()
    }

    override fun onReply() {
      listener?.onReplyClick()
    }
  }
  private val inputListener = object : CommentInputView.Listener {

    // Text edits never change hasAdditionalData, so this recomputes the current state and
    // animateReplyHeight returns early unless it differs.
    override fun onTextChanged(hasAttachments: Boolean, hasText: Boolean, hasAttachmentItems: Boolean) {
      val hasAttachesOrText = hasAttachments || hasText
      val showReplyView = hasAdditionalData

      val newState = stateFrom(hasAttachesOrText, showReplyView)
      animateReplyHeight(newState)
    }

    override fun onGifAttachClick() {
      listener?.onGifAttach()
    }

    override fun onImageAttachClick() {
      listener?.onImageAttach()
    }

    override fun onSendClick() {
      listener?.onSend(binding.commentInputView.text)
    }
  }

  init {
    setBackgroundColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_BgContentDefault))

    binding.commentInputView.listener = inputListener
    binding.commentReplyView.listener = replyListener
  }

  private fun animateReplyHeight(targetState: Int) {
    // State is stored before animating, so a second call with the same target returns at once,
    // even while the first animation is still running.
    if (state == targetState) return
    state = targetState

    // Cancelling stops two animators from writing the height together. The new one always starts
    // from the far end: REPLY runs 0 to 30dp in pixels over 100 ms, even if the last animation
    // stopped midway.
    if (animator?.isRunning == true) {
      animator?.cancel()
    }

    animator = when (targetState) {
      STATE_CANCEL -> ValueAnimator.ofInt(dpToPxInt(30, context), 0)
      STATE_REPLY -> ValueAnimator.ofInt(0, dpToPxInt(30, context))
      else -> null
    }?.apply {
      addUpdateListener { updateReplyHeight(it) }
      duration = 100
      start()
    }
  }

  fun clearInput() {
    binding.commentInputView.clearInput()
  }

  val text: String
    get() = binding.commentInputView.text

  fun insertMention(mention: SubsiteMentionModel) {
    binding.commentInputView.insertMention(mention)
  }

  fun getHasAttachesOrText(): Boolean {
    return binding.commentInputView.hasAttachesOrText
  }

  fun setAttachments(attaches: List<OsnovaListItem>) {
    binding.commentInputView.setAttachments(attaches)
  }

  fun setAdditionalData(data: AdditionalData?) {
    val hasAttachesOrText = binding.commentInputView.hasAttachesOrText
    val showReplyView = data != null
    // The flag is stored first so later text callbacks compute the same state. Example: Reply with
    // an empty input gives STATE_REPLY, expands the banner, shows the name and focuses the input;
    // null collapses the banner.
    hasAdditionalData = showReplyView

    val newState = stateFrom(hasAttachesOrText, showReplyView)
    animateReplyHeight(newState)

    when(data) {
      is Edit -> {
        // Edit shows the banner with no name and its edit flag set.
        binding.commentReplyView.showText(null, true)
        binding.commentInputView.setEditMode(data)
      }
      is Reply -> {
        binding.commentReplyView.showText(data.name, false)
        binding.commentInputView.setEditMode(data)
      }
      null -> {
        binding.commentReplyView.showText(null, false)
        binding.commentInputView.setEditMode(data)
      }
    }
  }

  fun setDraft(markdown: String?) {
    binding.commentInputView.setDraft(markdown)
  }

  fun setLoading(loading: Boolean) {
    binding.commentInputView.setLoading(loading)
  }

  fun setMentionListener(listener: MentionEditText.MentionInputListener) {
    binding.commentInputView.setMentionListener(listener)
  }

  fun setMentions(items: List<OsnovaListItem>) {
    binding.commentMentionsView.setMentions(items)
    // The divider under the input is shown only while there are mention suggestions.
    binding.commentInputView.setDivider(items.isNotEmpty())
  }

  private fun updateReplyHeight(animator: ValueAnimator) {
    val value = animator.animatedValue as Int

    // Reassigning layoutParams rather than only mutating height makes the banner request a new
    // layout on every animation frame.
    val params = binding.commentReplyView.layoutParams
    params.height = value
    binding.commentReplyView.layoutParams = params
  }

  private fun stateFrom(hasAttachesOrText: Boolean, hasAdditionalData: Boolean): Int {
    // The result depends only on hasAdditionalData: non-null data gives STATE_REPLY, otherwise
    // STATE_CANCEL, whatever hasAttachesOrText holds.
    return STATE_REPLY.takeIf { hasAdditionalData } ?: STATE_CANCEL
  }
}
