/*
 * Supplies FileItem with the messenger layout, a 60dp item size and a 4dp corner radius, each
 * converted to pixels for the current context whenever it is read.
 */
package ru.galnelio.osnova.view.widget.fileitem

import android.content.Context
import android.util.AttributeSet
import ru.galnelio.osnova.ktx.dpToPx
import ru.elbevik.app.torravo.R

class MessengerFileItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FileItem(context, attrs) {
    override val fileItemLayoutRes: Int
        get() = R.layout.widget_messenger_file_item

    override val fileItemSize: Int
        get() = 60.dpToPx(context)

    override val fileItemCornerRadius: Int
        get() = 4.dpToPx(context)
}
