/*
 * Wraps a lambda as a View.OnClickListener, passing each click through a SafeClickHandler built
 * around that lambda.
 */
package ru.galnelio.osnova.ktx

import android.view.View

internal class DebounceViewClickListener(clickListener: (View) -> Unit) : View.OnClickListener {
    private val clickHandler = SafeClickHandler(clickListener)

    override fun onClick(v: View) {
        clickHandler.handleClick(v)
    }
}
