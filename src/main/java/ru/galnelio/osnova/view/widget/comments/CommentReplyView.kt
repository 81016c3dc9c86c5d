/*
 * A horizontal bar that shows the name of the comment being replied to, or an editing label, and
 * passes taps on to a Listener. Taps on the name or the icon call onReply and the cancel button
 * calls onCancel, all through debounced click listeners. showText switches the label and the icon
 * together.
 */
package ru.galnelio.osnova.view.widget.comments

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.databinding.WidgetCommentReplyViewBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.setDebouncedClickListener
import ru.elbevik.app.torravo.R

class CommentReplyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

  /**
   * The listener is read when a tap happens, so it can be set or replaced after construction. With
   * no listener set, taps do nothing.
   */
  var listener: Listener? = null
  private val binding = WidgetCommentReplyViewBinding.inflate(
    LayoutInflater.from(context), this
  )

  init {
    val paddingV = dpToPxInt(7, context)
    val paddingH = dpToPxInt(12, context)
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    background = ContextCompat.getDrawable(context, R.color.osnova_theme_skins_CommentWriteBackground)
    binding.replyImageView.imageTintList = ContextCompat.getColorStateList(context, R.color.osnova_theme_skins_TextSecondaryDefault)
    // Safe calls: these sizes are applied only if the root already has layout params.
    binding.root.layoutParams?.height = LayoutParams.WRAP_CONTENT
    binding.root.layoutParams?.width = LayoutParams.MATCH_PARENT
    binding.replyCancelButton.setDebouncedClickListener { listener?.onCancel() }

    binding.replyCommentName.setDebouncedClickListener {
      listener?.onReply()
    }
    binding.replyImageView.setDebouncedClickListener {
      listener?.onReply()
    }
    setPadding(paddingH, paddingV, paddingH, paddingV)
  }

  fun showText(text: String?, editing: Boolean) {
    // In edit mode the given text is ignored and the editing string with a pen icon is shown.
    // Otherwise the text, which may be null, is shown with the reply icon.
    val textToShow = if (editing) {
      context.getString(R.string.action_editing)
    } else text

    val icon = if (editing) R.drawable.osnova_theme_ic_pen else R.drawable.osnova_theme_ic_reply_indicator

    binding.replyCommentName.text = textToShow
    binding.replyImageView.setImageDrawable(AppCompatResources.getDrawable(context, icon))
  }

  interface Listener {
    fun onReply()
    fun onCancel()
  }
}
