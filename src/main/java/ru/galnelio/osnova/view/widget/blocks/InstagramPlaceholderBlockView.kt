/*
 * Placeholder block for Instagram embeds that only inflates its layout. It is built in code with a
 * display width rather than from XML, hence the lint suppression for the missing view constructor.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import dagger.hilt.android.AndroidEntryPoint
import ru.galnelio.osnova.databinding.WidgetBlockInstagramPlaceholderBinding
import ru.galnelio.osnova.view.widget.blocks.base.BlockView

@SuppressLint("ViewConstructor")
@AndroidEntryPoint(BlockView::class)
class InstagramPlaceholderBlockView(
    context: Context,
    val displayWidth: Int
) : Hilt_InstagramPlaceholderBlockView<Unit>(context, null) {

    init {
        WidgetBlockInstagramPlaceholderBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
