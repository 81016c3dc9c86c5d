// Stand-in for Fabric (io.fabric.sdk.android, no registry serves it): keeps the one Fabric instance it is given;
// its kits start nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;

    private Fabric() {
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder debuggable(boolean enabled) {
            return this;
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
