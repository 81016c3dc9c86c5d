/*
 * Toolbar item that shows a single string resource as its text. createView inflates
 * WidgetToolbarTextBinding, whose root is itself the text view. It gives that root the data's id
 * so the toolbar can constrain it, and keeps the binding.
 */
package ru.galnelio.osnova.view.widget.toolbar.v2.widgets

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import ru.galnelio.osnova.databinding.WidgetToolbarTextBinding

class ToolbarTextItem(private val textData: Data) : ToolbarItem<WidgetToolbarTextBinding>(textData) {
    data class Data(
        @StringRes val textRes: Int,
        override val position: Position,
        val isEnabledDefault: Boolean = true
    ) : ToolbarData(position, isEnabledDefault)

    override fun createView(layoutInflater: LayoutInflater): View {
        binding = WidgetToolbarTextBinding.inflate(layoutInflater).apply {
            val context = root.context

            root.id = textData.id
            // getText keeps any styling defined in the string resource.
            root.text = context.getText(textData.textRes)
        }

        return binding?.root ?: throw Exception("View in ToolbarSubsiteInfoItem must be not null!")
    }
}
