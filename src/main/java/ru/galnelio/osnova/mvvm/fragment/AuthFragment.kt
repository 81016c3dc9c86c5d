/*
 * Runs a sign-in screen where the user signs in by email and password or through VK, Facebook,
 * Twitter or Google, and can also link a social account. Each provider flow ends in performAuth,
 * which turns the provider's token into an AuthModel.authorize call. Email login goes to the same
 * model through submitEmailLogin. The model's resultFlow, collected in onViewCreated, finishes
 * every model-driven attempt: it logs in, publishes a fragment result under
 * "AuthFragmentRequestKey" and leaves the screen. Provider results come back through
 * onActivityResult, which forwards them to each SDK. The loginFormShown flag switches between the
 * button grid and the email form, and decides what the toolbar and back press do.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterLoginButton
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.SealedResult
import ru.galnelio.osnova.databinding.FragmentAuthBinding
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.ktx.dpToPx
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.showKeyboard
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.mvvm.model.AuthModel
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.sdk.model.facebook.Me
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fragment.PreferencesFragment
import ru.galnelio.osnova.common.R as CommonR
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class AuthFragment : Hilt_AuthFragment(R.layout.fragment_auth), View.OnClickListener {

    /**
     * Supplies the Google client id, the domain for the agreement links, the Facebook read
     * permissions and the social name shown in each of the six auth buttons.
     */
    @Inject lateinit var configuration: OsnovaConfiguration
    /**
     * Used only to check that the Facebook Graph "me" response can be parsed into Me.
     */
    @Inject lateinit var gson: Gson
    /**
     * After a successful login, markRead receives the subsite's push topic.
     */
    @Inject lateinit var notifications: Notifications

    /**
     * Non-null only between onViewCreated and onDestroyView. Code that can run later, such as
     * setProgressVisibility and updateLoginTextVisibility, reads this field instead of binding,
     * which throws when it is null.
     */
    private var _binding: FragmentAuthBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment. Its loading flag makes onSocialSelected ignore new selections while
     * a request is running.
     */
    private val authModel: AuthModel by viewModels()

    /**
     * A Socials value string. When it is not NONE the screen serves one provider: only that button
     * is enabled, its flow starts at once, and failures leave the screen. requireArguments throws
     * unless the fragment was built with arguments such as those from newInstance.
     */
    private val socialName by lazy { requireArguments()["socialName"] as String }
    /**
     * Sent to authorize as 1 or 0, and returned unchanged in the fragment result.
     */
    private val isLinking by lazy { requireArguments()["isLinking"] as Boolean }
    private val isBackIconEnabled by lazy { requireArguments()["isBackIconEnabled"] as Boolean }

    private var loginFormShown = false

    /**
     * Registered with LoginManager in onViewCreated, and fed activity results in onActivityResult.
     */
    private val facebookCallbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Stays null when Play services is unavailable. In that case selecting Google shows the Play
     * services error dialog instead of signing in.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Created for each view but never added to the layout. onSocialSelected clicks it in code to
     * start the Twitter login.
     */
    private var twitterLoginButton: TwitterLoginButton? = null

    /**
     * VK gets the result first. If VK consumes it, nothing else runs, not even super. Otherwise
     * Facebook and Twitter receive it, Google is handled here for request code 8800, and then
     * super is called. Cancelled results and results with no data skip the Google branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!VK.onActivityResult(requestCode, resultCode, data, vkCallback)) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
            twitterLoginButton?.onActivityResult(requestCode, resultCode, data)
            if (resultCode != Activity.RESULT_CANCELED && data != null) {
                when (requestCode) {
                    // Google sign-in request started in onSocialSelected
                    8800 -> {
                        val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                        if (account != null) {
                            // The id token goes in as the token and the account email as the
                            // secret. performAuth forwards the secret as the email field of
                            // authorize.
                            performAuth(Socials.GOOGLE, "${account.idToken}", account.email.toString())
                        } else {
                            setProgressVisibility(Socials.NONE)
                            showToast(R.string.error_while_auth)
                            // In single-provider mode a failed attempt leaves the screen. In the
                            // full chooser the user stays and can pick another provider.
                            if (socialName != Socials.NONE.value) {
                                popBackIfAttached()
                            }
                        }
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is bound to this fragment's lifecycle. It does the same as the toolbar
        // navigation and onBackPressed: it closes the email form first, and only leaves the screen
        // when the form is closed.
        requireActivity().onBackPressedDispatcher
                .addCallback(this) {
                    if (loginFormShown) {
                        showLoginForm(false)
                        binding.loginEditText.hideKeyboard()
                    } else {
                        popBackIfAttached()
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the activity orientation when the view goes away. _binding is cleared afterwards,
        // so later callbacks see null and skip view work.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        _binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        _binding = FragmentAuthBinding.bind(view)

        (requireActivity() as? Main)?.bottomNavBar?.visibility = View.VISIBLE

        // The builder passes onInsetsApplied as the bottom-params callback, which ties login-text
        // visibility to the navigation bar height.
        WCompatUtil
                .Builder(view, binding.root, binding.toolbar)
                .setBottomParamsUpdate(::onInsetsApplied)
                .build()

        val icon = if (isBackIconEnabled) {
            DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_back, R.color.osnova_theme_skins_Icon)
        } else {
            null
        }
        binding.toolbar.setNavigationIcon(icon)
        binding.toolbar.setNavigationIconClickListener {
            if (loginFormShown) {
                showLoginForm(false)
                binding.loginEditText.hideKeyboard()
            } else {
                popBackIfAttached()
            }
        }
        // The settings icon opens PreferencesFragment through the base class.
        binding.toolbar.addIcon(
                0,
                DrawableHelper.getTintedDrawable(
                        requireContext(), R.drawable.osnova_theme_ic_navigation_settings_stroke_v2, R.color.osnova_theme_skins_Icon),
                R.string.settings
        ) {
            openFragment(PreferencesFragment())
        }

        // Called before the text listeners are added, so the submit button starts disabled when
        // either field is empty.
        updateSubmitButton()
        bindSocialButtons()

        twitterLoginButton = TwitterLoginButton(requireActivity())
        twitterLoginButton?.setCallback(twitterCallback)

        // Sends Facebook login results from facebookCallbackManager to facebookCallback.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, facebookCallback)

        val availability = GoogleApiAvailability.getInstance()
        // The Google client is built only when Play services reports SUCCESS. It asks for an id
        // token for the configured client id, plus the email.
        if (availability.isGooglePlayServicesAvailable(requireActivity()) == ConnectionResult.SUCCESS) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(configuration.googleClientId)
                    .requestEmail()
                    .build()
            googleSignInClient = GoogleSignIn.getClient(requireContext(), options)
        }

        // Must run after the Twitter button and Google client are set up. Otherwise a preselected
        // Twitter flow would click nothing, and Google would fall through to the error dialog.
        // NONE only hides progress, and EMAIL opens the form.
        onSocialSelected(socialName)

        // One watcher is shared by both fields, so any edit re-checks whether submit is allowed.
        val emailListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        }
        binding.loginEditText.addTextChangedListener(emailListener)
        binding.passwordEditText.addTextChangedListener(emailListener)

        // Autofill hints need API 26, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.loginEditText.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
            binding.passwordEditText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }

        val termsUrl = configuration.domain + "/terms"
        val agreementUrl = configuration.domain + "/agreement"
        // Both links come from configuration.domain with "/terms" and "/agreement" appended, and
        // are placed into the markdown string resource.
        val agreementText = getString(R.string.auth_agreement_text, termsUrl, agreementUrl)
        binding.agreementText.setMarkdownLinkColor(R.color.osnova_theme_skins_TextSecondaryDefault)
        binding.agreementText.setMarkdown(agreementText, true, true)

        binding.submitButton.setOnClickListener(this)

        showLoginForm(loginFormShown)

        // Collected in the view lifecycle scope, so results stop arriving here once the view is
        // destroyed. Each result signs the Google client out, clearing the cached Google account
        // before the next Google attempt.
        authModel.resultFlow.onEach { result ->
            googleSignInClient?.signOut()
            when (result) {
                is SealedResult.Success -> {
                    val subsite = result.value
                    auth.login(subsite)
                    // The push topic is marked read only when it is non-empty and the app's
                    // notifications are enabled.
                    if (!subsite?.pushTopic.isNullOrEmpty() && NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                        notifications.markRead(subsite?.pushTopic.orEmpty())
                    }
                    // Any listener for this key gets success=true plus the linking flag, before
                    // the screen leaves.
                    setFragmentResult("AuthFragmentRequestKey", bundleOf("success" to true, "isLinking" to isLinking))
                    setProgressVisibility(Socials.NONE)
                    popBackIfAttached()
                }
                is SealedResult.Failure -> {
                    setProgressVisibility(Socials.NONE)
                    showMessage(result.error)
                    setFragmentResult("AuthFragmentRequestKey", bundleOf("success" to false, "isLinking" to isLinking))
                    // A failure leaves the screen only in single-provider mode, and only while the
                    // fragment still has a context.
                    if (socialName != Socials.NONE.value && context != null) {
                        popBackIfAttached()
                    }
                }
            }
        }.collectIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Calls the base class's isBackHandled only while the fragment is not detached.
     */
    private fun popBackIfAttached() {
        if (!isDetached) isBackHandled()
    }

    private val twitterCallback = object : Callback<TwitterSession>() {
        override fun failure(exception: TwitterException?) {
            setProgressVisibility(Socials.NONE)
            // Shows the exception's message when there is one, and the generic auth error string
            // otherwise.
            this@AuthFragment.showToast(exception?.message ?: R.string.error_while_auth)
            if (socialName != Socials.NONE.value) {
                popBackIfAttached()
            }
        }

        override fun success(result: Result<TwitterSession>?) {
            val session = result?.data
            // Twitter's token and secret are joined with a comma into the token, and the secret
            // argument is empty. For example, token "abc" and secret "xyz" become "abc,xyz".
            performAuth(Socials.TWITTER, "${session?.authToken?.token},${session?.authToken?.secret}", "")
        }
    }

    private val vkCallback = object : VKAuthCallback {
        override fun onLoginFailed(errorCode: Int) {
            // Error code 1 shows no toast, and any other code shows the generic error. Progress is
            // not hidden here because onSocialSelected starts VK login without showing progress.
            if (errorCode != 1) this@AuthFragment.showToast(R.string.error_while_auth)
            if (socialName != Socials.NONE.value) {
                popBackIfAttached()
            }
        }

        override fun onLogin(token: VKAccessToken) {
            // VK's secret is passed as the email field. performAuth turns a null or empty secret
            // into "".
            performAuth(Socials.VK, token.accessToken, token.secret)
        }
    }

    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            // The Graph "me" request runs asynchronously. Its callback either continues with the
            // same access token or reports the error.
            val accessToken = loginResult?.accessToken
            val bundle = bundleOf("fields" to "id,name,token_for_business,email,gender,picture,age_range")
            GraphRequest.newMeRequest(accessToken) { _, response ->
                val me = try {
                    // An unparseable response gives null, and then the error is shown instead.
                    gson.fromJson(response?.rawResponse, Me::class.java)
                } catch (e: Exception) {
                    null
                }
                if (me != null) {
                    performAuth(Socials.FACEBOOK, accessToken?.token, "")
                } else {
                    setProgressVisibility(Socials.NONE)
                    this@AuthFragment.showToast(R.string.error_while_auth)
                    if (socialName != Socials.NONE.value) {
                        popBackIfAttached()
                    }
                }
            }.apply {
                parameters = bundle
                executeAsync()
            }
        }

        // Cancelling only hides progress. Unlike the error paths, it does not leave the screen,
        // even in single-provider mode.
        override fun onCancel() {
            setProgressVisibility(Socials.NONE)
        }

        override fun onError(exception: FacebookException) {
            setProgressVisibility(Socials.NONE)
            this@AuthFragment.showToast(exception?.message ?: R.string.error_while_auth)
            if (socialName != Socials.NONE.value) {
                popBackIfAttached()
            }
        }
    }

    /**
     * Every provider is available in chooser mode (NONE). Otherwise only the preselected one is:
     * with socialName set to Socials.VK.value, only buttons configured for that same string are
     * enabled.
     */
    private fun isSocialAvailable(socialName: String): Boolean {
        return this.socialName == Socials.NONE.value || this.socialName == socialName
    }

    private fun onSocialSelected(socialName: String) {
        // Ignored while AuthModel is loading, so double taps cannot start a second flow.
        if (authModel.loading) return
        when (socialName) {
            Socials.NONE.value -> setProgressVisibility(Socials.NONE)
            Socials.EMAIL.value -> showLoginForm(true)
            Socials.VK.value -> {
                VK.login(requireActivity(), listOf(VKScope.EMAIL, VKScope.OFFLINE))
            }
            Socials.FACEBOOK.value -> {
                val id = Profile.getCurrentProfile()?.id
                val token = AccessToken.getCurrentAccessToken()?.token
                // An existing Facebook profile id and access token are reused directly, which
                // skips the login dialog. Without both, a fresh login with the configured read
                // permissions starts.
                if (!id.isNullOrEmpty() && token != null) {
                    performAuth(Socials.FACEBOOK, token, "")
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(this, configuration.facebookReadPermissions.toList())
                }
            }
            Socials.TWITTER.value -> {
                // Clicking the hidden button starts Twitter's login. Its result comes back through
                // onActivityResult to this button and then to twitterCallback.
                twitterLoginButton?.performClick()
            }
            Socials.GOOGLE.value -> {
                val client = googleSignInClient
                if (client != null) {
                    startActivityForResult(client.signInIntent, 8800)
                } else {
                    val availability = GoogleApiAvailability.getInstance()
                    val resultCode = availability.isGooglePlayServicesAvailable(requireContext())
                    // getErrorDialog can return null, in which case nothing is shown. The dialog
                    // uses request code 9000.
                    availability.getErrorDialog(requireActivity(), resultCode, 9000)?.show()
                }
            }
        }
    }

    private fun submitEmailLogin(login: String, password: String) {
        // Progress stays visible until resultFlow delivers a Success or Failure.
        setProgressVisibility(Socials.EMAIL)
        authModel.authorize(
                login = login,
                password = password
        )
    }

    /**
     * If the token is null, progress is hidden and the generic error is shown. VK accepts any
     * secret, with null becoming "". Other providers need a non-null secret, and an empty string
     * is allowed: Facebook and Twitter pass "", and Google passes the email. A null secret shows
     * auth_email.
     */
    private fun performAuth(socialName: Socials, token: String?, secret: String?) {
        setProgressVisibility(socialName)
        val linking = if (isLinking) 1 else 0
        if (token != null) {
            if (socialName == Socials.VK) {
                val secret = if (!secret.isNullOrEmpty()) secret else ""
                authModel.authorize(
                        name = socialName.value,
                        token = token,
                        email = secret,
                        linking = linking
                )
            } else if (secret != null) {
                authModel.authorize(
                        name = socialName.value,
                        token = token,
                        email = secret,
                        linking = linking
                )
            } else {
                showMessage(R.string.auth_error_email)
            }
        } else {
            setProgressVisibility(Socials.NONE)
            showMessage(R.string.error_while_auth)
        }
    }

    /**
     * Only navigationBarHeight is used. Posting to loginForm runs the update after the current
     * layout pass.
     */
    private fun onInsetsApplied(
        params: ViewGroup.MarginLayoutParams,
        insets: Insets,
        isSystemGesturesAvailable: Boolean,
        navigationBarHeight: Int,
        systemGesturesHeight: Int
    ) {
        binding.loginForm.post {
            updateLoginTextVisibility(navigationBarHeight)
        }
    }

    private fun updateLoginTextVisibility(systemGesturesHeight: Int) {
        // The posted runnable can run after onDestroyView, so a cleared binding stops it.
        if (_binding == null) return
        // For example, a height of 48 keeps the login text visible, while 130 hides it.
        binding.loginText.visibility = if (systemGesturesHeight <= 100) View.VISIBLE else View.GONE
    }

    private fun updateSubmitButton() {
        // Submit is disabled when either field is empty. For example, a filled login with an empty
        // password gives a disabled button at alpha 0.6.
        val disabled = binding.loginEditText.text.isNullOrEmpty() || binding.passwordEditText.text.isNullOrEmpty()
        binding.submitButton.isEnabled = !disabled
        binding.submitButton.alpha = if (disabled) 0.6f else 1f
    }

    /**
     * Styles one auth button from its configured social name. Unavailable buttons are disabled at
     * half alpha. In compact layout there is no elevation and a 1dp stroke. Otherwise elevation is
     * 4dp when enabled and 1dp when disabled, with no stroke. Apple and unknown names get only
     * this common styling, with no icon or text.
     */
    private fun bindSocialButton(socialName: String, view: MaterialCardView, iconView: AppCompatImageView, textView: MaterialTextView? = null) {
        val enabled = isSocialAvailable(socialName)
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
        val elevation = if (resources.getBoolean(CommonR.bool.useCompactLayout)) 0f else (if (enabled) 4f else 1f).dpToPx(requireContext())
        view.setCardElevation(elevation)
        val strokeWidth = if (resources.getBoolean(CommonR.bool.useCompactLayout)) 1.dpToPxInt(requireContext()) else 0
        view.setStrokeWidth(strokeWidth)
        // Every button routes clicks to onClick, which maps the view id back to the configured
        // social name.
        view.setOnClickListener(this)

        when (socialName) {
            Socials.EMAIL.value -> {
                iconView.setImageDrawable(DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_auth_button_email, R.color.osnova_theme_skins_SocialAccountIconDark))
                textView?.setText(R.string.auth_email)
            }
            Socials.VK.value -> {
                iconView.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.osnova_theme_ic_auth_button_vk))
                textView?.setText(R.string.auth_vk)
            }
            Socials.FACEBOOK.value -> {
                iconView.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.osnova_theme_ic_auth_facebook))
                textView?.setText(R.string.auth_facebook)
            }
            Socials.GOOGLE.value -> {
                // When configured as hidden, the Google slot is removed from the layout, but it
                // stays clickable in code through onClick.
                if (configuration.isGoogleAuthHidden) {
                    view.visibility = View.GONE
                } else {
                    iconView.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.osnova_theme_ic_auth_button_google))
                    textView?.setText(R.string.auth_google)
                }
            }
            Socials.TWITTER.value -> {
                iconView.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.osnova_theme_ic_auth_button_twitter))
                textView?.setText(R.string.auth_twitter)
            }
            Socials.APPLE.value -> {
            }
        }
    }

    private fun bindSocialButtons() {
        // Three big slots show icon and text. The three small slots show only an icon, so their
        // textView is null.
        bindSocialButton(configuration.authButtonBig1Social, binding.authButtonBig1, binding.authButtonBig1Icon, binding.authButtonBig1Text)
        bindSocialButton(configuration.authButtonBig2Social, binding.authButtonBig2, binding.authButtonBig2Icon, binding.authButtonBig2Text)
        bindSocialButton(configuration.authButtonBig3Social, binding.authButtonBig3, binding.authButtonBig3Icon, binding.authButtonBig3Text)
        bindSocialButton(configuration.authButtonSm1Social, binding.authButtonSm1, binding.authButtonSm1Icon)
        bindSocialButton(configuration.authButtonSm2Social, binding.authButtonSm2, binding.authButtonSm2Icon)
        bindSocialButton(configuration.authButtonSm3Social, binding.authButtonSm3, binding.authButtonSm3Icon)
    }

    private fun setProgressVisibility(socialName: Socials) {
        // Reads _binding, so it does nothing after the view is gone. Provider callbacks can arrive
        // after onDestroyView.
        _binding?.linearProgress?.visibility =
                if (socialName == Socials.NONE) View.GONE else View.VISIBLE
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Each slot id resolves to its configured social name at click time, using the same
            // mapping as bindSocialButtons.
            R.id.authButtonBig1 -> onSocialSelected(configuration.authButtonBig1Social)
            R.id.authButtonBig2 -> onSocialSelected(configuration.authButtonBig2Social)
            R.id.authButtonBig3 -> onSocialSelected(configuration.authButtonBig3Social)
            R.id.authButtonSm1 -> onSocialSelected(configuration.authButtonSm1Social)
            R.id.authButtonSm2 -> onSocialSelected(configuration.authButtonSm2Social)
            R.id.authButtonSm3 -> onSocialSelected(configuration.authButtonSm3Social)
            R.id.submitButton -> {
                submitEmailLogin(
                        login = binding.loginEditText.text.toString(),
                        password = binding.passwordEditText.text.toString()
                )
            }
        }
    }

    private fun showLoginForm(value: Boolean) {
        // Shows the back icon whenever the form is open, even if the argument disabled it, because
        // back then means closing the form. The button grid and agreement text are hidden while
        // the form is shown.
        loginFormShown = value
        val icon = if (value || isBackIconEnabled) {
            DrawableHelper.getTintedDrawable(requireContext(), R.drawable.osnova_theme_ic_nav_back, R.color.osnova_theme_skins_Icon)
        } else {
            null
        }
        binding.toolbar.setNavigationIcon(icon)
        binding.buttonsForm.visibility = if (value) View.GONE else View.VISIBLE
        binding.loginForm.visibility = if (value) View.VISIBLE else View.GONE
        binding.agreementText.visibility = if (!value) View.VISIBLE else View.GONE
        if (value) {
            // Tied to the view lifecycle, so if the view is destroyed during the 100 ms delay the
            // keyboard request is cancelled.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                delay(100L)
                binding.loginEditText.showKeyboard()
            }
        }
        // The event is logged on every call, whether the form is being shown or hidden.
        analyticsManager.logEvent("login_shown")
    }

    /**
     * Returns true only when back was used to close the email form, and false otherwise.
     */
    override fun onBackPressed(): Boolean {
        return if (loginFormShown) {
            showLoginForm(false)
            binding.loginEditText.hideKeyboard()
            true
        } else {
            false
        }
    }

    companion object {

        /**
         * All three keys must be set, because the lazy properties cast them without defaults.
         */
        fun newInstance(socialName: String, isLinking: Boolean, isBackIconEnabled: Boolean): BaseFragment {
            return AuthFragment().apply {
                arguments = bundleOf(
                        "socialName" to socialName,
                        "isLinking" to isLinking,
                        "isBackIconEnabled" to isBackIconEnabled
                )
            }
        }

        fun newInstanceWithBackIcon(isBackIconEnabled: Boolean): BaseFragment {
            // Chooser mode: every provider is available, no linking, and failures keep the user on
            // the screen.
            return newInstance(Socials.NONE.value, false, isBackIconEnabled)
        }

    }

}
