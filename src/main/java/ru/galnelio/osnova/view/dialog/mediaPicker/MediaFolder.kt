package ru.galnelio.osnova.view.dialog.mediaPicker

import androidx.annotation.StringRes

/**
 * A media store bucket the picker can filter by. The picker's own entries ("all files", "native
 * gallery") carry a string resource instead of a name.
 */
data class MediaFolder(
    val folderId: Long,
    val folderName: String? = null,
    @StringRes val folderResId: Int? = null
) {
    val id: Long
        get() = folderId
}
