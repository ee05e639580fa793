/*
 * Assembles a FeedbackEmailHelper from seven dependencies: the Application, a resource store, the
 * device id manager, the kiosk context, a presenter manager, tracking and error reporting. get
 * resolves every provider in turn, then hands the values to AppModule.provideFeedbackEmailHelper,
 * so one call to get makes seven provider lookups and one module call. Nothing is cached between
 * calls, and a null from the module stops with a NullPointerException.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.raltalor.purple.android.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.tracking.TrackingManager;

import errors.ErrorReporter;
import navigation.PresenterManager;
import device.DeviceIdManager;

public final class FeedbackEmailHelperFactory implements Factory<FeedbackEmailHelper> {
    private final Provider<Application> applicationProvider;
    private final Provider<ResourceStore> resourceStoreProvider;
    private final Provider<DeviceIdManager> deviceIdManagerProvider;
    private final Provider<KioskContext> kioskContextProvider;
    /**
     * Holds a PresenterManager under a navigation name; its value goes to the module as the fifth
     * argument.
     */
    private final Provider<PresenterManager> navigationManagerProvider;
    private final Provider<TrackingManager> trackingManagerProvider;
    private final Provider<ErrorReporter> errorReporterProvider;
    /**
     * Parameters are positional: provider through provider7 fill the seven fields in the order
     * listed, and create and newInstance expect the same order.
     */
    public FeedbackEmailHelperFactory(final Provider<Application> provider, final Provider<ResourceStore> provider2, final Provider<DeviceIdManager> provider3, final Provider<KioskContext> provider4, final Provider<PresenterManager> provider5, final Provider<TrackingManager> provider6, final Provider<ErrorReporter> provider7) {
        this.applicationProvider = provider;
        this.resourceStoreProvider = provider2;
        this.deviceIdManagerProvider = provider3;
        this.kioskContextProvider = provider4;
        this.navigationManagerProvider = provider5;
        this.trackingManagerProvider = provider6;
        this.errorReporterProvider = provider7;
    }
    public static FeedbackEmailHelperFactory create(final Provider<Application> provider, final Provider<ResourceStore> provider2, final Provider<DeviceIdManager> provider3, final Provider<KioskContext> provider4, final Provider<PresenterManager> provider5, final Provider<TrackingManager> provider6, final Provider<ErrorReporter> provider7) {
        return new FeedbackEmailHelperFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }
    public static FeedbackEmailHelper newInstance(final Application application, final ResourceStore resourceStore, final DeviceIdManager deviceIdManager, final KioskContext kioskContext, final PresenterManager navigationManager, final TrackingManager trackingManager, final ErrorReporter errorReporter) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideFeedbackEmailHelper(application, resourceStore, deviceIdManager, kioskContext, navigationManager, trackingManager, errorReporter));
    }
    @Override
    public FeedbackEmailHelper get() {
        // Java evaluates these arguments left to right, so the providers are resolved in field
        // order and any side effects of building one dependency happen before the next is
        // requested.
        return newInstance(applicationProvider.get(), resourceStoreProvider.get(), deviceIdManagerProvider.get(), kioskContextProvider.get(), navigationManagerProvider.get(), trackingManagerProvider.get(), errorReporterProvider.get());
    }
}
