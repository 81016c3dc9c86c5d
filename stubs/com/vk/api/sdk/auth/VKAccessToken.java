// Stand-in for VK SDK 3 (com.vk.api.sdk, no usable version is served): the token of a VK login.
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final String accessToken;
    private final String secret;

    public VKAccessToken(String accessToken, String secret) {
        this.accessToken = accessToken;
        this.secret = secret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }
}
