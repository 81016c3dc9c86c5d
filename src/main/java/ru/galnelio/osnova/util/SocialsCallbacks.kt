/*
 * Adapts the VK, Twitter, Facebook, Google and Apple sign-in results to plain listeners that
 * receive a token pair, an error or a cancel. Each provider object holds listeners set from
 * outside. Through createCallback, it builds the SDK-shaped callback, which reads those listeners
 * only when an event arrives. Facebook fetches the profile before it reports the token. Google
 * needs a client from getGoogleSignInClient, and its result must come back with the matching
 * request code. The Gson instance is used only to parse the Facebook profile.
 */
package ru.galnelio.osnova.util

import android.app.Activity.RESULT_CANCELED
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.OAuthCredential
import com.google.gson.Gson
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.exceptions.VKAuthException
import org.json.JSONObject
import ru.galnelio.osnova.sdk.model.facebook.Me

class SocialsCallbacks constructor(private val gson: Gson) {

    /**
     * Base for every provider adapter: T is the callback shape handed to the SDK or caller, S is
     * the success listener and F is the error listener, while the cancel listener is always a
     * no-argument function. Listeners are read when an event fires, not when createCallback runs,
     * so a listener set after the callback is built still takes effect.
     */
    abstract class AbstractSocialCallback<T, S, F> {

        /**
         * Each listener stays null until it is set; an event with no listener set is dropped by
         * the ?.invoke calls in the subclasses.
         */
        private var successCallback: S? = null
        private var errorCallback: F? = null
        private var cancelCallback: (() -> Unit)? = null

        abstract fun createCallback(): T

        protected fun getSuccessCallback(): S? = successCallback

        protected fun getErrorCallback(): F? = errorCallback

        protected fun getCancelCallback(): (() -> Unit)? = cancelCallback

        fun setSuccessCallback(successCallback: S) {
            this.successCallback = successCallback
        }

        fun setErrorCallback(errorCallback: F) {
            this.errorCallback = errorCallback
        }

        fun setCancelCallback(callback: () -> Unit) {
            this.cancelCallback = callback
        }
    }

    /**
     * Cached by getGoogleSignInClient; it stays null while Google Play services are unavailable,
     * so a later call checks again.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Created on first access and then kept for the life of this object.
     */
    val facebookCallbackManager by lazy {
        CallbackManager.Factory.create()
    }

    val twitterAuthClient by lazy {
        TwitterAuthClient()
    }

    /**
     * VK reports an access token and a secret; a null secret is passed on as an empty string.
     */
    val vkCallback = object : AbstractSocialCallback<VKAuthCallback, (String, String) -> Unit, () -> Unit>() {

        override fun createCallback(): VKAuthCallback = object : VKAuthCallback {
            override fun onLoginFailed(exception: VKAuthException) {
                // A cancelled VK login calls no listener at all, not even the cancel listener.
                if (!exception.isCanceled) {
                    getErrorCallback()?.invoke()
                }
            }

            override fun onLogin(token: VKAccessToken) {
                getSuccessCallback()?.invoke(token.accessToken, token.secret.orEmpty())
            }
        }
    }

    /**
     * Twitter failures hand the exception to the error listener; this adapter never calls the
     * cancel listener.
     */
    val twitterCallback = object : AbstractSocialCallback<Callback<TwitterSession>, (String, String) -> Unit, (TwitterException) -> Unit>() {

        override fun createCallback(): Callback<TwitterSession> = object : Callback<TwitterSession>() {
            override fun failure(exception: TwitterException) {
                getErrorCallback()?.invoke(exception)
            }

            override fun success(result: Result<TwitterSession>?) {
                val session: TwitterSession? = result?.data
                // Token and secret are passed on as "token,secret"
                getSuccessCallback()?.invoke(
                    "${session?.authToken?.token},${session?.authToken?.secret}",
                    ""
                )
            }
        }
    }

