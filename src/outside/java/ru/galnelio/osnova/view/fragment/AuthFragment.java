/*
 * Shows the sign-in screen, with one row for each enabled provider, and turns each provider's
 * login result into a request to the app's own API. A tap runs onClick, which starts a provider
 * SDK or an activity. Results come back through onActivityResult, either directly or re-sent by
 * the RxBus subscription, and the resulting token reaches authenticate, which stores the returned
 * user. setLoading shows or hides the progress overlay around this flow. If the fragment was
 * created with a provider to open automatically, that row is clicked while the view is built, and
 * several failure paths then finish the host activity.
 */
package ru.galnelio.osnova.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.push.Push;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.sdk.model.UserResult;
import ru.galnelio.osnova.sdk.model.facebook.Me;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RXEventOnActivityResult;
import ru.galnelio.osnova.view.activity.PreferencesActivity;
import ru.galnelio.osnova.view.activity.QrScannerActivity;
import ru.elbevik.app.torravo.R;

public class AuthFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.overlay)
    FrameLayout fl_overlay;
    @BindView(R.id.progress)
    ProgressBar pb_progress;
    @BindView(R.id.settings)
    ImageButton ib_settings;
    @BindView(R.id.vk)
    RelativeLayout rl_vk;
    @BindView(R.id.tw)
    RelativeLayout rl_tw;
    @BindView(R.id.fb)
    RelativeLayout rl_fb;
    @BindView(R.id.gplus)
    RelativeLayout rl_gplus;
    @BindView(R.id.qr)
    RelativeLayout rl_qr;
    @BindView(R.id.gplus_qr_container)
    LinearLayout ll_gplus_qr_container;
    @BindView(R.id.gplus_qr_divider)
    View v_gplus_qr_divider;
    @BindView(R.id.gplus_text)
    TextView tv_gplus_text;
    @BindView(R.id.qr_text)
    TextView tv_qr_text;

    /**
     * The Twitter flow runs through this button: the tw row forwards its click to it, and
     * onActivityResult passes every unhandled result to it.
     */
    @BindView(R.id.twitter_login_button)
    TwitterLoginButton tlb_login;
    /**
     * Stays null when Google Play services are unavailable; the Google row then shows the services
     * error dialog instead of signing in.
     */
    private GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;

    public enum STATE {
        LOADING, IDLE
    }
    /**
     * name() is sent to the server as the provider string, so renaming a constant changes the
     * request. The ordinal is stored in the fragment arguments, so the constant order must stay
     * fixed for saved arguments to decode to the same value.
     */
    public enum SOCIAL_ID {
        qr, twitter, vk, facebook, googleplus, NONE
    }

    /**
     * Every provider click in onClick is acted on only while this equals IDLE.
     */
    private STATE state = STATE.IDLE;
    private boolean toolbarEnabled = false;

    private SOCIAL_ID autoOpenSocial = SOCIAL_ID.NONE;

    /**
     * The enum is saved by ordinal; onCreate maps it back with SOCIAL_ID.values(). For example, vk
     * is stored as 2 and read back as values()[2].
     */
    public static AuthFragment newInstance(SOCIAL_ID socialAutoOpen, boolean isToolbarEnabled) {
        AuthFragment fragment = new AuthFragment();

        Bundle b = new Bundle();
        b.putInt("arg_social_id", socialAutoOpen.ordinal());
        b.putBoolean("arg_toolbar_enabled", isToolbarEnabled);
        fragment.setArguments(b);

        return fragment;
    }

    public static AuthFragment newInstance(SOCIAL_ID socialAutoOpen) {
        return AuthFragment.newInstance(socialAutoOpen, false);
    }
    public static AuthFragment newInstance(boolean isToolbarEnabled) {
        return AuthFragment.newInstance(SOCIAL_ID.NONE, isToolbarEnabled);
    }
    public static AuthFragment newInstance() {
        return AuthFragment.newInstance(SOCIAL_ID.NONE);
    }

    private Disposable activityResultSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity results posted to the bus are routed into onActivityResult. The subscription
        // lives from onCreate until onDetach disposes it.
        activityResultSubscription = RxBus.getInstance().toObservable()
                .ofType(RXEventOnActivityResult.class)
                .subscribe(result -> onActivityResultEvent(result));

        //Arguments
        toolbarEnabled = getArguments() != null && getArguments().getBoolean("arg_toolbar_enabled", false);
        // With no arguments or no saved key, the result falls back to NONE, so nothing opens
        // automatically.
        autoOpenSocial = getArguments() != null && getArguments().containsKey("arg_social_id") ? SOCIAL_ID.values()[getArguments().getInt("arg_social_id", 0)] : SOCIAL_ID.NONE;

        setHasOptionsMenu(toolbarEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, null);
        ButterKnife.bind(this, view);

        // With the toolbar shown, settings is reached through the options menu, so the inline
        // settings button is hidden. Without it, the inline button is the only way to settings.
        if (toolbarEnabled) {
            setToolbarType(0);
            getToolbarController().setTitle(R.string.osnova_auth_auth);
            ib_settings.setVisibility(View.GONE);
        } else {
            setToolbarType(3);
            ib_settings.setVisibility(View.VISIBLE);
        }

        //Видимость кнопок
        rl_vk.setVisibility(AppConfiguration.getInstance().isVkAuthEnabled() ? View.VISIBLE : View.GONE);
        rl_fb.setVisibility(AppConfiguration.getInstance().isFacebookAuthEnabled() ? View.VISIBLE : View.GONE);
        rl_tw.setVisibility(AppConfiguration.getInstance().isTwitterAuthEnabled() ? View.VISIBLE : View.GONE);
        rl_gplus.setVisibility(AppConfiguration.getInstance().isGoogleAuthEnabled() ? View.VISIBLE : View.GONE);
        rl_qr.setVisibility(AppConfiguration.getInstance().isQrAuthEnabled() ? View.VISIBLE : View.GONE);
        // The divider between the Google and QR rows shows only when both are enabled. The next
        // two checks drop a label's padding when its neighbour is hidden, so a lone button is not
        // offset.
        v_gplus_qr_divider.setVisibility(AppConfiguration.getInstance().isGoogleAuthEnabled() && AppConfiguration.getInstance().isQrAuthEnabled() ? View.VISIBLE : View.GONE);

        //Выравнивание кнопки
        if (!AppConfiguration.getInstance().isQrAuthEnabled())
            tv_gplus_text.setPadding(0, 0, 0, 0);
        if (!AppConfiguration.getInstance().isGoogleAuthEnabled())
            tv_qr_text.setPadding(0, 0, 0, 0);

        //Обработчики нажатий
        rl_vk.setOnClickListener(this);
        rl_tw.setOnClickListener(this);
        rl_fb.setOnClickListener(this);
        rl_gplus.setOnClickListener(this);
        rl_qr.setOnClickListener(this);

        tlb_login.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;

                // The token sent is the auth token and secret joined by a comma, for example "tok"
                // and "sec" become "tok,sec".
                authenticate(SOCIAL_ID.twitter,
                        "" + session.b(),
                        ((TwitterAuthToken)session.getAuthToken()).token + "," + ((TwitterAuthToken)session.getAuthToken()).secret,
                        "");
            }

            @Override
            public void failure(TwitterException e) {
                setLoading(SOCIAL_ID.NONE);
                Toast.makeText(getContext(), R.string.osnova_auth_error_auth, Toast.LENGTH_SHORT).show();
                if (autoOpenSocial != SOCIAL_ID.NONE)
                    getActivity().finish();
            }
        });

        //Facebook
        callbackManager = CallbackManager.Factory.create();
        // Facebook results reach this callback only after onActivityResult hands them to
        // callbackManager. That manager is created here, so it exists before any result can
        // arrive.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                // If the Graph response can't be parsed into Me, authentication is skipped and the
                // error is reported as a failed login.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Me userData = null;
                        try {
                            userData = new Gson().fromJson(response.getRawResponse(), Me.class);
                        } catch (Exception e) {}

                        if (userData != null)
                            authenticate(SOCIAL_ID.facebook,
                                    accessToken.getUserId(),
                                    accessToken.getToken(),
                                    "");
                        else {
                            setLoading(SOCIAL_ID.NONE);
                            Toast.makeText(getContext(), R.string.osnova_auth_error_auth, Toast.LENGTH_SHORT).show();
                            if (autoOpenSocial != SOCIAL_ID.NONE)
                                getActivity().finish();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,token_for_business,email,gender,picture,age_range");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login only hides the overlay; unlike the error paths, it
                // shows no toast and never finishes the activity.
                setLoading(SOCIAL_ID.NONE);
            }

            @Override
            public void onError(FacebookException e) {
                setLoading(SOCIAL_ID.NONE);
                Toast.makeText(getContext(), R.string.osnova_auth_error_auth, Toast.LENGTH_SHORT).show();
                if (autoOpenSocial != SOCIAL_ID.NONE)
                    getActivity().finish();
            }
        });

        //Google+
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(AppConfiguration.getInstance().getGoogleSignInClientId())
                    .build();
            // onCreateView can run again for the same activity. The previous client is released
            // first, because a second auto-managed client on the same activity would be rejected.
            if (googleApiClient != null)
                googleApiClient.stopAutoManage(getActivity());
            // Auto-manage ties the client's connection to the activity lifecycle. Connection
            // failures are ignored by the empty listener.
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), connectionResult -> {})
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        //Обработчики нажатий
        ib_settings.setOnClickListener(this);

        //Автоматический вход
        switch (autoOpenSocial) {
            // Auto-open fakes a tap on the chosen row, so it takes the same onClick path,
            // including the IDLE check. NONE only makes sure the overlay is hidden.
            case facebook:
                rl_fb.performClick();
                break;
            case twitter:
                rl_tw.performClick();
                break;
            case googleplus:
                rl_gplus.performClick();
                break;
            case vk:
                rl_vk.performClick();
                break;
            case qr:
                rl_qr.performClick();
                break;
            case NONE:
                setLoading(SOCIAL_ID.NONE);
                break;
        }

        //Аналитика
        AnalyticsHelper.sendEvent(getContext(), "login_shown");

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item id 0 is the case 0 that onOptionsItemSelected maps to opening preferences.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.settings)
                .setIcon(R.drawable.osnova_common_settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case 0:
                PreferencesActivity.start(getActivity());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // stopAutoManage releases the Google client from the activity. Disposing the bus
        // subscription stops results from reaching a detached fragment.
        if (googleApiClient != null)
            googleApiClient.stopAutoManage(getActivity());

        RxUtil.dispose(activityResultSubscription);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings) {
            PreferencesActivity.start(getActivity());
        } else if (v.getId() == R.id.vk) {
            if (state == STATE.IDLE) {
                AnalyticsHelper.sendEvent(getContext(), "vk_login");
                VKSdk.login(getActivity(), "email");
            }
        } else if (v.getId() == R.id.tw) {
            if (state == STATE.IDLE) {
                AnalyticsHelper.sendEvent(getContext(), "twitter_login");
                tlb_login.performClick();
            }
        } else if (v.getId() == R.id.fb) {
            if (state == STATE.IDLE) {
                AnalyticsHelper.sendEvent(getContext(), "fb_login");
                // When the SDK already holds a profile with a non-empty id and an access token,
                // that token goes straight to authenticate. Otherwise a login asking for the
                // listed read permissions is started, and its result arrives at the registered
                // callback.
                if (Profile.getCurrentProfile() != null && Profile.getCurrentProfile().getId() != null && Profile.getCurrentProfile().getId().length() > 0 && AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null)
                    authenticate(SOCIAL_ID.facebook,
                            Profile.getCurrentProfile().getId(),
                            AccessToken.getCurrentAccessToken().getToken(),
                            "");
                else
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
            }
        } else if (v.getId() == R.id.gplus) {
            if (state == STATE.IDLE) {
                if (googleApiClient != null) {
                    AnalyticsHelper.sendEvent(getContext(), "gplus_login");
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // The request code 8800 is the one onActivityResult checks to read the Google
                    // sign-in result.
                    startActivityForResult(signInIntent, 8800);
                } else {
                    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                    int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
                    // resultCode is the Play services status from the check above, so the dialog
                    // explains why sign-in is unavailable.
                    apiAvailability.getErrorDialog(getActivity(), resultCode, 9000)
                            .show();
                }
            }
        } else if (v.getId() == R.id.qr) {
            if (state == STATE.IDLE) {
                AnalyticsHelper.sendEvent(getContext(), "qr_login");
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.CAMERA);

                // Without the camera permission, the scanner starts only after the user grants it;
                // a refusal does nothing.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                    startQrScanner();
                else
                {
                    Nammu.askForPermission(this.getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            startQrScanner();
                        }

                        @Override
                        public void permissionRefused() {
                        }
                    });
                }
            }
        }
    }

    private void startQrScanner() {
        // Request code 0 is matched in onActivityResult, together with RESULT_OK, to read the
        // scanned code.
        startActivityForResult(new Intent(getActivity(), QrScannerActivity.class), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are offered in order to the VK SDK, then to the Facebook callbackManager. Each
        // returns true when it consumed the result. Only when neither did are the Twitter button,
        // the Google check and the QR check reached.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                authenticate(SOCIAL_ID.vk,
                        res.userId,
                        res.accessToken,
                        res.email);
            }

            @Override
            public void onError(VKError error) {
                // -102: login canceled by the user
                if (error.errorCode != -102) {
                    if (error.redirectUri != null && error.redirectUri.length() > 0) {
                        //Custom tabs auth
                        OsnovaHelper.openLink(getActivity(), error.redirectUri, OsnovaHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
                    } else {
                        Toast.makeText(getActivity(), R.string.osnova_auth_error_auth, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) && !callbackManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            // The Twitter button gets every result that passed the VK and Facebook checks,
            // whatever the request code.
            tlb_login.onActivityResult(requestCode, resultCode, data);

            // A failed result or an account without an id token both end in the same error path:
            // the overlay is hidden, a toast is shown, and the activity is finished when
            // auto-opened.
            if (requestCode == 8800) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    // Authentication is attempted only when the account is present and getIdToken() is
                    // non-empty. Otherwise no request is made.
                    if (acct != null && acct.getIdToken() != null && acct.getIdToken().length() > 0) {
                        authenticate(SOCIAL_ID.googleplus,
                                acct.getId(),
                                acct.getIdToken(),
                                acct.getEmail());
                    } else {
                        setLoading(SOCIAL_ID.NONE);
                        Toast.makeText(getContext(), R.string.osnova_auth_error_auth, Toast.LENGTH_SHORT).show();
                        if (autoOpenSocial != SOCIAL_ID.NONE)
                            getActivity().finish();
                    }
                } else {
                    setLoading(SOCIAL_ID.NONE);
                    Toast.makeText(getContext(), R.string.osnova_auth_error_auth, Toast.LENGTH_SHORT).show();
                    if (autoOpenSocial != SOCIAL_ID.NONE)
                        getActivity().finish();
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 0) {
                // Only a RESULT_OK from the scanner reaches this point; a cancelled scan falls
                // through with no message. An empty code counts as an invalid QR.
                String newCode = QrScannerActivity.getScannedCode(data);
                if (!newCode.isEmpty()) {
                    handleQrCode(newCode);
                } else {
                    setLoading(SOCIAL_ID.NONE);
                    Toast.makeText(getContext(), R.string.osnova_auth_error_ivalid_qr, Toast.LENGTH_SHORT).show();
                    if (autoOpenSocial != SOCIAL_ID.NONE)
                        getActivity().finish();
                }
            }
        }
    }

    private void onActivityResultEvent(RXEventOnActivityResult event) {
        onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    /**
     * Shows the overlay first, then sends the request on the io scheduler and handles the reply on
     * the main thread.
     */
    private void authenticate(SOCIAL_ID id, String userId, String token, String email) {
        setLoading(id);

        Observable<UserResult> req;
        // A QR login sends only the token. Every other provider sends its enum name, the token and
        // the email, for example "vk", the access token and the VK email.
        if (id == SOCIAL_ID.qr)
            req = API.getInstance().getService().authQR(token);
        else
            req = API.getInstance().getService().authSocial(
                    id.name(),
                    token,
                    email);

        req
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OsnovaObserver<UserResult>() {
                    @Override
                    public void onResult(UserResult user) {
                        // The user is stored before anything else. The push topic is subscribed
                        // only when it is non-empty and Push is already initialized.
                        ru.galnelio.osnova.Auth.getInstance().setUser(user.getResult());
                        if (user.getResult().getPushTopic() != null && user.getResult().getPushTopic().length() > 0)
                            if (Push.peekInstance().isInitialized())
                                Push.peekInstance().subscribeTopicUser(user.getResult().getPushTopic());
                        // The reply can arrive after the view was destroyed; the overlay is hidden
                        // only while a view exists.
                        if (getView() != null)
                            setLoading(SOCIAL_ID.NONE);
                    }

                    @Override
                    public void onFailure(OsnovaResultError error) {
                        // The failure message comes from the server error and is skipped entirely
                        // when no view exists.
                        if (getView() != null) {
                            setLoading(SOCIAL_ID.NONE);
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            if (autoOpenSocial != SOCIAL_ID.NONE)
                                getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Splits the code on "|" into a version and a token. For "v3|abc" or "|abc", authenticate gets
     * the token "abc". For "v2|x", an unsupported-QR toast is shown. For "abc", "v3|" or "", split
     * yields one field, so fields[1] throws and the catch shows the invalid-QR toast.
     */
    public boolean handleQrCode(String code) {
        String qrVersion = "";
        String tokenId = "";
        String[] fields = code.split("\\|");

        try {
            if (fields[0] != null)
                qrVersion = fields[0];
            if (fields[1] != null)
                tokenId = fields[1];
            // Only an empty version or exactly "v3" is accepted; any other version string is
            // refused.
            if (qrVersion.isEmpty() || qrVersion.equals("v3")) {
                authenticate(SOCIAL_ID.qr, null, tokenId, null);
            } else {
                setLoading(SOCIAL_ID.NONE);
                Toast.makeText(getContext(), R.string.osnova_auth_error_nevest_qr, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            setLoading(SOCIAL_ID.NONE);
            Toast.makeText(getContext(), R.string.osnova_auth_error_ivalid_qr, Toast.LENGTH_SHORT).show();
        }

        // The result is false on every path, including a successful authenticate call.
        return false;
    }

    /**
     * Any id except NONE shows the progress bar and the overlay. NONE hides both. The state field
     * is not changed here.
     */
    public void setLoading(SOCIAL_ID id) {
        switch (id) {
            case NONE:
                pb_progress.setVisibility(View.GONE);
                fl_overlay.setVisibility(View.GONE);
                break;
            default:
                pb_progress.setVisibility(View.VISIBLE);
                fl_overlay.setVisibility(View.VISIBLE);
                break;
        }
    }
}
