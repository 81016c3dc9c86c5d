/*
 * A floating button that shows how many new comments are waiting and hides itself when the count
 * drops to zero. setCount stores the count and updates the label but never shows the button. show
 * and hide play FloatingAnimation forwards or in reverse, and the shown flag makes repeated calls
 * do nothing. A click asks Listener.onClick and, when it returns true, decrements the count.
 */
package ru.galnelio.osnova.view.widget

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import ru.galnelio.osnova.databinding.WidgetNewCommentsV2Binding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.inflateFactory
import ru.galnelio.osnova.view.animation.FloatingAnimation
import ru.elbevik.app.torravo.R

class NewCommentsV2Layout(
    context: Context,
    attrs: AttributeSet?
): FrameLayout(context, attrs) {

    private val binding = WidgetNewCommentsV2Binding.inflate(LayoutInflater.from(context), this)
    private val animation = FloatingAnimation()
    /**
     * Guards show and hide so each animation plays only on a real change of state.
     */
    private var shown: Boolean = false
    private var count: Int = 0

    var listener: Listener? = null

    init {
        visibility = View.GONE
        stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.osnova_theme_pressed_scale)
        elevation = dpToPxFloat(4F, context)

        // Gives the 4 dp elevation shadow the same rounded corners as binding.container, drawn at
        // half alpha.
        outlineProvider = object: ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.alpha = 0.5F
                outline.setRoundRect(0, 0, view.width, view.height, binding.container.radius)
            }
        }

        setOnClickListener(this::onButtonClick)
        val inflater = LayoutInflater.from(context)
        binding.text.inflateFactory(inflater, R.layout.widget_new_comments_v2_text)
        binding.close.setOnClickListener(this::onCloseClick)
        // With the initial count of 0 this goes through hide, which does nothing while shown is
        // false.
        setCount(count, false)
    }

    private fun onButtonClick(view: View) {
        val result = listener?.onClick() ?: false
        if (result) {
            count -= 1
            setCount(count, true)
        }
    }

    private fun onCloseClick(view: View) {
        listener?.onClose()
    }

    /**
     * Скрыть комментарии
     * @param force Очистить список
     */
    fun hide(force: Boolean = false) {
        // Without force the count is kept, so a later show can display the button again with the
        // same number.
        if (shown) {
            if (force) {
                count = 0
            }
            shown = false
            animation.reverse(this)
        }
    }

    /**
     * Показать комментарии
     * @param force Отобразить даже если список пуст
     */
    fun show(force: Boolean = false) {
        // Shows only when hidden and there is something to show, unless force is set.
        if (!shown && (force || count > 0)) {
            shown = true
            animation.playAnimation(this)
        }
    }

    fun setCount(num: Int, animated: Boolean) {
        count = num
        if (count <= 0) {
            hide()
            return
        }
        // A count of 1 uses the singular string, 2 to 99 the plural one, and 100 or more the
        // capped one; for example, 150 takes new_comments_more_99.
        val text = when {
            count == 1 -> context.getString(R.string.new_comments_one, count)
            count < 100 -> context.getString(R.string.new_comments_many, count)
            else -> context.getString(R.string.new_comments_more_99, count)
        }
        if (animated) {
            binding.text.setText(text)
        } else {
            binding.text.setCurrentText(text)
        }
    }

    interface Listener {
        fun onClick() : Boolean
        fun onClose()
    }
}
