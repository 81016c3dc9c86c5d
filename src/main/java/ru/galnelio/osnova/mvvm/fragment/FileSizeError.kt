/*
 * Shows the file maximum size error toast on the chat fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal fun MessengerChatFragment.showFileSizeError(): Unit {
    showToast(R.string.error_file_max_size)
}
