package com.raltalor.purple.android;

import com.raltalor.purple.android.presenter.storytelling.MultiIssueComponent;
import com.raltalor.purple.android.ui.about.AppInfoFragment;
import com.raltalor.purple.android.ui.settings.DeleteContentPreference;
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogFragment;
import com.raltalor.purple.android.ui.settings.IssueCleanupIssueCountPreference;
import com.raltalor.purple.android.ui.settings.IssueCleanupPreference;
import com.raltalor.purple.android.ui.settings.MoveContentPreference;
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogFragment;
import com.raltalor.purple.android.ui.settings.SimpleSettingsEntry;
import com.raltalor.purple.android.ui.settings.SimpleSettingsPreference;
import com.raltalor.purple.android.ui.settings.StoragePreference;
import com.raltalor.purple.android.ui.settings.TrackingPreference;
import com.raltalor.purple.android.cmp.PrivacyManagerDialogFragment;
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment;
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment;
import com.raltalor.purple.android.ui.menu.AppMenuFragment;
import com.raltalor.purple.android.ui.settings.SettingsFragment;
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragment;
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogFragment;
import com.raltalor.purple.android.ui.splash.SplashFragment;
import com.raltalor.purple.android.ui.splash.UpdateDialogFragment;
import com.raltalor.purple.android.ui.web.WebFragment;

/**
 * The activity-level component, one per MainActivity: it injects the activity, its fragments,
 * dialogs and preferences. (AppComponents' ActivityComponentImpl also injects the web, onboarding,
 * login, menu, about, privacy and settings screens and builds the multi-issue component; those
 * members join as their classes come into the build.)
 */
public interface AppComponent {

    void inject(SplashFragment splashFragment);

    void inject(AppStatusErrorDialogFragment appStatusErrorDialogFragment);

    void inject(UpdateDialogFragment updateDialogFragment);

    void inject(AppMenuFragment appMenuFragment);

    void inject(WebFragment webFragment);

    void inject(HtmlEntitlementLoginFragment htmlEntitlementLoginFragment);

    void inject(HtmlOnboardingFragment htmlOnboardingFragment);

    void inject(PrivacyManagerDialogFragment privacyManagerDialogFragment);

    void inject(DefaultStorageMissingDialogFragment defaultStorageMissingDialogFragment);

    void inject(ExternalStorageFoundDialogFragment externalStorageFoundDialogFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(TrackingPreference trackingPreference);

    void inject(StoragePreference storagePreference);

    void inject(IssueCleanupPreference issueCleanupPreference);

    void inject(IssueCleanupIssueCountPreference issueCleanupIssueCountPreference);

    void inject(SimpleSettingsPreference simpleSettingsPreference);

    void inject(SimpleSettingsEntry simpleSettingsEntry);

    void inject(MoveContentPreference moveContentPreference);

    void inject(DeleteContentPreference deleteContentPreference);

    void inject(MoveContentProgressDialogFragment moveContentProgressDialogFragment);

    void inject(DeleteContentProgressDialogFragment deleteContentProgressDialogFragment);

    void inject(AppInfoFragment appInfoFragment);

    MultiIssueComponent.Builder multiIssueComponentBuilder();
}
