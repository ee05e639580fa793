/*
 * Sets the TrackingManager field of any BaseTrackedFragment by direct assignment. The provider
 * kept by the constructor is not read by the static injectTracker method.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.tracking.TrackingManager;

import javax.inject.Provider;

public final class KioskMembersInjector {

    private final Provider<TrackingManager> trackingManager;

    public KioskMembersInjector(
        Provider<TrackingManager> trackingManagerProvider
    ) {
        this.trackingManager = trackingManagerProvider;
    }

    public static void injectTracker(BaseTrackedFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
