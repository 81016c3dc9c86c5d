/*
 * Manages the signed-in user. It sets up the VK, Facebook and Twitter SDKs, keeps the current user
 * as JSON in shared preferences, and reloads the user through the API's userMe call when a device
 * token exists and the stored copy is old. Each change of state posts an RxEventOnAuthStateChanged
 * on RxBus and notifies the callback given to init; refresh also reports to its own callback.
 * getInstance returns null until init has run.
 */
package ru.galnelio.osnova;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.vk.sdk.VKSdk;

import io.fabric.sdk.android.Fabric;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.sdk.model.User;
import ru.galnelio.osnova.sdk.model.UserResult;
import ru.galnelio.osnova.sdk.util.helper.DeviceTokenHelper;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumAuth;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnAuthStateChanged;

public class Auth {
    /**
     * The single shared instance, created only by init.
     */
    private static Auth instance = null;

    private Context appContext;
    private OsnovaConfiguration configuration;
    private AuthCallback callback;

    public Auth(Context applicationContext, OsnovaConfiguration configuration, AuthCallback authCallback) {
        this.appContext = applicationContext;
        this.configuration = configuration;
        this.callback = authCallback;

        VKSdk.customInitialize(applicationContext, configuration.getVkAppId(), "");
        FacebookSdk.setApplicationId(configuration.getFacebookAppId());
        FacebookSdk.sdkInitialize(applicationContext, null);

        // Fabric is set up only once per process, so a second Auth does not register the Twitter
        // kit again.
        if (!Fabric.isInitialized()) {
            Fabric.with(new Fabric.Builder(applicationContext).debuggable(false)
                    .kits(new Twitter(new TwitterAuthConfig(configuration.getTwitterKey(), configuration.getTwitterSecret()))).build());
        }
    }

    public static Auth init(Context context, OsnovaConfiguration configuration, AuthCallback authCallback) {
        // Later init calls return the existing instance and ignore their arguments, including the
        // new callback.
        if (instance == null) {
            instance = new Auth(context, configuration, authCallback);
            // The first refresh passes no callback, so results reach only the stored callback,
            // through setUser or logout. Errors other than 403 are not reported to anyone.
            instance.refresh(null);
        }

        return instance;
    }

    public static synchronized Auth getInstance() {
        return instance;
    }

    public void refresh(AuthCallback authCallback) {
        refresh(authCallback, false);
    }

    public void refresh(final AuthCallback authCallback, boolean forceReload) {
        // A missing token means logged out: the stored user and token are cleared. The caller's
        // callback is told in addition to the stored callback that logout notifies.
        if (DeviceTokenHelper.getToken() == null || DeviceTokenHelper.getToken().length() == 0) {
            logout();

            if (authCallback != null) {
                authCallback.onLoggedOut();
            }
        } else {
            long curTime = (new Date()).getTime();
            // When no time is stored the default is now, so the check below skips the request
            // unless forceReload is set.
            long lastCheckTime = SharedPreferencesHelper.getInstance().getLong(SharedPreferencesEnumAuth.USER_INFO_LAST_UPDATE, curTime);

            // Определяем должны ли мы обновить информацию о пользователе
            long millisShouldRefresh = 8L * 60 * 60 * 1000; // 8 часов в миллисекундах, после которых надо обновлить информацию о пользователе
            // Example: with the last update at 10:00, a call at 17:00 gives 17:00 < 18:00, so
            // nothing is fetched; a call at 18:30 sends the request. forceReload skips this wait.
            if (!forceReload && curTime < (lastCheckTime + millisShouldRefresh)) {
                return;
            }

            // The request both subscribes and observes on the IO scheduler, so every callback
            // below runs on a background thread, not the main thread.
            API
                    .getInstance()
                    .getService()
                    .userMe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new OsnovaDisposable<UserResult>() {
                        @Override
                        public void onResult(UserResult result) {
                            // Сохраняем дату последнего обновления
                            SharedPreferencesHelper.getInstance().putLong(SharedPreferencesEnumAuth.USER_INFO_LAST_UPDATE, (new Date()).getTime());

                            // setUser notifies the stored callback first, and the caller's
                            // callback follows.
                            setUser(result.getResult());

                            if (authCallback != null) {
                                authCallback.onUserUpdated();
                            }
                        }

                        @Override
                        public void onFailure(OsnovaResultError error) {
                            // Code 403 logs the user out. Any other error keeps the stored user
                            // and reaches only the caller's callback.
                            if (error.getError().getCode() == 403) {
                                logout();

                                if (authCallback != null) {
                                    authCallback.onLoggedOut();
                                }
                            } else {
                                if (authCallback != null) {
                                    authCallback.onError();
                                }
                            }
                        }
                    });
        }
    }

    public void setUser(User user) {
        // Сохраняем информацию о пользователе
        saveUser(user);

        if (callback != null) {
            callback.onUserUpdated();
        }

        RxBus.getInstance().post(new RxEventOnAuthStateChanged());
    }

    public void logout() {
        // Storage is cleared before the event is posted and the callback fires.
        SharedPreferencesHelper.getInstance().remove(SharedPreferencesEnumAuth.USER_INFO);
        DeviceTokenHelper.clearToken();
        
		RxBus.getInstance().post(new RxEventOnAuthStateChanged());

        if (callback != null) {
            callback.onLoggedOut();
        }
    }

    private void saveAccountInfo(String jsonAccountInfo) {
        SharedPreferencesHelper.getInstance().putString(SharedPreferencesEnumAuth.USER_INFO, jsonAccountInfo);
    }

    private void saveUser(User user) {
        // Serializes with the API's shared Gson, so getUser reads the JSON back with the same
        // settings.
        String userJson = API.getInstance().getGson().toJson(user);
        saveAccountInfo(userJson);
    }

    public User getUser() {
        // Parses the stored JSON on every call; nothing is kept in memory.
        return API.getInstance().getGson().fromJson(SharedPreferencesHelper.getInstance().getString(SharedPreferencesEnumAuth.USER_INFO), User.class);
    }

    public boolean isLoggedIn() {
        // A user counts as logged in only with a positive id. The stored JSON is parsed twice on
        // each call.
        return getUser() != null && getUser().getId() > 0;
    }

    public interface AuthCallback {
        void onUserUpdated();

        void onLoggedOut();

        void onError();
    }
}
