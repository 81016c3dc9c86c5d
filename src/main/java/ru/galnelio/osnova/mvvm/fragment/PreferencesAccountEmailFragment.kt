/*
 * Lets the user edit their account email. The field starts with the email passed in the fragment
 * arguments. Tapping the toolbar check icon validates the input and sends it through the view
 * model, and a success is published as a fragment result. A text watcher toggles the save icon and
 * clears any shown error, and view model error messages reach the same error display. The binding
 * is only valid between onViewCreated and onDestroyView.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.databinding.FragmentAccountManagementEmailBinding
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.mvvm.model.PreferencesAccountEmailModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.view.fragment.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
class PreferencesAccountEmailFragment : Hilt_PreferencesAccountEmailFragment(R.layout.fragment_account_management_email) {
    companion object {
        /**
         * Stores the email under "userEmail", which userEmail reads lazily later. Null is allowed
         * and leaves the field empty.
         */
        fun newInstance(email: String?): PreferencesAccountEmailFragment {
            val f = PreferencesAccountEmailFragment()
            f.arguments = bundleOf("userEmail" to email)
            return f
        }
    }

    @Inject
    lateinit var networkManager: NetworkManager

    private val viewModel: PreferencesAccountEmailModel by viewModels()

    private var _binding: FragmentAccountManagementEmailBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    private val userEmail: String? by lazy { requireArguments().get("userEmail") as String? }

    /**
     * Checks run in a fixed order: connectivity, then an empty field, then the EMAIL pattern. The
     * first failure shows its message and nothing is sent.
     */
    private fun saveEmail() {
        val subsite = auth.subsite
        val id = subsite?.id
        val email = binding.editText.text.toString()
        when {
            !networkManager.isConnected() -> showMessage(R.string.error_network_connection)
            email.isEmpty() -> showMessage(R.string.error_email_empty)
            !RegExHelper.EMAIL.matcher(email).matches() -> showMessage(R.string.error_email_invalid)
            else -> {
                binding.editText.hideKeyboard()
                // If there is no subsite or it has no id, nothing is sent and no message is shown.
                id?.let {
                    // Observing with viewLifecycleOwner ends the observation when the view is
                    // destroyed. A false result does nothing here, since failures are shown
                    // through errorMessage.
                    viewModel.changeEmail(it, email).observe(viewLifecycleOwner) { success ->
                        if (success) {
                            // The request key and the "arg_result" and "arg_result_email" keys
                            // must match whatever listener reads them. If rootFragmentManager is
                            // null, the result is skipped but isBackHandled still runs.
                            rootFragmentManager?.setFragmentResult("PreferencesAccountEmailRequestKey", bundleOf(
                                "arg_result" to true,
                                "arg_result_email" to email
                            ))
                            isBackHandled()
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty error restores the neutral divider color and hides the text. Any other value
     * turns the divider to the negative color and shows the message.
     */
    private fun updateEmailError(error: String?) {
        binding.textDivider.setBackgroundColor(ContextCompat.getColor(
            requireContext(),
            if (error.isNullOrEmpty()) R.color.osnova_theme_skins_LineD03
            else R.color.osnova_theme_skins_ButtonPrimaryNegative
        ))

        binding.textError.run {
            visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = error
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentAccountManagementEmailBinding.bind(view)
        bindDrawer()
        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE
        WCompatUtil.Builder(view, binding.root, binding.toolbar).build()

        binding.toolbar.apply {
            val ctx = requireContext()
            setNavigationIcon(DrawableHelper.getTintedDrawable(
                ctx,
                R.drawable.osnova_theme_ic_nav_back,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            setNavigationIconClickListener { isBackHandled() }
            setTitleResources(R.string.auth_email)
            setOnClickListener { isLightStatusBar }
            addMenuIcon(
                0,
                DrawableHelper.getTintedDrawable(
                    ctx,
                    R.drawable.osnova_theme_ic_nav_check,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                ),
                R.string.action_save
            ) { saveEmail() }
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Uses INVISIBLE rather than GONE, so the icon keeps its space in the toolbar
                // while the field is empty.
                binding.toolbar.findIcon(0)?.visibility =
                    if (charSequence.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                // Any edit clears a previously shown error.
                updateEmailError(null)
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        // Set after the watcher is attached so the initial email also sets the icon visibility.
        // For example, a null email leaves the field empty and icon 0 invisible.
        binding.editText.setText(userEmail)

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            updateEmailError(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        _binding = null
    }
}
