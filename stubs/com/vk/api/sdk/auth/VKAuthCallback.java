// Stand-in for VK SDK 3 (com.vk.api.sdk, no usable version is served): the login result callback. The app
// implements either the 3.1 form onLoginFailed(int) or the later onLoginFailed(VKAuthException); the SDK calls
// the latter, which by default passes on to the former.
package com.vk.api.sdk.auth;

import com.vk.api.sdk.exceptions.VKAuthException;

public interface VKAuthCallback {
    int UNKNOWN_ERROR = 0;
    int AUTH_CANCELED = 1;

    void onLogin(VKAccessToken token);

    default void onLoginFailed(VKAuthException authException) {
        onLoginFailed(authException.isCanceled() ? AUTH_CANCELED : UNKNOWN_ERROR);
    }

    default void onLoginFailed(int errorCode) {
    }
}
