// Stand-in for the maker's debug library com.cmtt.app_debug (no registry serves it): the global debug switch.
package com.cmtt.app_debug;

public final class DebugConfig {
    public static boolean isDebugEnabled = false;

    private DebugConfig() {
    }
}
