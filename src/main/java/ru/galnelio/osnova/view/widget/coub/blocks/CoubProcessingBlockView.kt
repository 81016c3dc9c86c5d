/*
 * A BlockView that takes no data and only inflates the processing layout into itself when it is
 * constructed.
 */
package ru.galnelio.osnova.view.widget.coub.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import ru.galnelio.osnova.databinding.WidgetBlockCoubProcessingBinding
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

class CoubProcessingBlockView(context: Context, attrs: AttributeSet?): BlockView<Unit>(context, attrs) {
    init {
        WidgetBlockCoubProcessingBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
