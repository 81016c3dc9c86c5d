// Stand-in for VK SDK 3 (com.vk.api.sdk, no usable version is served): the access rights asked for at login.
package com.vk.api.sdk.auth;

public enum VKScope {
    EMAIL,
    OFFLINE
}
