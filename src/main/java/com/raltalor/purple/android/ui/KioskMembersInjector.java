package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.tracking.TrackingManager;

import inject.InstanceProvider;

/**
 * Only the static injectTracker writes the field; the stored provider is not used by it.
 */
public final class KioskMembersInjector {

    private final InstanceProvider<TrackingManager> trackingManager;

    public KioskMembersInjector(
        InstanceProvider<TrackingManager> trackingManagerProvider
    ) {
        this.trackingManager = trackingManagerProvider;
    }

    /**
     * Target is BaseTrackedFragment, so any subclass receives the tracker through this method.
     */
    public static void injectTracker(BaseTrackedFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
