package ru.galnelio.osnova.ktx

import android.view.View

/**
 * Marks every ancestor of the view for layout and then requests a layout from the view, so a
 * change of the view's size also re-measures the parents that wrap it.
 */
fun relayoutParents(view: View) {
    var parent = view.parent as? View
    while (parent != null) {
        parent.forceLayout()
        parent = parent.parent as? View
    }
    view.requestLayout()
}
