/*
 * On click, hides the keyboard, then saves a draft if the fragment has pending changes, otherwise
 * calls its isBackHandled.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.view.View
import ru.galnelio.osnova.ktx.hideKeyboard

internal class ClickHandler(
    private val view: View,
    private val fragment: EntryNewFragment
): (View) -> Unit {
    override operator fun invoke(it: View): Unit = with(fragment) {
        // Hides the keyboard from the view given at construction, not from the clicked view passed
        // in.
        this@ClickHandler.view.hideKeyboard()
        if (hasPendingChanges) saveDraft()
        else isBackHandled()
    }
}
