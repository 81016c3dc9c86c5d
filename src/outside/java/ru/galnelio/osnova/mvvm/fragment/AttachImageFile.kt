/*
 * Attaches the file through the view model only when its path is non-empty and a context exists.
 */
package ru.galnelio.osnova.mvvm.fragment

import java.io.File

internal fun MessengerChatFragment.attachImageFile(file: File): Unit {
    if (file.path.isNotEmpty() && context != null) {
        viewModel.attachFile(file)
    }
}
