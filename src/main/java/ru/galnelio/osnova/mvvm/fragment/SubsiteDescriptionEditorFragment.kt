/*
 * Edits a subsite's short description in a single screen. The starting text is read from the
 * fragment arguments. The user edits it in a text field capped at 160 characters, with a live
 * counter beside it. The toolbar's check icon hands the current text to the view model. The view
 * binding exists only between onViewCreated and onDestroyView. Window insets lift the root above
 * the system bars and keyboard, and push the toolbar below the status bar.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.databinding.FragmentSubsiteDescriptionEditorBinding
import ru.galnelio.osnova.ktx.observeFlow
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.ktx.setMaxLength
import ru.galnelio.osnova.mvvm.model.SubsiteDescriptionEditorModel
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar
import androidx.core.view.WindowInsetsCompat
import android.view.ViewGroup

@AndroidEntryPoint(BaseFragment::class)
class SubsiteDescriptionEditorFragment : Hilt_SubsiteDescriptionEditorFragment(R.layout.fragment_subsite_description_editor) {

    private var _binding: FragmentSubsiteDescriptionEditorBinding? = null
    /**
     * Throws if read while no view exists, that is, before onViewCreated or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<SubsiteDescriptionEditorModel>()
    /**
     * Read once, on first access, from the bundle built by newInstance. The value may be null when
     * newInstance was given null.
     */
    private val description by lazy { requireArguments().get(DESCRIPTION) as String? }

    private fun submitDescription() {
        // A null editor text becomes an empty string, so the view model always receives a non-null
        // value.
        val description = binding.text.text?.toString().orEmpty()
        viewModel.changeDescription(description)
    }

    override fun onDestroyView() {
        // Cleared before calling super so the destroyed view hierarchy is not kept alive; any
        // later binding access throws.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        _binding = FragmentSubsiteDescriptionEditorBinding.bind(view)
        bindDrawer()
        (requireActivity() as? Main)?.run {
            bottomNavBar?.isVisible = true
        }
        // Combining the two inset types gives the larger value on each side. For example, a 48 px
        // navigation bar with a 300 px keyboard yields a 300 px bottom margin.
        binding.root.setInsetsListener { v, insets ->
            val safeInsets = insets
                .getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = safeInsets.bottom
            }
            insets
        }
        val toolbar: OsnovaToolbar = binding.toolbar
        toolbar.setInsetsListener { v, insets ->
            val safeInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = safeInsets.top
            }
            insets
        }
        toolbar.setNavigationIcon(DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_back_rounded, R.color.osnova_theme_skins_IconActive) )
        toolbar.setNavigationIconClickListener { isBackHandled }
        toolbar.setTitleResources(R.string.section_summary)
        toolbar.setOnClickListener { isLightStatusBar }
        toolbar.addMenuIcon(0, DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_check_rounded, R.color.osnova_theme_skins_IconActive), tooltipRes = R.string.action_save) {
            submitDescription()
        }
        binding.text.run {
            // This limit must match the 160 in the counter text on both lines that set it.
            setMaxLength(160)
            setText(description)
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // For example, 42 characters shows "42/160".
                    binding.textLength.text = "${s?.length ?: 0}/160"
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                    after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        // Needed because setText ran before the watcher was attached, so the watcher never
        // reported the initial text.
        binding.textLength.text = "${binding.text.text?.length ?: 0}/160"

        viewModel.savedState.observe(viewLifecycleOwner) {
            if (it) isBackHandled
        }
        observeModel(viewModel)
        // Toast data from the view model is passed to showInAppToastData, observed on the view
        // lifecycle.
        viewModel.toastFlow.observeFlow(viewLifecycleOwner, action = ::showInAppToastData)
    }

    companion object {
        private const val DESCRIPTION = "description"

        /**
         * Stores the description under DESCRIPTION so the lazy property can read it back.
         */
        fun newInstance(description: String?) = SubsiteDescriptionEditorFragment().apply {
            arguments = bundleOf(DESCRIPTION to description)
        }
    }
}
