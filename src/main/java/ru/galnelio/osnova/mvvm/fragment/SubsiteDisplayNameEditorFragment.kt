/*
 * Lets the user edit a display name passed in through the fragment arguments and submit it through
 * SubsiteDisplayNameEditorModel. Each text change runs updateValidation, which sets the status
 * text and its colour and then calls updateSaveState to enable or disable the toolbar check icon
 * and the text field. Tapping the check icon sends the current text to viewModel.changeName. A
 * true value from ordersLoading pops the screen, and toastFlow messages are shown while the
 * fragment is resumed. The binding exists only between onViewCreated and onDestroyView, so every
 * method that touches it must run inside that window.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.databinding.FragmentSubsiteDisplayNameEditorBinding
import ru.galnelio.osnova.ktx.listenInResumedState
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.ktx.setMaxLength
import ru.galnelio.osnova.mvvm.model.SubsiteDisplayNameEditorModel
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class SubsiteDisplayNameEditorFragment :
        Hilt_SubsiteDisplayNameEditorFragment(R.layout.fragment_subsite_display_name_editor) {
    /**
     * Reading is deferred until first use, so the arguments are already attached; a missing key
     * yields null.
     */
    private val displayNameLazy: Lazy<String?> = lazy { requireArguments()[ARG_DISPLAY_NAME] as String? }

    private val viewModel by viewModels<SubsiteDisplayNameEditorModel>()

    private var _binding: FragmentSubsiteDisplayNameEditorBinding? = null

    /**
     * Throws if used before onViewCreated or after onDestroyView.
     */
    private val binding: FragmentSubsiteDisplayNameEditorBinding
        get() = _binding!!

    private fun updateValidation(s: String?) {
        // The limit of 30 matches setMaxLength(30) on the field; null text shows "0/30".
        binding.textLength.text = "${s?.length ?: 0}/30"
        val isValidName = s != null && viewModel.isValidName(s)
        val isTooShort = s != null && s.length < 3
        // Saving needs non-blank text that differs from the original name. For example, if the
        // original is "Ivan", retyping "Ivan" keeps saving off.
        val saveButtonEnabled = s?.isNotBlank() == true && s != displayName
        val changeNextDate = viewModel.getNameChangeNextDate()
        val changeDateAvailable = viewModel.getNameWasChanged()
        // For example, "Ab" is non-blank and changed, but it is under 3 characters, so the status
        // is false.
        val showStatus = saveButtonEnabled && !isTooShort

        // If the model returns null for either value, only the period info is shown and the dates
        // are never checked.
        if (changeNextDate != null && changeDateAvailable != null) {
            // While the next allowed change date is still ahead and the flag is true, both the
            // icon and the field are locked.
            if (DateHelper(requireContext()).isInFuture(changeNextDate) && changeDateAvailable) {
                val message = getString(R.string.message_plus_next_date_changing_name)
                // The pattern "d MMMM" gives the day number and the full month name.
                val date = DateHelper(requireContext()).formatDate(changeNextDate, "d MMMM")
                // The string resource must hold a format placeholder for the date.
                binding.textInfo.text = String.format(message, date)
                binding.textInfo.setTextColor(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_TextSecondaryDefault))
                updateSaveState(saveEnabled = false, editTextEnabled = false)
            } else if (!isValidName && !isTooShort) {
                showPeriodInfo(showStatus)
            } else {
                binding.textInfo.setText(R.string.error_name_too_short_or_invalid_character)
                binding.textInfo.setTextColor(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_ButtonPrimaryNegative))
                updateSaveState(saveEnabled = false)
            }
        } else {
            showPeriodInfo(showStatus)
        }
    }

    /**
     * Shows the neutral hint and enables saving according to showStatus, leaving the field
     * editable.
     */
    private fun showPeriodInfo(showStatus: Boolean) {
        binding.textInfo.setText(R.string.change_display_name_period_info)
        binding.textInfo.setTextColor(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_TextSecondaryDefault))
        updateSaveState(showStatus)
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold views after they are destroyed.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentSubsiteDisplayNameEditorBinding.bind(view)

        bindDrawer()
        // Make sure the activity's bottom navigation bar is shown
        val activity = (requireActivity() as? Main)
        // The safe cast makes this do nothing when the host activity is not Main.
        activity?.bottomNavBar?.visibility = View.VISIBLE

        binding.root.setInsetsListener { v, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = imeInsets.bottom
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        binding.toolbar.setInsetsListener { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarInsets.top
            }
            insets
        }

        with(binding.toolbar) {
            setNavigationIcon(DrawableHelper.getTintedDrawable(
                requireContext(),
                R.drawable.osnova_theme_ic_nav_back_rounded,
                R.color.osnova_theme_skins_IconActive
            ))
            setNavigationIconClickListener {
                onBackPressed()
            }
            setTitleResources(R.string.section_display_name)
            setOnClickListener { isLightStatusBar() }
            // Tag 0 is what updateSaveState later looks up through findIcon(0).
            addMenuIcon(
                tag = 0,
                drawable = DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_check_rounded,
                    R.color.osnova_theme_skins_IconActive
                ),
                tooltipRes = R.string.action_save
            ) {
                saveDisplayName()
            }
        }

        with(binding.text) {
            setMaxLength(30)
            // The watcher is not attached yet, so this prefill does not trigger validation.
            setText(displayName)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateValidation(s?.toString())
                }
            })
        }

        // Validates the prefilled text once, because the setText above ran before the watcher
        // existed.
        updateValidation(binding.text.text?.toString())

        // Only a true value closes the screen; false leaves it open.
        viewModel.ordersLoading.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                onBackPressed()
            }
        }

        observeModel(viewModel)

        viewModel.toastFlow.listenInResumedState(viewLifecycleOwner) { toastData ->
            showInAppToastData(toastData)
        }
    }

    private val displayName: String? by displayNameLazy

    private fun saveDisplayName() {
        // Null text is sent as an empty string.
        val s = binding.text.text?.toString() ?: ""
        viewModel.changeName(s)
    }

    /**
     * editTextEnabled defaults to true, so every caller except the future-date branch re-enables
     * the field.
     */
    private fun updateSaveState(saveEnabled: Boolean, editTextEnabled: Boolean = true) {
        binding.toolbar.findIcon(0)?.apply {
            isEnabled = saveEnabled
            setIconDrawable(if (saveEnabled) {
                DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_check_rounded, R.color.osnova_theme_skins_IconActive)
            } else {
                DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_check_rounded, R.color.osnova_theme_skins_IconDeactivate)
            })
        }
        binding.text.isEnabled = editTextEnabled
    }

    companion object {
        private const val ARG_DISPLAY_NAME = "displayName"

        /**
         * The name is stored under ARG_DISPLAY_NAME, and displayNameLazy reads it back from there.
         */
        fun newInstance(displayName: String?): SubsiteDisplayNameEditorFragment {
            return SubsiteDisplayNameEditorFragment().apply {
                arguments = bundleOf(ARG_DISPLAY_NAME to displayName)
            }
        }
    }
}
