/*
 * Shows a sort label in a material card whose layout is inflated into the card when it is built.
 * setText updates the label, and setClickListener hands the callback a Point? through the
 * setOnClickPosition extension.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import ru.galnelio.osnova.databinding.WidgetFeedSortingButtonBinding
import ru.galnelio.osnova.ktx.setOnClickPosition

class FeedSortingButton constructor(
        context: Context,
        attrs: AttributeSet?
) : MaterialCardView(context, attrs) {

    private val binding = WidgetFeedSortingButtonBinding.inflate(LayoutInflater.from(context), this, true)

    fun setClickListener(callback: (Point?) -> Unit) {
        setOnClickPosition(callback)
    }

    fun setText(text: String?) {
        binding.buttonText.text = text
    }
}
