// Stand-in for VK SDK 3 (com.vk.api.sdk, no usable version is served): why a VK login failed.
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {
    private final int webViewError;
    private final String authError;

    public VKAuthException(int webViewError, String authError) {
        super(authError);
        this.webViewError = webViewError;
        this.authError = authError;
    }

    public boolean isCanceled() {
        return webViewError == 0 && authError == null;
    }
}
