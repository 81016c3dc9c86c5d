/*
 * EditText that passes the back key to the view's own key handling before the keyboard consumes
 * it, and reports paste actions from the context menu to a listener.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

open class OsnovaEditText @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null
) : AppCompatEditText(context, attr) {
    /**
     * Empty defaults let callers override only the TextWatcher methods they need.
     */
    interface TextWatcher : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        override fun afterTextChanged(s: Editable?) { }
    }

    interface TextPasteListener {
        fun onPaste()
    }

    //region Implementation
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key release is forwarded, and returning false still lets the keyboard handle
        // back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            // Elevate to parent's onKeyUp
            dispatchKeyEvent(event)

            return false
        }

        return super.onKeyPreIme(keyCode, event)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Runs before super, so the listener is called before the pasted text is inserted.
        if (id == android.R.id.paste) textPasteListener?.onPaste()
        return super.onTextContextMenuItem(id)
    }

    private var textPasteListener: TextPasteListener? = null

    fun setTextPasteListener(listener: TextPasteListener) {
        textPasteListener = listener
    }

    fun getCursorPosition(): Int = selectionStart
}
