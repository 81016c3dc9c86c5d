// Stand-in for the maker's debug library com.cmtt.app_debug (no registry serves it): debug feature flags, each off
// unless the osnova.debug system property lists its name (comma-separated, e.g. -Dosnova.debug=listItemDebugScreen).
package com.cmtt.app_debug;

import java.util.Arrays;

public final class DebugFeatures {
    public static final DebugFeatures instance = new DebugFeatures();

    public static final Feature listItemDebugScreen = new Feature("listItemDebugScreen");
    public static final Feature disableComments = new Feature("disableComments");
    public static final Feature autoOpenEntry = new Feature("autoOpenEntry");
    private static final Feature messengerFeature = new Feature("messengerFeature");
    private final Feature commentsDisabled = new Feature("commentsDisabled");

    public boolean isDebugChannel = new Feature("isDebugChannel").isEnabled();
    public boolean listPickerRandomLoading = new Feature("listPickerRandomLoading").isEnabled();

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

    /** One debug feature; on while the osnova.debug system property lists its name. */
    public static final class Feature {
        private final String name;

        Feature(String name) {
            this.name = name;
        }

        public boolean isEnabled() {
            return Arrays.asList(System.getProperty("osnova.debug", "").split(",")).contains(name);
        }
    }
}
