/*
 * Centered empty-state widget that inflates its layout into itself; setContent fills in the
 * message, falling back to a placeholder, plus an optional action button and its click handler.
 */
package ru.galnelio.osnova.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import ru.galnelio.osnova.databinding.WidgetLceCenterEmptyBinding
import ru.elbevik.app.torravo.R

class LCECenterEmptyView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private val binding = WidgetLceCenterEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    fun setContent(text: String?, buttonText: String?, onButtonClick: () -> Unit) {
        binding.text.text = text ?: context.getString(R.string.placeholder_empty)
        binding.buttonText.text = buttonText
        // A null or empty buttonText hides the button, so the click handler set below can only be
        // reached when a label is given.
        binding.button.visibility = if (buttonText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.button.setOnClickListener { onButtonClick() }
    }

}
