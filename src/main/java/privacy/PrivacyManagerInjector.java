/*
 * A single static helper that assigns the consent management platform to a
 * PrivacyManagerDialogFragment's field, with no checks.
 */
package privacy;

import com.raltalor.purple.android.cmp.PrivacyManagerDialogFragment;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;

/**
 * Sets the injected field of PrivacyManagerDialogFragment.
 */
public final class PrivacyManagerInjector {

    /**
     * The constructor is private, so the class cannot be instantiated and only its static method
     * is used.
     */
    private PrivacyManagerInjector() {
    }

    public static void injectConsentManagementPlatform(PrivacyManagerDialogFragment instance,
            ConsentManagementPlatform consentManagementPlatform) {
        instance.consentManagementPlatform = consentManagementPlatform;
    }
}
