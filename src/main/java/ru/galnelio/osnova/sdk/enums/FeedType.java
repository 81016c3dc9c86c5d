/*
 * Feed kinds, each holding the lowercase string getValue returns, e.g. NEW gives new.
 */
package ru.galnelio.osnova.sdk.enums;

public enum FeedType {
    POPULAR("popular"),
    NEW("new"),
    MY("my");

    private final String value;

    FeedType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
