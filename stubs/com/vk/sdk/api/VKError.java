// Stand-in for VK SDK 1 (com.vk.sdk; only the support-library build is served): a VK request or login error.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;

    public int errorCode;
    public String errorMessage;
    public String redirectUri;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
