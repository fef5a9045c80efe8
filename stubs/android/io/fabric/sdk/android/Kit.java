/*
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (io.fabric.sdk.android:fabric), which is
 * not served here: the type of the kits handed to Fabric.Builder.kits.
 */
package io.fabric.sdk.android;

/**
 * This Kit has no abstract methods, unlike the library's Kit.
 */
public abstract class Kit {
}
