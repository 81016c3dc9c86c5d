/*
 * Builds a settings screen for deleting the account: an explanatory text, a free-text reason field
 * and a remove action, laid out as preference blocks. Tapping remove logs an analytics event,
 * hides the keyboard and opens a confirmation dialog. Only the dialog's positive button passes the
 * reason text to the view model's userFreeze. The view model's toast and result flows are observed
 * against the view lifecycle. The open dialog is kept in a field so a new one replaces it and the
 * view's destruction cancels it.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.mvvm.model.PreferencesAccountDeleteModel
import ru.galnelio.osnova.view.fragment.OsnovaPreferencesFragment
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(OsnovaPreferencesFragment::class)
class PreferencesAccountDeleteFragment : Hilt_PreferencesAccountDeleteFragment() {

    private val viewModel by viewModels<PreferencesAccountDeleteModel>()
    /**
     * The confirmation dialog most recently shown by showConfirmDialog, or null before the first
     * tap; it is cancelled there before replacement and again in onDestroyView.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.settings_account_delete)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps the dialog from outliving the view whose reason field its confirm
        // action reads.
        dialog?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inflated with no parent, so the root gets no parent layout params; the cast throws if
        // the layout's root is not an AppCompatEditText. This one instance is placed in the list
        // and read later by the remove action.
        val reasonView = LayoutInflater.from(requireContext())
            .inflate(R.layout.widget_account_delete_reason, null) as AppCompatEditText

        setPreferenceBlocks(
            PreferenceBlock.PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
                .addSpace(12.dpToPxInt(requireContext()))
                .addText(
                    PreferenceViewInfo(
                        summaryRes = R.string.settings_account_delete_text
                    )
                )
                .addSpace(7.dpToPxInt(requireContext()))
                .addHeader(
                    PreferenceViewInfo(
                        titleRes = R.string.settings_account_delete_reason,
                        titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault,
                        itemBottomMargin = 1.dpToPxInt(requireContext())
                    )
                )
                .addCustom(
                    reasonView,
                    PreferenceViewInfo(
                        isBottomDividerEnabled = false
                    )
                )
                .addDivider(
                    resources.getDimension(R.dimen.app_margin).toInt().let { margin ->
                        PreferenceViewInfo(
                            itemStartMargin = margin,
                            itemEndMargin = margin
                        )
                    }
                )
                .addSpace(24.dpToPxInt(requireContext()))
                .addClickable(
                    PreferenceViewInfo(
                        titleRes = R.string.action_remove,
                        titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryNegative,
                        isBottomDividerEnabled = false,
                        onClick = {
                            analyticsManager.logEvent("usersettings_deleteaccount_delete_tap")
                            reasonView.hideKeyboard()
                            showConfirmDialog { viewModel.userFreeze(reasonView.text.toString()) }
                        },
                        titleGravity = Gravity.CENTER_HORIZONTAL
                    )
                )
                .addSpace(20.dpToPxInt(requireContext()))
                .build()
        )

        viewModel.toastFlow.observeFlow(viewLifecycleOwner) { showInAppToastData(it) }
        // Any emission shows the error toast, whatever its value. Like toastFlow, this is tied to
        // the view's lifecycle owner.
        viewModel.resultFlow.collectIn(viewLifecycleOwner.lifecycleScope) { showError(R.string.error_while_request) }
    }

    /**
     * onConfirm receives the clicked dialog and runs before that dialog is dismissed.
     */
    private fun showConfirmDialog(onConfirm: (DialogInterface) -> Unit) {
        // Cancelling the previous dialog first stops repeated taps on remove from stacking several
        // confirmation dialogs.
        dialog?.cancel()

        val alert = MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
            .setTitle(R.string.settings_account_delete_dialog_title)
            .setMessage(R.string.settings_account_delete_dialog_text)
            .setCancelable(true)
            .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.settings_account_delete_dialog_button_positive) { dialog, _ ->
                onConfirm(dialog)
                dialog.dismiss()
            }
            .create()

        // AlertDialog creates its buttons only when it is shown, so their text colours are set
        // from the show listener.
        alert.setOnShowListener {
            alert.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_ButtonPrimaryDefault))
            alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_ButtonPrimaryDefault))
        }
        alert.show()
        // Stored after show so that onDestroyView and the next call can cancel this dialog.
        dialog = alert
    }
}
