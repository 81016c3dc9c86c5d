/*
 * Comment sort orders, each carrying the lowercase string getValue returns, e.g. POPULAR gives
 * popular.
 */
package ru.galnelio.osnova.sdk.enums;

public enum CommentsSorting {
    HOTNESS("hotness"),
    DATE("date"),
    POPULAR("popular");

    private final String value;

    CommentsSorting(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
