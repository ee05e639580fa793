/*
 * Holds one static run hook; calling it has no effect.
 */
package com.raltalor.purple.android;

public final class StartupHooks {

    // No-op.
    public static void run() {}

}
