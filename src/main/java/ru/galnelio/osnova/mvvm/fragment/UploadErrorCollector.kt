/*
 * Flow collector that shows the "not all files uploaded" error toast on the fragment for every
 * emitted value, true or false.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.elbevik.app.torravo.R

internal class UploadErrorCollector(
    private val fragment: MessengerChatFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        showUploadError(value)
    }

    suspend fun showUploadError(value: Boolean) {
        fragment.showToast(R.string.error_files_container_not_all_files_uploaded)
    }
}
