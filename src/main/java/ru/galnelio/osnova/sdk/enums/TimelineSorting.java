package ru.galnelio.osnova.sdk.enums;

/**
 * Sortings of the timeline and feed; the value is the string the sdk's timeline/feed methods take as "sorting".
 * The POPULAR_*, MY_* and NEW_* constants are the sortings the site's home links open (AppLinksActivity).
 */
public enum TimelineSorting {
    HOTNESS("hotness"),
    NEW("new"),
    RECENT("recent"),
    DAY("day"),
    WEEK("week"),
    MONTH("month"),
    POPULAR("hotness"),
    POPULAR_DAY("day"),
    POPULAR_WEEK("week"),
    POPULAR_MONTH("month"),
    POPULAR_YEAR("year"),
    POPULAR_ALL("all"),
    MY_HOTNESS("hotness"),
    MY_NEW("new"),
    NEW_ALL("new-all"),
    NEW_5("new-5"),
    NEW_10("new-10"),
    NEW_MINUS10("new");

    private final String value;

    TimelineSorting(String value) {
        this.value = value;
    }

    /**
     * Returns the lowercase wire string, which is independent of the constant name.
     */
    public final String getValue() {
        return value;
    }
}
