/*
 * Centered error-state widget whose setContent shows the message and a button wired to
 * onButtonClick, labeled with a retry string when no label is given.
 */
package ru.galnelio.osnova.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import ru.galnelio.osnova.databinding.WidgetLceCenterErrorBinding
import ru.elbevik.app.torravo.R

class LCECenterErrorView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private val binding = WidgetLceCenterErrorBinding.inflate(LayoutInflater.from(context), this, true)

    fun setContent(text: String?, buttonText: String?, onButtonClick: () -> Unit) {
        binding.text.text = text
        binding.buttonText.text = buttonText ?: context.getString(R.string.action_retry)
        // Each call replaces the previous listener, and the button's visibility is never changed
        // here.
        binding.button.setOnClickListener { onButtonClick() }
    }

}
