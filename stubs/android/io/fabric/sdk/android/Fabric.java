/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (io.fabric.sdk.android:fabric), which is
 * not served here. Only what the app calls: a Builder taking the kits and the debug flag, and with()
 * keeping the first Fabric started as the process-wide instance. There is no crash backend, so the
 * kits and the flag are not kept.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;

    public static Fabric with(Fabric fabric) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = fabric;
            }
            return singleton;
        }
    }

    public static class Builder {
        /**
         * A null context is accepted here; the library's Builder throws IllegalArgumentException
         * for it.
         */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean enabled) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
