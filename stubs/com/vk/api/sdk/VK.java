// Stand-in for VK SDK 3 (com.vk.api.sdk, no usable version is served): VK sign-in is not available. login() comes
// back at once, as a login screen closed without a token would, and onActivityResult reports the failure.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.lang.reflect.Method;
import java.util.Collection;

public final class VK {
    private static final int VK_APP_AUTH_CODE = 282;

    private VK() {
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        // Delivered like the result of the login activity the real SDK starts for VK_APP_AUTH_CODE.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, VK_APP_AUTH_CODE, Activity.RESULT_CANCELED, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VK_APP_AUTH_CODE) {
            return false;
        }
        callback.onLoginFailed(new VKAuthException(0, "VK sign-in is not available"));
        return true;
    }
}
