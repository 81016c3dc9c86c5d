/*
 * Holds an ordered list of views so a caller can apply one action to each of them in insertion
 * order.
 */
package ru.galnelio.osnova.view

import android.view.View

class ViewComposer<T : View> {
    private val views = mutableListOf<T>()

    fun clear() {
        views.clear()
    }

    fun addViews(vararg views: T) {
        this.views.addAll(views)
    }

    fun forEachView(func: (T) -> Unit) {
        views.forEach {
            func(it)
        }
    }
}
