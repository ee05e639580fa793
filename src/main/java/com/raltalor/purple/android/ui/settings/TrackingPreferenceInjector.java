/*
 * Static setters that fill TrackingPreference's two fields. They must run before its attach step
 * continues, because that step uses preferenceHelper as the data store and trackingManager to
 * decide visibility.
 */
package com.raltalor.purple.android.ui.settings;

import com.raltalor.purple.android.tracking.TrackingManager;

/**
 * Sets the injected fields of TrackingPreference.
 */
public final class TrackingPreferenceInjector {

    private TrackingPreferenceInjector() {
    }

    public static void injectPreferenceHelper(TrackingPreference instance, PreferenceHelper preferenceHelper) {
        instance.preferenceHelper = preferenceHelper;
    }

    public static void injectTrackingManager(TrackingPreference instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