    /**
     * Facebook success goes through a Graph "me" request, so the success listener fires later,
     * when that request completes, and not inside onSuccess.
     */
    val facebookCallback = object : AbstractSocialCallback<FacebookCallback<LoginResult>, (String, String) -> Unit, (FacebookException) -> Unit>() {

        override fun createCallback(): FacebookCallback<LoginResult> = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken
                GraphRequest.newMeRequest(accessToken) { obj, response -> handleProfileResponse(accessToken, obj, response) }.apply {
                    // Only these fields are requested; the raw response is then parsed into Me by
                    // handleProfileResponse.
                    parameters = bundleOf("fields" to "id,name,token_for_business,email,gender,picture,age_range")
                    executeAsync()
                }

            }

            override fun onCancel() {
                getCancelCallback()?.invoke()
            }

            override fun onError(error: FacebookException) {
                getErrorCallback()?.invoke(error)
            }

            // The access token is only passed on once the profile response could be parsed
            private fun handleProfileResponse(token: AccessToken, obj: JSONObject?, response: GraphResponse?) {
                var me: Me? = null
                try {
                    // A null or unparseable response leaves me null, and then the error listener
                    // is called.
                    me = gson.fromJson(response?.rawResponse, Me::class.java)
                } catch (e: Exception) { }
                if (me != null) {
                    // The second argument is always empty for Facebook, and the parsed profile
                    // itself is not passed on.
                    getSuccessCallback()?.invoke(token.token, "")
                } else {
                    getErrorCallback()?.invoke(FacebookException())
                }
            }
        }
    }

    /**
     * Takes a request code, a result code and the result intent, in that order.
     */
    val googleCallback = object : AbstractSocialCallback<(Int, Int, Intent?) -> Unit, (String?, String?) -> Unit, () -> Unit>() {

        override fun createCallback(): (Int, Int, Intent?) -> Unit = { requestCode: Int, resultCode: Int, data: Intent? ->
            if (resultCode != RESULT_CANCELED && requestCode == RC_GOOGLE_SIGN_IN && data != null) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = task?.getResult(ApiException::class.java)
                if (account != null) {
                    // Both idToken and email may be null here, which the nullable parameters of S
                    // allow.
                    getSuccessCallback()?.invoke(account.idToken, account.email)
                } else {
                    getErrorCallback()?.invoke()
                }
            }
        }
    }

    val appleCallback = object : AbstractSocialCallback<(AuthCredential?, String?) -> Unit, (String, String) -> Unit, () -> Unit>() {

        // A null credential, one that is not an OAuthCredential, or any exception while reading it, yields a
        // null or empty token and goes to the error listener.
        override fun createCallback(): (AuthCredential?, String?) -> Unit = { credential: AuthCredential?, email: String? ->
            val credentialToken = runCatching { credential.takeIf { it is OAuthCredential }?.let { it as OAuthCredential }?.idToken.orEmpty() }.getOrNull()
            if (credentialToken.isNullOrEmpty()) {
                getErrorCallback()?.invoke()
            } else {
                // A null email is passed on as an empty string, so the success listener always
                // gets non-null values.
                getSuccessCallback()?.invoke(credentialToken, email.orEmpty())
            }
        }
    }

    /**
     * Returns the cached client when one exists, so the context, activity and token given on later
     * calls are ignored once a client is built. Otherwise, it builds a client that requests an ID
     * token for authGooglePlusToken plus the email, but only when Play services report SUCCESS;
     * any other status returns null and leaves the cache empty.
     */
    fun getGoogleSignInClient(context: Context, activity: FragmentActivity, authGooglePlusToken: String): GoogleSignInClient? {
        var _googleSignInClient = googleSignInClient
        if (_googleSignInClient == null) {
            val googleApi = GoogleApiAvailability.getInstance()
            val resultCode = googleApi.isGooglePlayServicesAvailable(activity)

            _googleSignInClient =
                if (resultCode == ConnectionResult.SUCCESS)
                    GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(authGooglePlusToken).requestEmail().build())
                else null

            googleSignInClient = _googleSignInClient
        }
        return _googleSignInClient
    }

    companion object {
        /**
         * Only results that carry this request code are handled by googleCallback.
         */
        private const val RC_GOOGLE_SIGN_IN = 8800
    }
}
