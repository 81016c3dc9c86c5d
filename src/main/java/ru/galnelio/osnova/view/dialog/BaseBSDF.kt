package ru.galnelio.osnova.view.dialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheet dialogs.
 */
abstract class BaseBSDF : BottomSheetDialogFragment() {
    interface OnDismissListener {
        fun onDismiss()
    }
}
