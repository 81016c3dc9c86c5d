package ru.galnelio.osnova.mvvm.fragment

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.databinding.DialogBanBinding
import ru.galnelio.osnova.databinding.DialogUnpublishBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.view.fragment.AuthRefreshFragment
import ru.galnelio.osnova.view.fragment.BaseFragment

/**
 * Asks for a report reason. onReport gets the value report_values holds at the picked name's
 * position; cancelling reports nothing.
 */
fun Fragment.showReportDialog(onReport: (Int) -> Unit) {
    MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
        .setTitle(R.string.spam_menu_title)
        .setNegativeButton(R.string.action_cancel, null)
        .setItems(R.array.report_names) { dialog, which ->
            resources.getIntArray(R.array.report_values).getOrNull(which)?.let(onReport)
            dialog.dismiss()
        }
        .show()
}

/** Asks why the entry is unpublished; onUnpublish gets the typed reason, empty when none. */
fun Fragment.showUnpublishDialog(onUnpublish: (String) -> Unit) {
    val binding = DialogUnpublishBinding.inflate(layoutInflater)
    MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
        .setTitle(R.string.moderation_unpublish)
        .setView(binding.root)
        .setNegativeButton(R.string.action_cancel, null)
        .setPositiveButton(R.string.action_ok) { _, _ -> onUnpublish(binding.reason.text?.toString().orEmpty()) }
        .show()
}

/** Asks for the ban length in days and its reason; a days field that is not a number gives 0. */
fun Fragment.showBanDialog(onBan: (Int, String) -> Unit) {
    val binding = DialogBanBinding.inflate(layoutInflater)
    MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
        .setTitle(R.string.moderation_ban_in_subsite)
        .setView(binding.root)
        .setNegativeButton(R.string.action_cancel, null)
        .setPositiveButton(R.string.action_ok) { _, _ ->
            onBan(binding.daysCount.text?.toString()?.trim()?.toIntOrNull() ?: 0, binding.reason.text?.toString().orEmpty())
        }
        .show()
}

/** An error in the in-app toast; without a message the generic request error is shown. */
fun BaseFragment.showErrorToast(message: Any? = null) = showError(message ?: R.string.error_while_request)

/** A snackbar over the screen's view; nothing is shown while the fragment has no view. */
fun Fragment.showSnackbar(@StringRes textRes: Int, duration: Int = Snackbar.LENGTH_SHORT) {
    view?.let { Snackbar.make(it, textRes, duration).show() }
}

/** The same snackbar for callers that name the text message: a string resource id or a text. */
fun Fragment.showSnackbar(message: Any, duration: Int) {
    if (message is Int) showSnackbar(textRes = message, duration = duration)
    else view?.let { Snackbar.make(it, message.toString(), duration).show() }
}

/** Runs onChanged when the account's current subsite changes while the screen is started. */
fun AuthRefreshFragment.observeSubsite(onChanged: (DBSubsite?) -> Unit) = setRefreshCallback(onChanged)

fun AuthRefreshFragment.onSubsiteChanged(onChanged: (DBSubsite?) -> Unit) = observeSubsite(onChanged)
