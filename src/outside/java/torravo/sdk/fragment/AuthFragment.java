/*
 * Shows a login screen with buttons for VK, Facebook, Twitter, Google and QR-code sign-in, and
 * turns each provider's result into a backend session. Each button either starts a provider SDK
 * flow or, for Facebook with a cached profile, calls the backend login directly. SDK results come
 * back through the registered Facebook and Twitter callbacks or through onActivityResult, which
 * routes them by request code. Every successful path ends in loginWithSession with the sessionId
 * from the backend reply, which stores it, announces it on the event bus and then loads account
 * info. The progress overlay is shown while backend calls run, and the form width is reset on
 * resume and on configuration change.
 */
package torravo.sdk.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.Arrays;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.HashHelper;
import ru.elbevik.app.torravo.util.helper.PushHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.otto.UserSessionIdChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.fragment.TJFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.TJSDK;
import torravo.sdk.activity.QrScannerActivity;
import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.Error;
import torravo.sdk.api.model.TJAccountInfo;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class AuthFragment extends TJFragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    Context activityContext = getActivity();

    /**
     * Scopes passed to VKSdk.login in onClick.
     */
    private static final String[] vkScopes = new String[] {"notify", "friends", "offline"};
    FrameLayout vkButton;
    FrameLayout twitterButton;
    FrameLayout facebookButton;
    FrameLayout qrButton;
    FrameLayout googleButton;
    FrameLayout progressView;
    TextView underlinedText;

    LoginButton facebookLoginButton;
    /**
     * Created anew in each onCreateView; onActivityResult hands results to it so that the
     * FacebookCallback registered on the SDK button runs.
     */
    CallbackManager facebookCallbackManager;

    TwitterLoginButton twitterLoginButton;

    private FrameLayout formLayout;
    /**
     * Stays null when Play Services were unavailable as the view was built, so every use of it is
     * guarded.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Read only in the Google failure paths: when it is non-null, a failed Google login also
     * finishes the host activity.
     */
    private ACTION authAction;

    boolean userClicked = false;

    public enum ACTION {
        VK, FB, TW, QR, GP
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes, but the view is still
        // rebuilt, so onCreateView finds the views again and builds fresh callbacks each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root layout_* attributes are not applied against a
        // parent.
        View view = inflater.inflate(R.layout.fragment_tj_auth, null);
        vkButton = (FrameLayout) view.findViewById(R.id.vkLoginButton);
        twitterButton = (FrameLayout) view.findViewById(R.id.twLoginButton);
        facebookButton = (FrameLayout) view.findViewById(R.id.fbLoginButton);
        qrButton = (FrameLayout) view.findViewById(R.id.qrLoginButton);
        googleButton = (FrameLayout) view.findViewById(R.id.gpLoginButton);
        progressView = (FrameLayout) view.findViewById(R.id.view_progress);
        underlinedText = (TextView) view.findViewById(R.id.otherAuthButton);
        formLayout = (FrameLayout) view.findViewById(R.id.auth_form);

        vkButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);

        // Wraps the text already set in the layout in <u> tags so that Html.fromHtml renders it
        // underlined.
        underlinedText.setText(Html.fromHtml("<u>" + underlinedText.getText() + "</u>"));

        // facebook config

        facebookCallbackManager = CallbackManager.Factory.create();

        // setFragment makes the Facebook SDK start its login from this fragment, so the result
        // reaches this fragment's onActivityResult and, through facebookCallbackManager, the
        // callback below.
        facebookLoginButton = (LoginButton) view.findViewById(R.id.facebook_login_button);
        facebookLoginButton.setFragment(this);
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        facebookLoginButton.registerCallback(facebookCallbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object result) {
                handleLogin((LoginResult) result);
            }

            // Sends the Facebook user id and access token to the backend. A reply with sessionId
            // completes sign-in through loginWithSession, and any other reply shows the generic
            // error. On failure the overlay is hidden without a message.
            public void handleLogin(LoginResult loginResult) {
                progressView.setVisibility(View.VISIBLE);
                TJSDK.getApi().login(
                        loginResult.getAccessToken().getUserId(),
                        3, // Facebook
                        loginResult.getAccessToken().getToken(),
                        null,
                        new TJSubscriber<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                progressView.setVisibility(View.GONE);
                                if (jsonObject.get("sessionId") != null) {
                                    loginWithSession(jsonObject.get("sessionId").getAsString());
                                } else {
                                    Toast.makeText(getActivity(), R.string.login_error_message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                progressView.setVisibility(View.GONE);
                            }
                        }
                );

            }

            // A cancelled Facebook login is treated like an error and shows the generic message.
            @Override
            public void onCancel() {
                progressView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.login_error_message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                progressView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.login_error_message, Toast.LENGTH_SHORT).show();
            }
        });

        // google + config

        int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());

        // The Google client is built only when Play Services report SUCCESS. Otherwise
        // googleApiClient stays null, which is why onClick checks availability again before using
        // it and onDestroyView null-checks it.
        if (playServicesStatus == ConnectionResult.SUCCESS) {

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .b()
                    .a("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            // enableAutoManage ties the client's connection to the activity's lifecycle and routes
            // connection failures to this fragment's onConnectionFailed.
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

        }

        // twitter config

        twitterLoginButton = (TwitterLoginButton) view.findViewById(R.id.twitter_login_button);
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                progressView.setVisibility(View.VISIBLE);
                String token = result.data.getAuthToken().b;
                // The flow goes on only when the auth token yields a non-null value. The backend
                // then gets a String.valueOf-converted first argument and a credential made of
                // that value and a second auth-token field joined by a comma.
                if (token != null) {
                    TJSDK.getApi().login(
                            String.valueOf(result.data.c()),
                            1, // Twitter
                            result.data.getAuthToken().b + "," + result.data.getAuthToken().c,
                            null,
                            new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    progressView.setVisibility(View.INVISIBLE);
                                    Error mError;
                                    // Unlike the Facebook handler, a reply without sessionId is
                                    // parsed with Gson as an Error, and its message is shown when
                                    // parsing yields an object.
                                    if (jsonObject.get("sessionId") != null) {
                                        loginWithSession(jsonObject.get("sessionId").getAsString());
                                    } else {
                                        mError = new Gson().fromJson(jsonObject, Error.class);
                                        if (mError != null) {
                                            Toast.makeText(getActivity(), mError.message,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    progressView.setVisibility(View.INVISIBLE);
                                    Toast.makeText(getActivity(), R.string.login_error_message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                } else {
                    // Reached when the auth token gave no value: the backend is not called, and a
                    // literal message is shown instead of the string resource.
                    progressView.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), "Ошибка при авторизации", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                progressView.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), R.string.login_error_message, Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        if (googleApiClient != null) {
            // Releases the auto-managed registration on the activity. Because the instance is
            // retained, the next onCreateView builds and auto-manages a new client on the same
            // activity.
            googleApiClient.stopAutoManage(getActivity());
        }
        super.onDestroyView();
    }

    /**
     * Left empty, so a failed Play Services connection gives the user no message.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {

        userClicked = true;

        switch(v.getId()) {
            case R.id.vkLoginButton:
                // Starts the VK SDK login. Its result comes back in onActivityResult, where
                // VKSdk.onActivityResult gets the first chance to handle it.
                VKSdk.login(getActivity(), vkScopes);
                break;
            case R.id.fbLoginButton:
                // Fast path: with a cached, non-empty profile id and a cached access token, the
                // backend is called directly with those values and no Facebook UI appears.
                // Otherwise the SDK's LoginButton is clicked to run the full login, whose result
                // arrives in the callback registered in onCreateView.
                if (Profile.getCurrentProfile() != null
                        && Profile.getCurrentProfile().getId() != null
                        && AccessToken.getCurrentAccessToken() != null
                        && AccessToken.getCurrentAccessToken().getToken() != null
                        && Profile.getCurrentProfile().getId().length() > 0) {
                    progressView.setVisibility(View.VISIBLE);
                    TJSDK.getApi().login(
                            Profile.getCurrentProfile().getId(),
                            3, // Facebook
                            AccessToken.getCurrentAccessToken().getToken(),
                            null,
                            new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    progressView.setVisibility(View.GONE);
                                    if (jsonObject.get("sessionId") != null) {
                                        loginWithSession(jsonObject.get("sessionId").getAsString());
                                    } else {
                                        Toast.makeText(getActivity(), R.string.login_error_message,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    progressView.setVisibility(View.GONE);
                                }
                            }
                    );
                } else {
                    facebookLoginButton.performClick();
                }
                break;

            case R.id.gpLoginButton:

                // Checked again at click time because googleApiClient exists only if Play Services
                // were available when the view was created.
                int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());

                if (playServicesStatus == ConnectionResult.SUCCESS) {

                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // 8800 is the request code that onActivityResult matches to read the Google
                    // sign-in result.
                    startActivityForResult(signInIntent, 8800);

                } else {
                    Toast.makeText(getActivity(), R.string.google_play_services_not_available, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.twLoginButton:
                // Delegates to the Twitter SDK button, so the callback set in onCreateView handles
                // the outcome. Its activity result is forwarded from onActivityResult.
                twitterLoginButton.performClick();
                break;

            case R.id.qrLoginButton:

                // The camera permission must be granted before the scanner opens. If it is already
                // granted the scanner opens at once; otherwise Nammu asks, and the scanner opens
                // from the callback's first method. The other callback method is empty, so the
                // screen stays as it is.
                int permissionCheck = ContextCompat.checkSelfPermission(this.getActivity(),
                        Manifest.permission.CAMERA);

                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    startQrScanner();
                } else {

                    Nammu.askForPermission(this.getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void a() {
                            startQrScanner();
                        }

                        @Override
                        public void b() {
                        }
                    });

                }

                break;

        }
    }

    private void startQrScanner() {
        // Request code 2 is what onActivityResult uses to route the scanned code to handleQrCode.
        QrScannerActivity.startScanner(this.getActivity(), 2);
    }

    /**
     * Shared end of all sign-in paths: stores the session id, posts UserSessionIdChangedEvent at
     * once, then fetches account info. Both outcomes of that fetch post UserAuthEvent, create a
     * PushHelper for the current activity and hide the overlay, so listeners hear of the login
     * even when the info could not be loaded. Only the success path saves the info.
     */
    public void loginWithSession(String sessionId) {
        TJApi.TJSession().setAuthData(sessionId);

        BusProvider.getInstance().post(new UserSessionIdChangedEvent(sessionId));

        TJApi.TJService().info().a(5L).b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread()).b(new TJSubscriber<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                // Gson parses the reply into TJAccountInfo, and saveInfo runs before UserAuthEvent
                // is posted, so the save comes before listeners are told.
                TJApi.TJSession().saveInfo(new Gson().fromJson(jsonElement
                        , TJAccountInfo.class));
                BusProvider.getInstance().post(new UserAuthEvent());
                new PushHelper(TJUIHelper.getCurrentActivity());
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Error error) {
                BusProvider.getInstance().post(new UserAuthEvent());
                new PushHelper(TJUIHelper.getCurrentActivity());
                progressView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the orientation from the resources rather than from newConfig.
        int orientation = this.getResources().getConfiguration().orientation;

        // Landscape sets a width of 400 dp, converted to pixels, on the existing params. Those
        // params are cast to LinearLayout.LayoutParams, so formLayout's parent must be a
        // LinearLayout. Portrait replaces the params with MATCH_PARENT in both directions,
        // dropping any other values the old params held.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            ((LinearLayout.LayoutParams) formLayout.getLayoutParams()).width =
                    new DimensionHelper(getActivity()).dpToPx(400.0F);
        } else {
            formLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
        }

    }

    /**
     * Applies the same width rule as onConfigurationChanged each time the fragment resumes, so the
     * form is sized for the current orientation when first shown and when shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //force set width
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout.LayoutParams) formLayout.getLayoutParams()).width =
                    new DimensionHelper(getActivity()).dpToPx(400.0F);
        } else {
            formLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
        }
    }

    /**
     * Routes results in a fixed order. VKSdk.onActivityResult goes first, and only when it returns
     * false does request code 2 go to the QR handler and 8800 to Google sign-in. Any other code
     * goes to the Facebook callback manager, and the Twitter button and the superclass get it only
     * if that manager declines.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!(VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(final VKAccessToken res) {
                // The overlay shown here is hidden on a request error and on either backend
                // outcome.
                progressView.setVisibility(View.VISIBLE);

                // Requests the fields id,email from VK. onComplete does not read the response: it
                // logs in to the backend with two values taken from the VK access token.
                VKRequest vkRequest = VKApi.a().a(VKParameters.from("fields",
                        "id,email"));
                vkRequest.a(new VKRequest.VKRequestListener() {
                    @Override
                    public void onError(VKError error) {
                        super.onError(error);
                        progressView.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), R.string.login_error_message,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(VKResponse response) {

                        TJSDK.getApi().login(res.c, 2, res.a, null, // 2: VK
                                new TJSubscriber<JsonObject>() {
                                    @Override
                                    public void onSuccess(JsonObject jsonObject) {
                                        progressView.setVisibility(View.INVISIBLE);
                                        if (jsonObject.get("sessionId") != null) {
                                            loginWithSession(jsonObject.get("sessionId").getAsString());
                                        } else {
                                            Toast.makeText(getActivity(), R.string.login_error_message,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        // On backend failure the server's message is shown, the
                                        // overlay is hidden and the session is marked
                                        // unauthorized.
                                        Toast.makeText(getActivity(), error.message,
                                                Toast.LENGTH_SHORT).show();
                                        progressView.setVisibility(View.INVISIBLE);
                                        TJApi.TJSession().setAuthorized(false);
                                    }
                                });
                    }
                });
            }

            // Left empty, so a VK SDK error gives no feedback and leaves the overlay unchanged.
            @Override
            public void onError(VKError error) {

            }
        }))) {
            // Any result code other than RESULT_OK, such as a cancelled scan, is ignored without a
            // message.
            if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    String code = QrScannerActivity.getScannedCode(data);
                    // An empty scanned code shows the scan-failure message instead of reaching
                    // handleQrCode.
                    if (!code.isEmpty()) {
                        handleQrCode(code);
                    } else {
                        Toast.makeText(getActivity(), R.string.bar_scanning_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 8800) {

                // A sign-in result that is not successful is dropped with no message and no
                // overlay change.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {

                    progressView.setVisibility(View.VISIBLE);

                    GoogleSignInAccount acct = result.getSignInAccount();
                    // The account value must be non-null and non-empty. The first argument is the
                    // fixed string "0" and the fourth an empty string, where the other providers
                    // pass null.
                    if (acct != null && acct.b() != null && acct.b().length() > 0) {
                        TJSDK.getApi().login(
                                "0",
                                4, // Google
                                acct.b(),
                                "",
                                new TJSubscriber<JsonObject>() {
                                    @Override
                                    public void onSuccess(JsonObject jsonObject) {

                                        // Uses has() instead of get() != null. Any reply without
                                        // sessionId, or a failure, marks the session unauthorized,
                                        // and when authAction is set the host activity is finished
                                        // as well.
                                        if (jsonObject != null && jsonObject.has("sessionId")) {

                                            loginWithSession(jsonObject.get("sessionId").getAsString());

                                        } else {
                                            Toast.makeText(getActivity(), R.string.login_error_message,
                                                    Toast.LENGTH_SHORT).show();
                                            progressView.setVisibility(View.INVISIBLE);
                                            TJApi.TJSession().setAuthorized(false);
                                            if (authAction != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        Toast.makeText(getActivity(), error.message,
                                                Toast.LENGTH_SHORT).show();
                                        progressView.setVisibility(View.INVISIBLE);
                                        TJApi.TJSession().setAuthorized(false);
                                        if (authAction != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }
                        );
                    } else {
                        Toast.makeText(getActivity(), R.string.login_error_message,
                                Toast.LENGTH_SHORT).show();
                        progressView.setVisibility(View.INVISIBLE);
                    }

                }

            } else {
                // The manager returns true when it handles the result, so the Twitter button and
                // super only see results that Facebook did not take.
                if (!facebookCallbackManager.onActivityResult(requestCode, resultCode, data)) {
                    twitterLoginButton.onActivityResult(requestCode, resultCode, data);
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Splits a scanned code, checks its version and asks the backend to verify its token; a reply
     * with sessionId signs in through loginWithSession. Returns false on every path, and the
     * outcome is shown through toasts and loginWithSession instead.
     */
    public boolean handleQrCode(String qrCode) {
        String version = "";
        String token = "";
        // expected format: "<version>|<token>"
        String[] codeComponent = qrCode.split("\\|");
        // split takes a regex, so the pipe is escaped. "v2|abc" gives version "v2" and token
        // "abc", and "|abc" gives an empty version, which is also accepted. "abc" alone yields one
        // element, so reading index 1 throws and the catch shows its message.
        try {
            if (codeComponent[0] != null) version = codeComponent[0];
            if (codeComponent[1] != null) token = codeComponent[1];

            // Only an empty version or "v2" is sent for verification. Anything else, such as
            // "v3|x", shows the unsupported-code message without calling the backend.
            if (version.isEmpty() || version.equals("v2")) {
                // The second argument is HashHelper.hash of the token followed directly by the app
                // token from TJHelper.
                TJApi.TJService().verifyQR(token, HashHelper.hash(token + TJHelper.getAppToken()))
                        .b(Schedulers.newThread())
                        .a(AndroidSchedulers.mainThread()).b(new TJSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Error mError;
                        // As in the Twitter path, a reply without sessionId is read as an Error,
                        // and its message is shown when parsing yields an object.
                        if(jsonObject.get("sessionId") != null) {
                            loginWithSession(jsonObject.get("sessionId").getAsString());
                        } else {
                            mError = new Gson().fromJson(jsonObject, Error.class);
                            if (mError != null) {
                                Toast.makeText(getActivity(), mError.message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        Toast.makeText(getActivity(), error.message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(getActivity(), R.string.not_supported_qr,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        } catch (Exception ex) {
            // Any exception while splitting or starting the request lands here, including the
            // index error for a code without a pipe, and a literal message is shown.
            Toast.makeText(getActivity(), "Неправильный QR код",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
