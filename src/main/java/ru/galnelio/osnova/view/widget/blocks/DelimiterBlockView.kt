/*
 * Renders a separator block by inflating its layout into itself. It accepts data of any type and
 * adds nothing of its own to setData.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import ru.galnelio.osnova.databinding.WidgetBlockDelimiterBinding
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

class DelimiterBlockView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : BlockView<Any>(context, set) {

    private val binding = WidgetBlockDelimiterBinding.inflate(LayoutInflater.from(context), this, true)

}
