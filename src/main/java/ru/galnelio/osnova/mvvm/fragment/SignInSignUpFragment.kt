/*
 * Runs one step of an authentication flow: social login buttons, email sign-in and sign-up,
 * password restore, a sent-email notice and a frozen-account notice, picked by the type name
 * stored in the fragment arguments. Each step is a new instance of this same fragment, added to
 * the back stack by showScreen under the class tag plus the type name, and closeOrGoBack leaves
 * the flow. Social logins are started in startSocialAuth, and the callbacks wired in onAttach pass
 * their tokens to submitSocialData; email forms go straight to the view model. The view model's
 * resultFlow, collected in onViewCreated, leads either to navigation through handleTypeResult or
 * to field errors and dialogs through handleError. The binding exists only between onViewCreated
 * and onDestroyView, and requireBinding throws outside that window.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.facebook.login.LoginManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.gson.Gson
import com.twitter.sdk.android.core.identity.TwitterLoginButton
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKScope
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.SealedResult
import ru.galnelio.osnova.databinding.FragmentSignInSignUpBinding
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.util.assistedViewModels
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.mvvm.model.SignInSignUpModel
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.util.OnSwipeTouchListener
import ru.galnelio.osnova.util.SocialsCallbacks
import ru.galnelio.osnova.util.TransactionAnimations
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.argumentDelegate
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.markdown.BetterLinkMovementMethod
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.auth_widgets.AuthInputFormBlock
import timber.log.Timber
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class SignInSignUpFragment: Hilt_SignInSignUpFragment(R.layout.fragment_sign_in_sign_up) {

    /**
     * Used by assistedViewModels to build the view model lazily on first access of viewModel.
     */
    @Inject lateinit var factory: SignInSignUpModel.Factory
    /**
     * Supplies the provider values behind each social button, the Google client id, Facebook
     * permissions and the domain for the terms link.
     */
    @Inject lateinit var configuration: OsnovaConfiguration
    @Inject lateinit var gson: Gson
    @Inject lateinit var notifications: Notifications
    /**
     * Created in onAttach; startSocialAuth, onActivityResult and the result collector read it, so
     * none of them may run before attachment.
     */
    private lateinit var socialsCallbacks: SocialsCallbacks

    /**
     * Non-null only from onViewCreated until onDestroyView; every view access goes through
     * requireBinding, which throws when this is null.
     */
    private var binding: FragmentSignInSignUpBinding? = null
    /**
     * Built in onAttach and never added to a layout; startSocialAuth starts the Twitter flow by
     * clicking it, and onActivityResult forwards results to it.
     */
    private var twitterLoginButton: TwitterLoginButton? = null
    /**
     * Set by ButtonOnClick just before startSocialAuth; once it is non-null, the social error
     * paths also close the flow.
     */
    private var selectedSocial: Socials? = null
    /**
     * Kept so onBackPressed can check whether the keyboard is visible.
     */
    private var compatUtil: WCompatUtil? = null
    /**
     * Written by newInstance under the TYPE key, whose text matches this property's name, as do
     * the other Arguments keys below.
     */
    private val typeStr: String by argumentDelegate()
    /**
     * Type.valueOf needs an exact constant name; newInstance stores type.toString(), which for an
     * enum is that name, so the round trip holds.
     */
    private val currentType: Type get() = Type.valueOf(typeStr)
    /**
     * Present only when showScreen was given SENT_EMAIL_TO; on the EmailSent screen null selects
     * the restore-password wording.
     */
    private val sentEmailTo: String? by argumentDelegate()
    /**
     * Epoch milliseconds passed on from handleError; its presence also decides whether the message
     * view is visible.
     */
    private val frozenUntil: Long? by argumentDelegate()

    /**
     * Goes through requireBinding on each read, so it throws once the view is destroyed.
     */
    private val inputForm: AuthInputFormBlock get() = requireBinding().inputForm
    private fun requireBinding(): FragmentSignInSignUpBinding = binding!!

    private val viewModel: SignInSignUpModel by assistedViewModels { factory.create(it) }

    /**
     * Used only for the Socials.APPLE branch of startSocialAuth.
     */
    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Both actions are assigned by setUpScreen and run by SubtitleSpan; for types that assign
     * neither, tapping a subtitle does nothing.
     */
    private var restorePasswordAction: (() -> Unit)? = null
    private var signUpAction: (() -> Unit)? = null
    /**
     * Step fragments are added under this tag followed by a Type name, and the back-stack counts
     * below are queried with it.
     */
    private val tag = SignInSignUpFragment::class.java.simpleName

    /**
     * Registered in onViewCreated as the root navigation action for the SignIN and SignUP screens
     * only. When this is not the root and more than one entry is counted for the tag, the entries
     * are cleared and the current type is shown again with no animation; when it is the root, it
     * is replaced by a fresh instance of the same type; otherwise nothing happens.
     */
    private fun navigateBack() {
        if (countInBackStack(tag) > 1 && rootTag != tag) {
            clearBackStack(tag)
            showScreen(currentType, null, TransactionAnimations.Type.None)
        } else if (rootTag == tag) {
            replaceFragment(newInstance(currentType), tag)
        }
    }

    /**
     * Entries not counted for this tag belong to whatever opened the flow. With a "RootFragment"
     * entry present, or nothing else beneath, the back press is handled normally; otherwise only
     * this flow's entries are cleared. Example: 3 entries in total and 2 for the tag leaves 1
     * beneath, so with no root entry clearBackStack(tag) runs.
     */
    private fun closeOrGoBack() {
        val currentBackstack = totalBackStackCount() - countInBackStack(tag)
        if (countInBackStack("RootFragment") > 0 || currentBackstack == 0) {
            handleBackPress()
        } else {
            clearBackStack(tag)
        }
    }

    /**
     * Builds a fresh step fragment for the type, merges any extra arguments into the bundle that
     * newInstance already filled with TYPE, and adds it under the tag plus type name.
     */
    private fun showScreen(type: Type, args: Bundle? = null, animationType: TransactionAnimations.Type = TransactionAnimations.Type.ViewPager) {
        clearTransactionCallbacks()
        var anim = animationType
        // Moving to SignIN uses the left-right variant, but None stays None so navigateBack's
        // re-show still has no animation.
        if (type == Type.SignIN && anim != TransactionAnimations.Type.None) anim = TransactionAnimations.Type.ViewPagerLeftRight
        val fragment = newInstance(type)
        val baseArgs = fragment.arguments
        // With args null, the fragment keeps only the TYPE argument set by newInstance.
        if (baseArgs != null && args != null) {
            baseArgs.putAll(args)
            fragment.arguments = baseArgs
        }
        addFragment(fragment, tag + type.name, false, true, anim)
    }

    /**
     * Handles failures in a fixed order: a frozen account first, then field errors on the email
     * screens, then a linking dialog or a generic error for the social screens.
     */
    private fun handleError(result: OsnovaResultError) {
        val resultError = result.error
        val errorInfo = resultError?.info

        // Opens the AccountFrozen step with the unfreeze time and the view model's saved social
        // data, and returns so no field errors are shown.
        if (result.isAccountFrozen()) {
            val args = bundleOf(
                Arguments.FROZEN_UNTIL.key to errorInfo?.frozenUntil,
                Arguments.INIT_SOCIAL_DATA.key to viewModel.socialData
            )
            showScreen(Type.AccountFrozen, args, TransactionAnimations.Type.ViewPager)
            return
        }

        val emailChangeTypes = listOf(Type.SignInEmail, Type.SignUpEmail, Type.RestorePassword)
        // Only these three screens show the input form, so only they can mark individual fields.
        if (currentType in emailChangeTypes) {
            // Server field names map as login to EMAIL, password to PASSWORD and name to FIO; each
            // named field gets the server message and unnamed fields are left alone.
            errorInfo?.errorFields?.let { errorFields ->
                if ("login" in errorFields) inputForm.showError(AuthInputFormBlock.InputType.EMAIL, result.message)
                if ("password" in errorFields) inputForm.showError(AuthInputFormBlock.InputType.PASSWORD, result.message)
                if ("name" in errorFields) inputForm.showError(AuthInputFormBlock.InputType.FIO, result.message)
            }
            // With no field list, all three fields are flagged, but only the password field
            // carries text, falling back to the generic auth error.
            if (errorInfo?.errorFields == null) {
                inputForm.showError(AuthInputFormBlock.InputType.EMAIL)
                inputForm.showError(AuthInputFormBlock.InputType.FIO)
                inputForm.showError(AuthInputFormBlock.InputType.PASSWORD, result.message ?: getString(R.string.error_while_auth))
            }
        } else {
            val name = errorInfo?.linkedName
            val data = viewModel.socialData
            // A linked account name plus saved social data offers linking; on accept, authorize is
            // repeated with the saved social name, token and email and subsiteId 1.
            if (name != null && data != null) {
                val context = requireContext()
                showLinkingDialog(context, name, data) {
                    setLoading(true)
                    viewModel.authorize(name = data.name, token = data.token, email = data.email, subsiteId = 1)
                }
            } else {
                showError(result.message ?: getString(R.string.error_while_auth))
                // Tells the listener of "AuthFragmentRequestKey" that auth failed; the flow is
                // closed only if a social button started it and the fragment is still attached.
                setFragmentResult("AuthFragmentRequestKey", bundleOf("success" to false))
                if (selectedSocial != null && context != null) {
                    closeOrGoBack()
                }
            }
        }
    }

    /**
     * Acts on a successful result by the type the view model reports; types other than these three
     * do nothing.
     */
    private fun handleTypeResult(type: Type, subsite: DBSubsite?) {
        when (type) {
            Type.SignIN -> {
                auth.login(subsite)
                // A null subsite gives a null topic, which counts as empty, so markRead is
                // skipped; it also waits for notifications to be enabled for the app.
                if (!subsite?.pushTopic.isNullOrEmpty() && NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                    notifications.markRead(subsite?.pushTopic.orEmpty())
                }
                // Posts success before closing so the listener receives it as the flow is left.
                setFragmentResult("AuthFragmentRequestKey", bundleOf("success" to true))
                closeOrGoBack()
            }
            // Passes the typed email, or an empty string if none was saved; either way sentEmailTo
            // is non-null, so EmailSent shows the confirm-address wording.
            Type.SignUpEmail -> showScreen(Type.EmailSent, bundleOf(Arguments.SENT_EMAIL_TO.key to viewModel.inputData?.email.orEmpty()), TransactionAnimations.Type.ViewPager)
            // No arguments here, so EmailSent falls back to the restore-password wording.
            Type.RestorePassword -> showScreen(Type.EmailSent, null, TransactionAnimations.Type.ViewPager)
            else -> {}
        }
    }

    /**
     * One listener serves the social buttons and the form's submit button. Each social button
     * looks up its provider value from configuration and maps it through Socials.fromValue, so
     * which login a button starts depends on configuration, not on the button id.
     */
    private inner class ButtonOnClick : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v == null) return

            when (v.id) {
                R.id.authButtonSm1 -> {
                    selectedSocial = Socials.fromValue(configuration.google())
                    startSocialAuth()
                }
                R.id.authButtonSm2 -> {
                    selectedSocial = Socials.fromValue(configuration.twitter())
                    startSocialAuth()
                }
                R.id.authButtonSm3 -> {
                    selectedSocial = Socials.fromValue(configuration.apple())
                    startSocialAuth()
                }
                R.id.authButtonBig1 -> {
                    selectedSocial = Socials.fromValue(configuration.vkId())
                    startSocialAuth()
                }
                R.id.authButtonBig2 -> {
                    selectedSocial = Socials.fromValue(configuration.ok())
                    startSocialAuth()
                }
                R.id.authButtonBig3 -> {
                    selectedSocial = Socials.fromValue(configuration.fb())
                    startSocialAuth()
                }
                R.id.submitButton -> {
                    // Hides the keyboard first, then dispatches on the current screen; screens
                    // without a form ignore submit.
                    requireActivity().hideKeyboard()
                    when (currentType) {
                        Type.SignUpEmail -> {
                            analyticsManager.logEvent("signupmail_signup_tap")
                            signUpWithEmail()
                        }
                        Type.SignInEmail -> {
                            analyticsManager.logEvent("loginmail_login_tap")
                            signInWithEmail()
                        }
                        Type.RestorePassword -> {
                            analyticsManager.logEvent("loginrecover_recover_tap")
                            sendRestorePassword()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Makes a subtitle range clickable and styled as a link without underline.
     */
    private inner class SubtitleSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val text = (widget as TextView).text
            // Moving the selection to 0 clears any highlight the link movement method left on the
            // tapped text; the casts hold because setUpScreen sets subtitle text as a
            // SpannableString.
            Selection.setSelection(text as Spannable, 0)
            widget.invalidate()

            // The same span class serves both subtitles, so the view id selects which stored
            // action runs.
            when (widget.id) {
                R.id.subtitle1 -> if (restorePasswordAction != null) restorePasswordAction?.invoke()
                R.id.subtitle2 -> if (signUpAction != null) signUpAction?.invoke()
                else -> {}
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(requireContext(), R.color.link_default)
            ds.isUnderlineText = false
        }
    }

    /**
     * Starts the login for selectedSocial and logs a tap event only on the SignIN and SignUP
     * screens. Results arrive later: VK, Facebook and Google through onActivityResult, Twitter
     * through the hidden button, and Apple through Firebase task listeners. The EMAIL choice only
     * opens the matching email screen; a null or other value does nothing.
     */
    private fun startSocialAuth() {
        when (selectedSocial) {
            Socials.VK -> {
                VK.login(requireActivity(), arrayListOf(VKScope.EMAIL, VKScope.OFFLINE))
                when (currentType) {
                    Type.SignIN -> analyticsManager.logEvent("login_vk_tap")
                    Type.SignUP -> analyticsManager.logEvent("signup_vk_tap")
                    else -> {}
                }
            }
            Socials.EMAIL -> {
                when (currentType) {
                    Type.SignIN -> {
                        analyticsManager.logEvent("login_mail_tap")
                        showScreen(Type.SignInEmail, null, TransactionAnimations.Type.ViewPager)
                    }
                    Type.SignUP -> {
                        analyticsManager.logEvent("signup_mail_tap")
                        showScreen(Type.SignUpEmail, null, TransactionAnimations.Type.ViewPager)
                    }
                    else -> {}
                }
            }
            Socials.FACEBOOK -> {
                LoginManager.getInstance().logInWithReadPermissions(this, listOf(*configuration.facebookPermissions()))
                when (currentType) {
                    Type.SignIN -> analyticsManager.logEvent("login_fb_tap")
                    Type.SignUP -> analyticsManager.logEvent("signup_fb_tap")
                    else -> {}
                }
            }
            Socials.GOOGLE -> {
                val googleSignInClient = socialsCallbacks.getGoogleSignInClient(requireContext(), requireActivity(), configuration.googleClientId())
                if (googleSignInClient != null) {
                    // The result comes back through onActivityResult, which hands this request
                    // code on to the Google callback.
                    startActivityForResult(googleSignInClient.signInIntent, 8800)
                } else {
                    // With no sign-in client, shows the Play services error dialog for the
                    // availability code; getErrorDialog can return null, hence the safe call.
                    val availability = GoogleApiAvailability.getInstance()
                    val code = availability.isGooglePlayServicesAvailable(requireContext())
                    val errorDialog = availability.getErrorDialog(requireActivity(), code, 9000)
                    errorDialog?.show()
                }
                val event = when (currentType) {
                    Type.SignIN -> "login_google_tap"
                    Type.SignUP -> "signup_google_tap"
                    else -> null
                }
                event?.let { analyticsManager.logEvent(it) }
            }
            Socials.TWITTER -> {
                // Clicking the unattached button starts its Twitter flow, whose callback was set
                // in onAttach.
                twitterLoginButton?.performClick()
                val event = when (currentType) {
                    Type.SignIN -> "login_twitter_tap"
                    Type.SignUP -> "signup_twitter_tap"
                    else -> null
                }
                event?.let { analyticsManager.logEvent(it) }
            }
            Socials.APPLE -> {
                // On success the credential and user uid go to the Apple callback; on failure it
                // is called with two nulls. A new callback is built for each outcome.
                firebaseAuth.startActivityForSignInWithProvider(requireActivity(), OAuthProvider.newBuilder("apple.com").build())
                        .addOnSuccessListener { authResult ->
                            socialsCallbacks.appleCallback.createCallback().invoke(authResult.credential, authResult.user?.uid)
                        }
                        .addOnFailureListener {
                            socialsCallbacks.appleCallback.createCallback().invoke(null, null)
                        }

                val event = when (currentType) {
                    Type.SignIN -> "login_apple_tap"
                    Type.SignUP -> "signup_apple_tap"
                    else -> null
                }
                event?.let { analyticsManager.logEvent(it) }
            }
            else -> {}
        }
    }

    /**
     * Turns a provider result into a view model request. A null token shows the generic error. VK
     * may lack an email and sends an empty string instead; every other provider needs a non-null
     * email or shows auth_error_email. Apple's callback passes an empty email, which is non-null
     * and so passes that check, and its credential becomes userName. Example: Google with token
     * present and email null turns loading off and shows the email error.
     */
    private fun submitSocialData(type: Type, social: Socials, token: String?, email: String?, credential: String?) {
        setLoading(true)
        if (token != null) {
            if (social == Socials.VK) {
                // Only SignIN authorizes and only SignUP registers; other types send nothing.
                if (type == Type.SignIN) {
                    viewModel.authorize(name = social.value, token = token, email = if (email.isNullOrEmpty()) "" else "$email")
                } else if (type == Type.SignUP) {
                    viewModel.signUp(socialName = social.value, email = if (email.isNullOrEmpty()) "" else "$email", socialToken = token)
                }
            } else {
                if (email != null) {
                    when (type) {
                        Type.SignIN -> viewModel.authorize(name = social.value, token = token, email = email, userName = credential.orEmpty())
                        Type.SignUP -> viewModel.signUp(socialName = social.value, email = email, socialToken = token, userName = credential.orEmpty())
                        else -> {}
                    }
                } else {
                    setLoading(false)
                    showError(R.string.auth_error_email)
                }
            }
        } else {
            setLoading(false)
            showError(R.string.error_while_auth)
        }
    }

    /**
     * Only below API 30 (R) is the bottom margin zeroed and the container padded by hand; on newer
     * versions the layout params are left untouched.
     */
    private fun applyKeyboardInsets(
        lp: ViewGroup.MarginLayoutParams, keyboardHeight: Insets, imeVisible: Boolean, imeHeight: Int,
        navBarHeight: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            lp.bottomMargin = 0
            adjustBottomPadding(imeVisible, imeHeight)
        }
    }

    /**
     * Reads the form, then validates only the email field before requesting the reset.
     */
    private fun sendRestorePassword() {
        val data = inputForm.inputData
        if (inputForm.validate(listOf(AuthInputFormBlock.InputType.EMAIL))) {
            setLoading(true)
            viewModel.restorePassword(data.email)
        }
    }

    /**
     * Disables submit while a request is in flight and shows the progress bar; every request path
     * calls this with true, and the result collector turns it off.
     */
    private fun setLoading(isLoading: Boolean) {
        inputForm.setSubmitIsClickable(!isLoading)
        requireBinding().linearProgress.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Configures the views for one step type: it first collects the subtitle texts, span range and
     * show flags per type, then builds both subtitles in one place. Returns early if the view is
     * gone.
     */
    private fun setUpScreen(type: Type) {
        if (binding == null) return

        var boldTitle = ""
        var regularTitle = ""
        var regularSpanStart = 0
        var regularSpanEnd = 0
        var pbTitle = false
        // pbTitle shows subtitle1 with its whole text clickable; rTitle shows subtitle2 with the
        // range regularSpanStart to regularSpanEnd clickable.
        var rTitle = false

        // The back button is shown only outside the root sign-in / sign-up screens
        if (!isFullScreen && type !in Type.SignIN..Type.SignUP) {
            requireBinding().authBackTap.visibility = View.VISIBLE
            requireBinding().authBackTap.setOnClickListener { onBackPressed() }
        }

        // A close button appears only when entries outside this flow lie beneath it.
        if (totalBackStackCount() - countInBackStack(tag) > 0 && !isFullScreen) {
            requireBinding().authCloseTap.visibility = View.VISIBLE
            requireBinding().authCloseTap.setOnClickListener {
                closeOrGoBack() }
        }

        when (type) {
            Type.SignIN -> {
                analyticsManager.logEvent("login_show")
                requireBinding().loginTitle.text = getString(R.string.auth_sign_in_new)
                requireBinding().authButtons.visibility = View.VISIBLE
                regularTitle = getString(R.string.auth_suggest_to_sign_up)
                // The whole suggestion is clickable: the span runs from 0 to the string length.
                regularSpanEnd = regularTitle.length
                rTitle = true
                signUpAction = {
                    analyticsManager.logEvent("login_signup_tap")
                    showScreen(Type.SignUP, null, TransactionAnimations.Type.ViewPager)
                }
            }
            Type.SignUP -> {
                analyticsManager.logEvent("signup_show")
                requireBinding().loginTitle.text = getString(R.string.auth_sign_up_new)
                requireBinding().authButtons.visibility = View.VISIBLE
                requireBinding().agreementText.visibility = View.VISIBLE
                regularTitle = getString(R.string.auth_suggest_to_sign_in)
                // Only the sign-in word of the suggestion is clickable
                regularSpanStart = 14
                // The span covers characters 14 up to but not including 19, five characters; a
                // string shorter than 19 makes setSpan throw, which is caught below and leaves
                // subtitle2 unset.
                regularSpanEnd = 19
                rTitle = true
                signUpAction = {
                    analyticsManager.logEvent("signup_login_tap")
                    showScreen(Type.SignIN, null, TransactionAnimations.Type.ViewPager)
                }
            }
            Type.SignInEmail -> {
                analyticsManager.logEvent("loginmail_show")
                requireBinding().loginTitle.text = getString(R.string.auth_sign_in_new)
                inputForm.setSubmitText(getString(R.string.auth_sign_in))
                inputForm.visibility = View.VISIBLE
                inputForm.setFieldsVisibility(fio = false, email = true, password = true)
                boldTitle = getString(R.string.auth_suggest_to_restore_password)
                regularTitle = getString(R.string.auth_suggest_to_sign_up)
                // Only the restore-password line is flagged for display here, in subtitle1.
                pbTitle = true
                restorePasswordAction = {
                    analyticsManager.logEvent("loginmail_recover_tap")
                    showScreen(Type.RestorePassword, null, TransactionAnimations.Type.ViewPager)
                }
                signUpAction = {
                    analyticsManager.logEvent("loginmail_signup_tap")
                    showScreen(Type.SignUP, null, TransactionAnimations.Type.ViewPager)
                }
            }
            Type.SignUpEmail -> {
                analyticsManager.logEvent("signupmail_show")
                requireBinding().loginTitle.text = getString(R.string.auth_sign_up_new)
                inputForm.setSubmitText(getString(R.string.auth_to_sign_up))
                inputForm.visibility = View.VISIBLE
            }
            Type.RestorePassword -> {
                analyticsManager.logEvent("loginrecover_show")
                requireBinding().loginTitle.text = getString(R.string.auth_restore_password_new)
                inputForm.setSubmitText(getString(R.string.auth_to_send))
                inputForm.visibility = View.VISIBLE
                // Restoring needs only the email, matching sendRestorePassword's validation.
                inputForm.setFieldsVisibility(fio = false, email = true, password = false)
            }
            Type.EmailSent -> {
                requireBinding().openEmailBtn.setOnClickListener{ openMailApp() }
                requireBinding().openEmailBtn.visibility = View.VISIBLE
                requireBinding().loginTitle.text = getString(R.string.auth_email_sent_new)
                // Non-null sentEmailTo, set after email sign-up, shows the address; null, as after
                // a password restore, shows the restore wording.
                requireBinding().emailSent.text = if (sentEmailTo != null) getString(
                    R.string.auth_email_sent_prove, sentEmailTo
                ) else getString(R.string.auth_email_sent_restore)
                requireBinding().emailSent.visibility = View.VISIBLE
            }
            Type.AccountFrozen -> {
                // frozenUntil is in epoch milliseconds. The year appears in the pattern only when
                // the unfreeze falls in a later calendar year than now; a missing time or a null
                // formatted result shows the unknown-date text.
                val frozenUntilText = frozenUntil?.let { frozenUntil ->
                    val dateHelper = DateHelper(requireContext())
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = frozenUntil

                    val pattern = if (calendar[Calendar.YEAR] > Calendar.getInstance()[Calendar.YEAR]) {
                        "d MMMM yyyy"
                    } else {
                        "d MMMM"
                    }

                    dateHelper.formatDate(frozenUntil, pattern)
                        ?: getString(R.string.auth_account_frozen_unknown_date)
                } ?: getString(R.string.auth_account_frozen_unknown_date)

                requireBinding().loginTitle.text = getString(R.string.auth_account_frozen)
                requireBinding().message.text = getString(R.string.auth_account_frozen_text, frozenUntilText)
                // The button here re-sends with the saved data through resendEmail.
                requireBinding().messageSubmit.setOnClickListener { resendEmail() }
            }
        }

        // The terms link is built from the configured domain plus "/terms" and set up for every
        // type, though the text is made visible only on SignUP.
        val termsString = getString(R.string.auth_agreement_text_new, "${configuration.domain}/terms")
        requireBinding().agreementText.run {
            setMarkdownLinkColor(R.color.link_default)
            setMarkdown(termsString, true, false)
            setOnClickListener { onTermsClicked(type) }
        }


        val s1 = SpannableString(boldTitle)
        val s2 = SpannableString(regularTitle)
        // Both subtitles share one guard, so a bad span range in subtitle1 also skips subtitle2.
        try {
            if (pbTitle) {
                s1.setSpan(SubtitleSpan(), 0, boldTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireBinding().subtitle1.text = s1
                requireBinding().subtitle1.movementMethod = BetterLinkMovementMethod.getInstance()
                requireBinding().subtitle1.visibility = View.VISIBLE
            }
            if (rTitle) {
                s2.setSpan(SubtitleSpan(), regularSpanStart, regularSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireBinding().subtitle2.text = s2
                requireBinding().subtitle2.movementMethod = BetterLinkMovementMethod.getInstance()
                requireBinding().subtitle2.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Timber.tag("SpanException").d(e)
        }

        // The message view follows the frozenUntil argument, while the main container is hidden
        // only on the frozen screen.
        requireBinding().message.visibility = if (frozenUntil != null) View.VISIBLE else View.GONE
        requireBinding().containerMessage.visibility = if (type == Type.AccountFrozen) View.GONE else View.VISIBLE
    }

    private fun openMailApp() {
        // ACTION_MAIN with CATEGORY_APP_EMAIL asks the system to launch an email app; NEW_TASK
        // starts it in its own task.
        val intent   = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireActivity().startActivity(intent)
    }

    /**
     * authorizeWithSavedData returns whether a request was started; true keeps loading on until
     * the result arrives, false shows a request error.
     */
    private fun resendEmail() {
        val result = viewModel.authorizeWithSavedData()
        setLoading(result)
        if(!result) showError(R.string.error_while_request)
    }

    /**
     * Only logs analytics; the link itself is handled by the markdown text.
     */
    private fun onTermsClicked(type: Type) {
        when (type) {
            Type.SignUpEmail -> analyticsManager.logEvent("signupmail_rules_tap")
            Type.SignUP -> analyticsManager.logEvent("signup_rules_tap")
            else -> {}
        }
    }

    /**
     * Asks whether to link the social account. The first letter of the social data name is
     * capitalized, the body is formatted with it and the linked name, and the first occurrence of
     * the linked name is set in bold.
     */
    private fun showLinkingDialog(context: Context, socialName: String, socialData: SignInSignUpModel.SocialData, act: () -> Unit) {

        val resources = context.resources
        val sName = socialData.name.run { replaceFirstChar { it.uppercase() } }
        val text = resources.getString(R.string.auth_linking_body, sName, socialName)
        val sParcel = SpannableString(text)

        sParcel.setSpan(StyleSpan(Typeface.BOLD), text.indexOf(socialName), text.indexOf(socialName) + socialName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialog = MaterialAlertDialogBuilder(context, R.style.osnova_theme_MaterialDialog_auth_linking)
            .setTitle(R.string.auth_email_already_registered)
            .setMessage(sParcel)
            .setCancelable(true)
            .setNegativeButton(context.resources.getString(R.string.auth_linking_dismiss), ::dismissDialog)
            .setPositiveButton(context.resources.getString(R.string.auth_linking_accept)) { dialog, which -> acceptLinking(act, dialog, which) }
            .create()

        // Buttons exist only once the dialog is shown, so tinting waits for the show listener.
        dialog.setOnShowListener {
            tintDialogButtons(dialog, context, it)
        }

        dialog.show()

    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun acceptLinking(act: () -> Unit, dialog: DialogInterface, which: Int) {
        // Runs the linking request before dismissing the dialog.
        act()
        dialog.dismiss()
    }

    private fun tintDialogButtons(alertDialog: AlertDialog, context: Context, it: DialogInterface?) {
        val positiveBtn: Button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveBtn.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonPrimaryDefault))
        val negBtn: Button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negBtn.setTextColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonPrimaryDefault))
    }

    private fun signInWithEmail() {
        val data = inputForm.inputData
        // The input is stored on the view model before validation, so it is updated even when the
        // form is invalid.
        viewModel.inputData = data
        if (inputForm.validate(listOf(AuthInputFormBlock.InputType.EMAIL, AuthInputFormBlock.InputType.PASSWORD))) {
            setLoading(true)
            // Email sign-in sends subsiteId 0, unlike the linking retry in handleError.
            viewModel.authorize(login = data.email, password = data.password, subsiteId = 0)
        }
    }

    private fun signUpWithEmail() {
        val data = inputForm.inputData
        viewModel.inputData = data
        // validate with no list checks every field of the form.
        if (inputForm.validate()) {
            setLoading(true)
            viewModel.signUp(fio = data.fio, email = data.email, password = data.password, registerNew = true)
        }
    }

    /**
     * Pads the container so the submit button clears the keyboard. Example: display height 2000,
     * button top 1500 and height 100 give a bottom at 1600 and 400 free; a 700 keyboard adds 300
     * to the current bottom padding. A keyboard no taller than the free space changes nothing, and
     * a hidden keyboard sets bottom padding to imeHeight.
     */
    private fun adjustBottomPadding(imeVisible: Boolean, imeHeight: Int) {
        val locationSubmit = IntArray(2)
        val submitTopY: Int
        val displayBottomY: Int
        inputForm.submitBtn.getLocationOnScreen(locationSubmit)
        submitTopY = locationSubmit[1]

        val submitBottomY = submitTopY + inputForm.submitBtn.height
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        displayBottomY = dm.heightPixels
        val space = displayBottomY - submitBottomY

        if (imeVisible && imeHeight > space) requireBinding().fragmentContainer.setPadding(
            requireBinding().fragmentContainer.paddingLeft,
            requireBinding().fragmentContainer.paddingTop,
            requireBinding().fragmentContainer.paddingRight,
            imeHeight - space + requireBinding().fragmentContainer.paddingBottom
        ) else if (!imeVisible) requireBinding().fragmentContainer.setPadding(
            requireBinding().fragmentContainer.paddingLeft,
            requireBinding().fragmentContainer.paddingTop,
            requireBinding().fragmentContainer.paddingRight,
            imeHeight
        )
    }

    /**
     * Logs a back tap for the form screens and SignIN, then consumes the press only to hide a
     * visible keyboard; otherwise returns isBackHandled.
     */
    override fun onBackPressed(): Boolean {
        when(currentType){
            Type.SignIN -> analyticsManager.logEvent("login_back_tap")
            Type.SignUpEmail -> analyticsManager.logEvent("signupmail_back_tap")
            Type.SignInEmail -> analyticsManager.logEvent("loginmail_back_tap")
            Type.RestorePassword -> analyticsManager.logEvent("loginrecover_back_tap")
            else -> {}
        }
        return if (compatUtil != null && compatUtil!!.imeVisible) {
            requireActivity().hideKeyboard()
            true
        } else {
            isBackHandled
        }
    }

    /**
     * VK gets the result first; if VK consumes it, the other handlers and super are not called.
     * Otherwise Facebook, Twitter, the Google callback and super each receive it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!VK.onActivityResult(requestCode, resultCode, data, socialsCallbacks.vkCallback.createCallback())) {
            socialsCallbacks.facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
            twitterLoginButton?.onActivityResult(requestCode, resultCode, data)
            socialsCallbacks.googleCallback.createCallback().invoke(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Wires every provider callback once per attachment. Each success callback reads currentType
     * when it fires, so the token is submitted for whichever screen is current then.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Comes after super.onAttach, where Hilt injects fields into a fragment, since gson must
        // already be set.
        socialsCallbacks = SocialsCallbacks(gson)

        socialsCallbacks.vkCallback.setSuccessCallback { token, email ->
            submitSocialData(currentType, Socials.VK, token, email, null)
        }

        socialsCallbacks.vkCallback.setErrorCallback {
            showError(R.string.error_while_auth)
        }

        socialsCallbacks.twitterCallback.setSuccessCallback { token, email ->
            submitSocialData(currentType, Socials.TWITTER, token, email, null)
        }

        socialsCallbacks.twitterCallback.setErrorCallback {
            setLoading(false)
            // Shows the throwable's message when there is one, else the generic auth error, and
            // leaves the flow if a social button started it.
            showError(it?.message ?: R.string.error_while_auth)
            if (selectedSocial != null) closeOrGoBack()
        }

        socialsCallbacks.facebookCallback.setSuccessCallback { token, email ->
            submitSocialData(currentType, Socials.FACEBOOK, token, email, null)
        }

        socialsCallbacks.facebookCallback.setErrorCallback {
            setLoading(false)
            showError(it?.message ?: R.string.error_while_auth)
            if (selectedSocial != null) closeOrGoBack()
        }

        // A cancelled Facebook login only turns loading off, with no message.
        socialsCallbacks.facebookCallback.setCancelCallback {
            setLoading(false)
        }

        socialsCallbacks.googleCallback.setSuccessCallback { token, email ->
            submitSocialData(currentType, Socials.GOOGLE, token, email, null)
        }

        socialsCallbacks.googleCallback.setErrorCallback {
            setLoading(false)
            showError(R.string.error_while_auth)
        }

        socialsCallbacks.appleCallback.setSuccessCallback { token, credential ->
            submitSocialData(currentType, Socials.APPLE, token, "", credential)
        }

        socialsCallbacks.appleCallback.setErrorCallback {
            setLoading(false)
            showError(R.string.error_while_auth)
        }

        // Registers on the LoginManager singleton; results reach it through
        // facebookCallbackManager in onActivityResult.
        LoginManager.getInstance().registerCallback(socialsCallbacks.facebookCallbackManager, socialsCallbacks.facebookCallback.createCallback())

        twitterLoginButton = TwitterLoginButton(requireActivity()).apply {
            callback = socialsCallbacks.twitterCallback.createCallback()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it stops with the fragment; the
        // Boolean from onBackPressed is ignored here.
        requireActivity().onBackPressedDispatcher.addCallback(this) { onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard after the view is torn down, then drops the binding so later view
        // access throws.
        requireActivity().hideKeyboard()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before everything below, which reaches views through
        // requireBinding.
        binding = FragmentSignInSignUpBinding.bind(view)

        requireBinding().fragmentContainer.layoutTransition.setDuration(300)
        // compatUtil reports keyboard insets and passes the bottom layout params to
        // applyKeyboardInsets.
        compatUtil = WCompatUtil.Builder(view, requireBinding().fragmentContainer, requireBinding().bottomView)
            .enableAnimation()
            .setBottomParamsUpdate(object : WCompatUtil.OnLayoutParamsUpdate {
                override fun update(lp: ViewGroup.MarginLayoutParams, keyboardHeight: Insets, imeVisible: Boolean, imeHeight: Int, navBarHeight: Int) {
                    applyKeyboardInsets(lp, keyboardHeight, imeVisible, imeHeight, navBarHeight)
                }
            })
            .build()

        // Only the two root screens handle root navigation through navigateBack.
        if (currentType == Type.SignUP || currentType == Type.SignIN) {
            setRootNavigationAction { navigateBack() }
        }

        bindDrawer()
        setUpScreen(currentType)

        requireBinding().authButtons.bindConfiguration(configuration)
        val click = ButtonOnClick()
        requireBinding().authButtons.setCallbacks(click)
        inputForm.setSubmitCallback(click)

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE

        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), android.R.color.transparent)
        
        // A downward swipe closes the flow only on the SignIN screen.
        requireBinding().mainContainer.setOnTouchListener(object : OnSwipeTouchListener(requireContext()) {
            override fun onSwipeDown() {
                if (currentType == Type.SignIN) {
                    closeOrGoBack()
                }
            }
        })

        // Collected in the view lifecycle scope, so collection stops with the view while the
        // binding is still valid. Every result turns loading off and signs out the Google client,
        // whether it succeeded or failed.
        viewModel.resultFlow
            .onEach { result ->
                setLoading(false)
                socialsCallbacks.getGoogleSignInClient(requireContext(),requireActivity(),configuration.googleClientId())?.signOut()
                if (result is SealedResult.Success) {
                    val (type, subsite) = result.value
                    handleTypeResult(type, subsite)
                } else if (result is SealedResult.Failure) {
                    setLoading(false)
                    // The failure's error is taken to be an OsnovaResultError; the cast throws
                    // otherwise.
                    handleError(result.error as OsnovaResultError)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        /**
         * Defaults to SignUP and stores the constant's name, which currentType parses back with
         * Type.valueOf.
         */
        fun newInstance(type: Type = Type.SignUP): SignInSignUpFragment {
            return SignInSignUpFragment().apply {
                arguments = Bundle().apply {
                    putString(Arguments.TYPE.key, type.toString())
                }
            }
        }

        /**
         * Declaration order matters: setUpScreen's range check treats the first two constants as
         * the root screens.
         */
        enum class Type {
            SignIN,
            SignUP,
            SignUpEmail,
            SignInEmail,
            RestorePassword,
            EmailSent,
            AccountFrozen
        }

        /**
         * Keys of the fragment arguments; showScreen merges these into a new step's bundle.
         */
        private enum class Arguments(val key: String) {
            TYPE("typeStr"),
            SENT_EMAIL_TO("sentEmailTo"),
            FROZEN_UNTIL("frozenUntil"),
            INIT_SOCIAL_DATA("initSocialData")
        }
    }
}
