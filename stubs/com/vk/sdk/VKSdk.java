// Stand-in for VK SDK 1 (com.vk.sdk; only the support-library build is served): VK sign-in is not available.
// login() comes back at once, as a login screen closed without a token would, and onActivityResult reports the
// failure.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKError;

import java.lang.reflect.Method;

public class VKSdk {
    private static final int AUTHORIZATION_REQUEST_CODE = 10485;

    private VKSdk() {
    }

    public static VKSdk customInitialize(Context context, int appId, String apiVersion) {
        return new VKSdk();
    }

    public static void login(Activity activity, String... scope) {
        // Delivered like the result of the login activity the real SDK starts for AUTHORIZATION_REQUEST_CODE.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, AUTHORIZATION_REQUEST_CODE, Activity.RESULT_CANCELED, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != AUTHORIZATION_REQUEST_CODE) {
            return false;
        }
        VKError error = new VKError(VKError.VK_API_ERROR);
        error.errorMessage = "VK sign-in is not available";
        callback.onError(error);
        return true;
    }
}
