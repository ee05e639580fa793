/*
 * Lists what the app-wide component hands out: two shared content services, a builder for
 * AppComponent, and member injection for the push service and the application.
 */
package com.raltalor.purple.android;

import app.content.storage.DownloadableIssueService;

import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.push.FcmIntentService;

/**
 * The app-wide component as its users see it (PurpleApplication, FcmIntentService, MainActivity).
 */
public interface PurpleComponent {

    DownloadableIssueService downloadableIssueService();

    IssueContentManager issueContentManager();

    AppComponent.Builder appComponentBuilder();

    void inject(FcmIntentService fcmIntentService);

    PurpleApplication inject(PurpleApplication purpleApplication);
}
