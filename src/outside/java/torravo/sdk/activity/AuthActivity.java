/*
 * Signs a user in to the server through VK, Facebook, Twitter, Google or a scanned QR code, and
 * turns the server's session id into a logged-in session. Each social path first gets a provider
 * token: VK and Google return theirs through onActivityResult, while Facebook and Twitter return
 * theirs through the callbacks registered in onCreate. The token goes to TJSDK.getAuthSocial, and
 * any returned sessionId is passed to authorizeWithSession, which stores it, loads the account
 * info and closes the screen. The QR path starts QrScannerActivity with request code 2 and sends
 * the scanned token to verifyQR instead. The action field, read from the "arg_action" extra,
 * starts one provider at once and makes the social failure paths close the activity; when it is
 * null the user picks a tile and stays on the screen after a failure.
 */
package torravo.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.R;
import android.support.v4.content.ContextCompat;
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

import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.HashHelper;
import ru.elbevik.app.torravo.util.helper.PushHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.otto.UserSessionIdChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.TJSDK;
import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.Error;
import torravo.sdk.api.model.TJAccountInfo;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class AuthActivity extends TJActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Permission scopes passed to both VKSdk.login calls, the one in the VK case of onCreate and
     * the one for the vkLoginButton click.
     */
    private static final String[] vkScopes = new String[]{
            "notify",
            "friends",
            "offline"
    };

    /**
     * The clickable provider tiles; onCreate sets this activity as their click listener, and
     * onClick dispatches on the same view ids used to find them.
     */
    FrameLayout vkLoginButton;

    FrameLayout twitterButton;

    FrameLayout facebookButton;

    FrameLayout qrButton;

    FrameLayout googleButton;

    /**
     * Made visible while a server request runs; the callbacks that end a request hide it on
     * success or failure, and authorizeWithSession hides it once the account info call returns.
     */
    FrameLayout progressView;


    private TextView subtitleView;
    /**
     * Shows the optional "text" intent extra; onCreate hides it when that extra is absent.
     */
    private TextView messageView;
    /**
     * Resized by orientation in onConfigurationChanged and onResume; both places cast its layout
     * params to LinearLayout.LayoutParams.
     */
    FrameLayout contentLayout;

    /**
     * The SDK login widgets; the Facebook and Twitter tiles call performClick on them, so those
     * SDK flows report through the callbacks registered in onCreate.
     */
    LoginButton facebookLoginButton;
    /**
     * Receives Facebook activity results forwarded from onActivityResult; the Facebook callback
     * only fires for results that reach it there.
     */
    CallbackManager callbackManager;
    TwitterLoginButton twitterLoginButton;

    Context context = this;

    /**
     * Built only when Play Services reports SUCCESS in onCreate and stays null otherwise, which
     * the GP case and onDestroy check for.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Values sent as the serializable "arg_action" extra to start one sign-in path at once; the
     * onCreate switch acts on VK, FB, TW and GP, so QR starts nothing there.
     */
    public enum ACTION {
        VK, FB, TW, QR, GP
    }

    /**
     * Binds the views, registers the Facebook and Twitter callbacks, builds the Google client when
     * it can, and only then runs the arg_action switch. The callbacks must exist before that
     * switch, because its FB and TW cases click the SDK buttons straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968603);
        vkLoginButton = (FrameLayout) findViewById(2131820692);
        twitterButton = (FrameLayout) findViewById(2131820697);
        facebookButton = (FrameLayout) findViewById(2131820694);
        qrButton = (FrameLayout) findViewById(2131820699);
        googleButton = (FrameLayout) findViewById(2131820696);
        progressView = (FrameLayout) findViewById(2131820703);
        subtitleView = (TextView) findViewById(2131820700);
        messageView = (TextView) findViewById(R.id.text);
        contentLayout = (FrameLayout) findViewById(2131820690);
        vkLoginButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);

        // A non-null "text" extra makes the message visible with that text; without it the view
        // takes no space.
        if (getIntent().getStringExtra("text") != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(getIntent().getStringExtra("text"));
        } else {
            messageView.setVisibility(View.GONE);
        }

        // Created before registerCallback because the LoginButton reports its results into this
        // manager.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton = (LoginButton) findViewById(2131820702);
        // Read permissions the SDK button asks for when it runs its own login.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));

        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            // Cancel and error are handled alike: the progress is hidden and a toast is shown, and
            // the screen closes only when it was opened for a specific action.
            @Override
            public void onCancel() {
                progressView.setVisibility(View.GONE);
                Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                if(action!=null)finish();
            }

            @Override
            public void onError(FacebookException error) {
                progressView.setVisibility(View.GONE);
                Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                if(action!=null)finish();
            }

            // Sends the Facebook user id and access token to getAuthSocial with the code 3 that
            // every Facebook path in this class uses, and null as the fourth argument.
            public void handleLoginResult(LoginResult loginResult) {
                // Exchange the Facebook token for a server session
                progressView.setVisibility(View.VISIBLE);
                TJSDK.getInstance().getAuthSocial(loginResult.getAccessToken().getUserId(),
                        3,
                        loginResult.getAccessToken().getToken(),
                        null,
                        new TJSubscriber<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                // When result.b("sessionId") is non-null, its value goes to
                                // authorizeWithSession, which then owns hiding the progress and
                                // finishing; otherwise the shared failure toast is shown.
                                if (result.b("sessionId") != null) {
                                    authorizeWithSession(result.b("sessionId").b());
                                } else {
                                    progressView.setVisibility(View.GONE);
                                    Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                                    if(action!=null)finish();
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                // A server failure here hides the progress without any toast.
                                progressView.setVisibility(View.GONE);
                                if(action!=null)finish();
                            }
                        });
            }
        });

        // Decides whether a Google client is built at all; with any other result googleApiClient
        // stays null.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        if (resultCode == ConnectionResult.SUCCESS) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .b()
                    .a("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            // enableAutoManage(this, this) ties the client connection to this activity's lifecycle
            // and routes connection failures to onConnectionFailed; onDestroy releases it with
            // stopAutoManage.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        twitterLoginButton = (TwitterLoginButton) findViewById(2131820701);

        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                progressView.setVisibility(View.VISIBLE);
                // The Twitter token is read from result.data.a().b; when it is null the server is
                // never called and the else branch reports the failure.
                String authToken = result.data.a().b;

                if (authToken != null) {
                    // Sends result.data.c() as a string user id with code 1, and the fields b and
                    // c of result.data.a() joined by a comma: for example the values "abc" and
                    // "xyz" give "abc,xyz".
                    TJSDK.getInstance().getAuthSocial(String.valueOf(result.data.c()), 1,
                            result.data.a().b + "," + result.data.a().c,
                            null, new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject result) {
                                    progressView.setVisibility(View.INVISIBLE);
                                    if (result.b("sessionId") != null) {
                                        authorizeWithSession(result.b("sessionId").b());
                                    } else {
                                        // A response without sessionId is parsed into Error with
                                        // Gson, and its message is toasted before the screen
                                        // closes when an action was given.
                                        Error error = new Gson().fromJson(result, Error.class);
                                        if (error != null) {
                                            Toast.makeText(AuthActivity.this, error.message, Toast.LENGTH_SHORT).show();
                                            if (action != null) finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    progressView.setVisibility(View.INVISIBLE);
                                    Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                                    if (action != null) finish();
                                }

                            });

                } else {
                    // This branch is reached only when the token is null; it hides the progress,
                    // shows a fixed toast and closes the screen when an action was given.
                    progressView.setVisibility(View.INVISIBLE);
                    Toast.makeText(AuthActivity.this, "Ошибка при авторизации", Toast.LENGTH_SHORT).show();
                    if (action != null) finish();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                progressView.setVisibility(View.INVISIBLE);
                Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                if (action != null) finish();
            }
        });

        // With no "arg_action" extra, nothing starts here and the screen waits for a tile click.
        if (getIntent().getSerializableExtra("arg_action") != null) {
            this.action = (ACTION) getIntent().getSerializableExtra("arg_action");

            switch (action) {
                case VK:
                    VKSdk.login(AuthActivity.this, vkScopes);
                    break;
                case FB:
                    // Reuses an existing Facebook login when the current profile has a non-empty
                    // id and the current access token has a token, so the user sees no SDK dialog.
                    // Otherwise clicking the LoginButton runs the SDK login, whose result reaches
                    // the callback registered above.
                    if (Profile.getCurrentProfile() != null && Profile.getCurrentProfile().getId() != null
                            && AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null
                            && Profile.getCurrentProfile().getId().length() > 0) {
                        progressView.setVisibility(View.VISIBLE);
                        TJSDK.getInstance().getAuthSocial(Profile.getCurrentProfile().getId(),
                                3,
                                AccessToken.getCurrentAccessToken().getToken(),
                                null, new TJSubscriber<JsonObject>() {
                                    @Override
                                    public void onSuccess(JsonObject result) {
                                        if (result.b("sessionId") != null) {
                                            authorizeWithSession(result.b("sessionId").b());
                                        } else {
                                            progressView.setVisibility(View.GONE);
                                            Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                                            if(action!=null)finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        progressView.setVisibility(View.GONE);
                                        if(action!=null)finish();
                                    }
                                });
                    } else {
                        facebookLoginButton.performClick();
                    }
                    break;
                case TW:
                    // The Twitter outcome arrives in the callback set above, after
                    // onActivityResult hands the result to twitterLoginButton.
                    twitterLoginButton.performClick();
                    break;
                case GP:
                    // Without a client, because Play Services was unavailable in onCreate, the
                    // activity shows a toast and closes, since it was opened only for this action.
                    if (googleApiClient == null) {
                        Toast.makeText(this, 2131296480, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    }
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // Request code 8800 is what onActivityResult matches to read the Google
                    // sign-in result.
                    startActivityForResult(signInIntent, 8800);
                    break;
            }
        }
    }


    /**
     * Handles the tile clicks; the case ids are the same ids used in onCreate to find the Google,
     * VK, Twitter, Facebook and QR tiles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131820696:
                // Play Services availability is checked again on every click; when it is
                // unavailable, only a toast is shown.
                int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
                if (resultCode == ConnectionResult.SUCCESS) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, 8800);
                } else {
                    Toast.makeText(this, 2131296480, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2131820692:
                VKSdk.login(AuthActivity.this, vkScopes);
                break;
            case 2131820697:
                twitterLoginButton.performClick();
                break;
            case 2131820694:
                // Same shortcut as the FB case in onCreate: an existing profile and token skip the
                // SDK login, and anything else clicks the LoginButton instead.
                if (Profile.getCurrentProfile() != null && Profile.getCurrentProfile().getId() != null
                        && AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null
                        && Profile.getCurrentProfile().getId().length() > 0) {
                    progressView.setVisibility(View.VISIBLE);
                    TJSDK.getInstance().getAuthSocial(Profile.getCurrentProfile().getId(), 3,
                            AccessToken.getCurrentAccessToken().getToken(),
                            null, new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject result) {
                                    if (result.b("sessionId") != null) {
                                        authorizeWithSession(result.b("sessionId").b());
                                    } else {
                                        progressView.setVisibility(View.GONE);
                                        Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                                        if(action!=null)finish();
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    progressView.setVisibility(View.GONE);
                                    if(action!=null)finish();
                                }
                            });
                } else {
                    facebookLoginButton.performClick();
                }
                break;
            case 2131820699:
                // The scanner needs the camera, so it opens at once only when permission is
                // already granted; otherwise Nammu asks first, and a refusal does nothing, which
                // leaves the user on this screen.
                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    openQrScanner();
                } else {
                    Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
                                @Override
                                public void permissionGranted() {
                                    openQrScanner();
                                }

                                @Override
                                public void permissionRefused() {

                                }
                            }
                    );
                }
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Shows a toast built from connectionResult.e() and does nothing else.
        Toast.makeText(this, connectionResult.e(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a client that was built in onCreate has auto-manage to stop.
        if (googleApiClient != null) googleApiClient.stopAutoManage(this);
    }

    private void openQrScanner() {
        // Request code 2 ties the scanner's result to the QR branch of onActivityResult.
        QrScannerActivity.startScanner(this, 2);
    }

    /**
     * Set only from the "arg_action" extra in onCreate; when it is non-null, the social failure
     * paths call finish so the caller gets control back.
     */
    private ACTION action;

    /**
     * Completes a login for every path: the session id is stored and announced first, then the
     * account info is fetched. The info callbacks hide the progress and call finish whether or not
     * an action was given.
     */
    public void authorizeWithSession(String sessionId) {
        // Stored and posted before the info request, so listeners see the new session id even when
        // that request fails.
        TJApi.getSession().setAuthData(sessionId);
        BusProvider.getInstance().post(new UserSessionIdChangedEvent(sessionId));
        // The info chain is given a new-thread scheduler and the Android main-thread scheduler,
        // and its callbacks update views and finish the activity.
        TJApi.getService().info()
                .a(5L)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        // On success, the account info is parsed and saved, UserAuthEvent is
                        // posted, PushHelper is created for the current activity and any pending
                        // callback from TJUIHelper is run.
                        TJApi.getSession().saveInfo(new Gson().fromJson(result, TJAccountInfo.class));
                        BusProvider.getInstance().post(new UserAuthEvent());
                        new PushHelper(TJUIHelper.getCurrentActivity());
                        TJUIHelper.invokePendingCallback();
                        progressView.setVisibility(View.GONE);
                        finish();
                    }

                    // On failure, UserAuthEvent and PushHelper still run, but no account info is
                    // saved and the pending callback is not invoked; the session id set above
                    // stays in place.
                    @Override
                    public void onFailure(Error error) {
                        BusProvider.getInstance().post(new UserAuthEvent());
                        new PushHelper(TJUIHelper.getCurrentActivity());
                        progressView.setVisibility(View.GONE);
                        finish();
                    }

                });
    }

    /**
     * In landscape the content is given a width of 400 dp converted to pixels; in any other
     * orientation it gets new params that fill the parent in both directions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = this.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            ((LinearLayout.LayoutParams) contentLayout.getLayoutParams())
                    .width = new DimensionHelper(this).dpToPx(400.0F);
        } else {
            contentLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Applies the same sizing as onConfigurationChanged whenever the activity resumes; a null
     * layout is skipped, and any exception, such as from the LayoutParams cast, is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FrameLayout mL = contentLayout;
        try {
            if (mL != null) {
                int orientation = this.getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    ((LinearLayout.LayoutParams) contentLayout.getLayoutParams())
                            .width = new DimensionHelper(this).dpToPx(400.0F);
                } else {
                    contentLayout.setLayoutParams(
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Results are offered in order: VK first, then Google under 8800, then QR under 2, then
     * Facebook's callbackManager, and last Twitter and the superclass.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // VKSdk.onActivityResult returns true when it handled the result, so only results VK did
        // not take reach the other branches.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(final VKAccessToken res) {
                progressView.setVisibility(View.VISIBLE);
                // After the VK token arrives, a request with the fields "id,email" is built from
                // VKApi.a().a and sent. Once it completes, the token's fields c and a go to
                // getAuthSocial with code 2.
                VKRequest request = VKApi.a().a(VKParameters.from("fields", "id,email"));
                request.a(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        TJSDK.getInstance().getAuthSocial(res.c, 2, res.a, null, new TJSubscriber<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                if (result.b("sessionId") != null) {
                                    authorizeWithSession(result.b("sessionId").b());
                                } else {
                                    Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                                    progressView.setVisibility(View.INVISIBLE);
                                    if (action != null) finish();
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                Toast.makeText(AuthActivity.this, error.message, Toast.LENGTH_SHORT).show();
                                progressView.setVisibility(View.INVISIBLE);
                                // A server failure on the VK path also marks the session as not
                                // authorized.
                                TJApi.getSession().setAuthorized(false);
                                if (action != null) finish();
                            }
                        });
                    }

                    @Override
                    public void onError(VKError error) {
                        super.onError(error);
                        progressView.setVisibility(View.INVISIBLE);
                        Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                        if (action != null) finish();
                    }
                });
            }

            @Override
            public void onError(VKError error) {
                progressView.setVisibility(View.INVISIBLE);
                if (action != null) finish();
            }
        })) {
            if (requestCode == 8800) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // The account is read only when result.c() is true; otherwise nothing happens
                // here.
                if (result.c()) {
                    progressView.setVisibility(View.VISIBLE);
                    GoogleSignInAccount acct = result.a();
                    // acct.b() must be non-null and non-empty; it is sent with the user id "0",
                    // code 4 and an empty string as the fourth argument, where the other paths
                    // pass null.
                    if (acct != null && acct.b() != null && acct.b().length() > 0) {
                        TJSDK.getInstance().getAuthSocial("0", 4, acct.b(), "", new TJSubscriber<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                // Unlike the other paths, this one checks for a null response and
                                // tests result.a("sessionId") before reading the value.
                                if (result != null && result.a("sessionId")) {
                                    authorizeWithSession(result.b("sessionId").b());
                                } else {
                                    Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                                    progressView.setVisibility(View.INVISIBLE);
                                    TJApi.getSession().setAuthorized(false);
                                    if (action != null) finish();
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                Toast.makeText(AuthActivity.this, error.message, Toast.LENGTH_SHORT).show();
                                progressView.setVisibility(View.INVISIBLE);
                                TJApi.getSession().setAuthorized(false);
                                if (action != null) finish();
                            }
                        });
                    } else {
                        Toast.makeText(AuthActivity.this, 2131296458, Toast.LENGTH_SHORT).show();
                        progressView.setVisibility(View.INVISIBLE);
                        if (action != null) finish();
                    }
                }
            } else if (requestCode == 2) {
                // Only RESULT_OK is handled; for example, a back press in the scanner leaves the
                // default RESULT_CANCELED, and nothing is shown.
                if (resultCode == Activity.RESULT_OK) {
                    String  ocde = QrScannerActivity.getScannedCode(data);
                    if(!ocde.isEmpty()){
                        handleQrCode(ocde);
                    } else {
                        // An empty scanned text shows a toast and sends nothing to the server.
                        Toast.makeText(this, 2131296470, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (!callbackManager.onActivityResult(requestCode, resultCode, data)) {
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Parses a scanned code of the form version|token and exchanges the token for a session
     * through verifyQR. Server and parse errors only show toasts and never finish the activity,
     * whatever the action.
     */
    public boolean handleQrCode(String string) {

            String version="";
            String token="";
            // The pipe is escaped because split takes a regex, where a bare "|" means alternation;
            // "v2|abc" splits into "v2" and "abc".
            String[] subStr = string.split("\\|");

            try{

                if(subStr[0]!=null) version = subStr[0];
                // A code without "|" splits into one element, so reading subStr[1] throws and the
                // catch shows the invalid-code toast.
                if(subStr[1]!=null) token = subStr[1];

                // An empty version or "v2" goes on to the server; for example, "v1|abc" only shows
                // a toast, while "|abc" is sent with the token "abc".
                if(!version.isEmpty() && !version.equals("v2")){
                    Toast.makeText(AuthActivity.this, 2131296477, Toast.LENGTH_SHORT).show();
                } else {
                    // The token is sent together with HashHelper.hash of the token followed by the
                    // app token; for example, the token "abc" and the app token T give
                    // hash("abcT").
                    TJApi.getService()
                            .verifyQR(token, HashHelper.hash(token + TJHelper.getAppToken()))
                            .b(Schedulers.newThread())
                            .a(AndroidSchedulers.mainThread())
                            .b(new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    // A sessionId in the reply goes to authorizeWithSession like
                                    // the social paths; any other reply is parsed into Error and
                                    // its message is toasted.
                                    if (jsonObject.b("sessionId") != null) {
                                        authorizeWithSession(jsonObject.b("sessionId").b());
                                    } else {
                                        Error error = new Gson().fromJson(jsonObject, Error.class);
                                        if (error != null) {
                                            Toast.makeText(AuthActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    Toast.makeText(AuthActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }catch (Exception e){
                Toast.makeText(AuthActivity.this, "Неправильный QR код", Toast.LENGTH_SHORT).show();
            }


        // Returns false on every path, and onActivityResult ignores the value.
        return false;
    }


}
