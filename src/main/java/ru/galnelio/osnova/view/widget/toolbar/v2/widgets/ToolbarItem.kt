/*
 * Base type for toolbar entries: each pairs its layout data with a view built by createView, and
 * keeps that view's binding of type B once it has been created.
 */
package ru.galnelio.osnova.view.widget.toolbar.v2.widgets

import android.view.LayoutInflater
import android.view.View

abstract class ToolbarItem<B>(val data: ToolbarData) {
    enum class Position {
        LEFT, RIGHT, MIDDLE
    }

    var binding: B? = null

    abstract class ToolbarData(
        private val initialPosition: Position,
        private val enabledDefault: Boolean
    ) {
        /**
         * Generated once per data instance, so re-inflating the same data reuses the id; it is not
         * part of data-class equality in subclasses.
         */
        val id = View.generateViewId()

        abstract val position: Position
    }

    abstract fun createView(layoutInflater: LayoutInflater): View
}
