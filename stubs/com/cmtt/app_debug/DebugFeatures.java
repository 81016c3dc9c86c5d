// Stand-in for the maker's debug library com.cmtt.app_debug (no registry serves it): debug feature flags, all off.
package com.cmtt.app_debug;

public final class DebugFeatures {
    public static final DebugFeatures instance = new DebugFeatures();

    public static final Feature listItemDebugScreen = new Feature();
    public static final Feature disableComments = new Feature();
    public static final Feature autoOpenEntry = new Feature();
    private static final Feature messengerFeature = new Feature();
    private final Feature commentsDisabled = new Feature();

    public boolean isDebugChannel = false;
    public boolean listPickerRandomLoading = false;

    private DebugFeatures() {
    }

    public static DebugFeatures get() {
        return instance;
    }

    public static Feature messengerFeature() {
        return messengerFeature;
    }

    public Feature commentsDisabled() {
        return commentsDisabled;
    }

    /** One debug feature; always off here. */
    public static final class Feature {
        public boolean isEnabled() {
            return false;
        }
    }
}
