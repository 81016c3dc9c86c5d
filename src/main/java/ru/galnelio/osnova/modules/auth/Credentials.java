/*
 * Fixed set of sign-in kinds, each carrying a lowercase string returned by getValue; EMAIL maps to
 * "password", not "email".
 */
package ru.galnelio.osnova.modules.auth;

public enum Credentials {
    TWITTER("twitter"),
    VK("vk"),
    FACEBOOK("facebook"),
    APPLE("apple"),
    EMAIL("password"),
    GOOGLE("google"),
    NONE("none");
    
    private final String value;

    private Credentials(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
