/*
 * Base view for blocks. setData stores the data in blockData, and subclasses override it and call
 * it first. Owners assign the listener fields for subclasses to pass on.
 */
package ru.galnelio.osnova.view.widget.blocks.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaClickListener
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener

open class BlockView<T : Any>(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Reading this before the first setData throws, because it is lateinit and only setData writes
     * it.
     */
    lateinit var blockData: T
        private set

    var markdownDelegateClickListener: OsnovaTextView.MarkdownDelegateClickListener? = null
    var mediaClickListener: MediaClickListener<View>? = null
    var mediaLongClickListener: MediaLongClickListener? = null

    open fun setData(data: T) {
        this.blockData = data
    }

    protected companion object
}
