// Stand-in for VK SDK 1 (com.vk.sdk; only the support-library build is served): the token of a VK login.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    public String email;
}
