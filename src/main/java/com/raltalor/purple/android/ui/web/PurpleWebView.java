/*
 * Extends WebView with a fixed set of JavaScript bridge objects, its own WebViewClient and
 * WebChromeClient, and a fan-out of back-navigation events. A caller builds the view, then calls
 * configure with a PurpleWebViewContext to install the internal clients, register sixteen bridges
 * under underscore-prefixed names and apply the web settings; later it calls destroy, which
 * unregisters those bridges and tears them down. Clients passed in from outside are never
 * installed directly but become delegates of the internal ones. Lifecycle calls from the host
 * pause or resume the WebView and forward matching events to the page through the app bridge.
 */
package com.raltalor.purple.android.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.ui.web.account.AccountJavaScriptInterface;
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface;
import com.raltalor.purple.android.ui.web.app.LifecycleEventType;
import com.raltalor.purple.android.ui.web.appbrowser.AppBrowserJavaScriptInterface;
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface;
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface;
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface;
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface;
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface;
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface;
import com.raltalor.purple.android.ui.web.metadata.MetadataJavascriptInterface;
import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface;
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface;
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;

import account.AccountService;
import dispatchers.DispatcherProvider;
import print.PrintJavaScriptInterface;
import com.raltalor.purple.android.R;
import webutil.WebViewUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PurpleWebView extends a regular {@link WebView} to introduce utility methods, add the {@link PurpleWebViewJavaScriptInterface} and
 * include support to load content from app resources via {@link PurpleWebViewClient}
 */
public class PurpleWebView extends WebView implements BackNavigationListener {
    private static final Logger LOG = LoggerFactory.getLogger(PurpleWebView.class);

    /**
     * Taken from the context in configure and replaceable through setActionUrlManager; its value
     * when initJavascriptInterfaces runs is what the app bridge receives.
     */
    private ActionUrlManager actionUrlManager;

    /**
     * Every bridge field stays null until configure runs; destroy and detachInterfaces check for
     * null, but the lifecycle, display and setActionUrlManager methods do not, so those require
     * configure first.
     */
    private ShareJavaScriptInterface shareInterface;

    private TrackingJavaScriptInterface trackingInterface;

    private PurpleWebViewJavaScriptInterface purpleInterface;

    private AppBrowserJavaScriptInterface appBrowserInterface;

    private AppJavaScriptInterface appInterface;

    private MediaJavaScriptInterface mediaInterface;

    private PrintJavaScriptInterface printInterface;

    private AccountJavaScriptInterface accountInterface;

    private StoreJavaScriptInterface storeInterface;

    private BookmarkJavaScriptInterface bookmarkInterface;

    private ContentJavaScriptInterface contentInterface;

    private CatalogJavaScriptInterface catalogInterface;

    private MetadataJavascriptInterface metadataInterface;

    private EntitlementJavaScriptInterface entitlementInterface;

    private StateJavaScriptInterface stateInterface;

    private ConsentJavaScriptInterface consentInterface;

    /**
     * Declared before webViewClient on purpose: field initializers run in textual order, and the
     * client's constructor needs this manager already built.
     */
    private final JavaScriptManager javaScriptManager = new JavaScriptManager(getContext());

    /**
     * Installed through super.setWebViewClient in configure; outside calls to setWebViewClient
     * only change its delegate.
     */
    private final PurpleWebViewClient webViewClient = new PurpleWebViewClient(this, javaScriptManager);

    /**
     * Installed through super.setWebChromeClient in configure; outside calls to setWebChromeClient
     * only change its delegate.
     */
    private final PurpleWebChromeClient chromeClient = new PurpleWebChromeClient(this);

    /**
     * A set, so adding the same listener twice has no extra effect; the copy-on-write type lets
     * listeners be added or removed from other threads while a notification is running.
     */
    private final Set<BackNavigationListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * The constructors only build the base view and the internal clients; nothing is wired until
     * configure is called.
     */
    public PurpleWebView(Context context) {
        super(context);
    }

    public PurpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurpleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates each bridge with this view and the shared dispatcher provider, then registers it
     * under a fixed name that page scripts use as a global object; the same names must be listed
     * in destroy so they are removed again.
     */
    private void initJavascriptInterfaces(PurpleWebViewContext context) {
        final AccountService accountService = context.getAccountService();
        DispatcherProvider dispatcherProvider = context.getDispatcherProvider();
        ResourceStore appResourcesManager = context.getAppResourcesManager();
        ConnectivityService connectivityService = context.getConnectivityService();
        EntitlementManager entitlementManager = context.getEntitlementManager();
        IssueContentManager issueContentManager = context.getIssueContentManager();
        KioskManager kioskManager = context.getKioskManager();
        KioskPurchasesManager kioskPurchasesManager = context.getKioskPurchasesManager();
        SubscriptionCodesManager subscriptionCodesManager = context.getSubscriptionCodesManager();

        accountInterface = new AccountJavaScriptInterface(this, dispatcherProvider, accountService);
        addJavascriptInterface(accountInterface, "_account");

        appBrowserInterface = new AppBrowserJavaScriptInterface(this, dispatcherProvider);
        addJavascriptInterface(appBrowserInterface, "_appBrowser");

        // Uses the actionUrlManager field, which configure sets from the context just before
        // calling this method.
        appInterface = new AppJavaScriptInterface(this, dispatcherProvider, connectivityService, actionUrlManager, false);
        addJavascriptInterface(appInterface, "_app");

        bookmarkInterface = new BookmarkJavaScriptInterface(this, dispatcherProvider, context.getBookmarkManager(), null);
        addJavascriptInterface(bookmarkInterface, "_bookmark");

        consentInterface = new ConsentJavaScriptInterface(this, dispatcherProvider, context.getActionUrlManager(), context.getConsentManagementPlatform());
        addJavascriptInterface(consentInterface, "_consent");

        catalogInterface = new CatalogJavaScriptInterface(this, dispatcherProvider, context.getGraphQLCatalogRepository(), kioskManager, issueContentManager, kioskPurchasesManager, subscriptionCodesManager, entitlementManager, context.getIssueCleanupManager(), connectivityService, accountService);
        addJavascriptInterface(catalogInterface, "_catalog");

        contentInterface = new ContentJavaScriptInterface(this, dispatcherProvider, context.getKioskContext(), context.getConnectivityService(), context.getDownloadableIssueService(), context.getTrackingManager());
        addJavascriptInterface(contentInterface, "_content");

        entitlementInterface = new EntitlementJavaScriptInterface(this, dispatcherProvider, entitlementManager, kioskManager);
        addJavascriptInterface(entitlementInterface, "_entitlement");

        mediaInterface = new MediaJavaScriptInterface(this, dispatcherProvider, appResourcesManager, issueContentManager, context.getAppCoroutineScope());
        addJavascriptInterface(mediaInterface, "_media");

        metadataInterface = new MetadataJavascriptInterface(this, dispatcherProvider, context.getMetadataManager());
        addJavascriptInterface(metadataInterface, "_metadata");

        // FragmentManager.findFragment throws IllegalStateException when the view has no enclosing
        // fragment, so configure must run after the view is part of a fragment's hierarchy.
        purpleInterface = new PurpleWebViewJavaScriptInterface(this, dispatcherProvider, FragmentManager.findFragment(this));
        addJavascriptInterface(purpleInterface, "_purple");

        printInterface = new PrintJavaScriptInterface(this, dispatcherProvider, issueContentManager);
        addJavascriptInterface(printInterface, "_print");

        shareInterface = new ShareJavaScriptInterface(this, dispatcherProvider);
        addJavascriptInterface(shareInterface, "_share");

        stateInterface = new StateJavaScriptInterface(this, dispatcherProvider, context.getAppCoroutineScope());
        addJavascriptInterface(stateInterface, "_state");

        storeInterface = new StoreJavaScriptInterface(this, dispatcherProvider, kioskPurchasesManager, subscriptionCodesManager, connectivityService);
        addJavascriptInterface(storeInterface, "_store");

        trackingInterface = new TrackingJavaScriptInterface(this, dispatcherProvider, context.getTrackingManager());
        addJavascriptInterface(trackingInterface, "_tracking");

        // Gives the internal client the resource store it uses to answer page requests from app
        // resources.
        webViewClient.setAppResourcesManager(context.getAppResourcesManager());
    }

    /**
     * Listeners added here are called from notifyListeners; removeListener undoes this.
     */
    public void addListener(BackNavigationListener listener) {
        listeners.add(listener);
    }

    /**
     * Hands the script to WebViewUtils for evaluation in the current page.
     */
    public void runJavaScript(final String js) {
        WebViewUtils.evaluateJavaScript(this, js);
    }

    /**
     * Must be called once before loading pages that rely on the bridges; the context is passed to
     * the client first so it is in place when the client is installed.
     */
    public void configure(PurpleWebViewContext context) {
        this.webViewClient.setWebViewContext(context);
        // super is used because this class overrides setWebViewClient and setWebChromeClient to
        // set delegates only; calling them here would never install the internal clients.
        super.setWebViewClient(this.webViewClient);
        super.setWebChromeClient(this.chromeClient);

        // Assigned before initJavascriptInterfaces because the app bridge is built from this
        // field.
        this.actionUrlManager = context.getActionUrlManager();

        initJavascriptInterfaces(context);

        final WebSettings settings = getSettings();
        // JavaScript must be enabled for the registered bridges to be reachable; DOM storage and
        // database support give pages persistent storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Built-in zoom with hidden zoom controls allows pinch zoom without showing the on-screen
        // buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowContentAccess(true);
        // File URLs can be loaded, but pages loaded from a file URL may not read other file URLs
        // or other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Compatibility mode lets a secure page load some insecure subresources, following the
        // WebView's own rules for which kinds.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Teardown order: unregister every bridge name, destroy each bridge that was created, and only
     * then destroy the WebView itself.
     */
    @Override
    public void destroy() {
        // Removes all sixteen names from initJavascriptInterfaces; a new bridge needs a matching
        // removal here.
        removeJavascriptInterface("_account");
        removeJavascriptInterface("_appBrowser");
        removeJavascriptInterface("_app");
        removeJavascriptInterface("_bookmark");
        removeJavascriptInterface("_catalog");
        removeJavascriptInterface("_consent");
        removeJavascriptInterface("_content");
        removeJavascriptInterface("_entitlement");
        removeJavascriptInterface("_media");
        removeJavascriptInterface("_metadata");
        removeJavascriptInterface("_print");
        removeJavascriptInterface("_purple");
        removeJavascriptInterface("_share");
        removeJavascriptInterface("_state");
        removeJavascriptInterface("_store");
        removeJavascriptInterface("_tracking");

        // Each bridge is null if configure never ran, hence a check before every destroy call.
        if (accountInterface != null) {
            accountInterface.destroy();
        }

        if (appBrowserInterface != null) {
            appBrowserInterface.destroy();
        }

        if (appInterface != null) {
            appInterface.destroy();
        }

        if (bookmarkInterface != null) {
            bookmarkInterface.destroy();
        }

        if (catalogInterface != null) {
            catalogInterface.destroy();
        }

        if (consentInterface != null) {
            consentInterface.destroy();
        }

        if (contentInterface != null) {
            contentInterface.destroy();
        }

        if (entitlementInterface != null) {
            entitlementInterface.destroy();
        }

        if (mediaInterface != null) {
            mediaInterface.destroy();
        }

        if (metadataInterface != null) {
            metadataInterface.destroy();
        }

        if (printInterface != null) {
            printInterface.destroy();
        }

        if (purpleInterface != null) {
            purpleInterface.destroy();
        }

        if (shareInterface != null) {
            shareInterface.destroy();
        }

        if (stateInterface != null) {
            stateInterface.destroy();
        }

        if (storeInterface != null) {
            storeInterface.destroy();
        }

        if (trackingInterface != null) {
            trackingInterface.destroy();
        }

        // Called last, after all bridges are torn down.
        super.destroy();
    }

    /**
     * Reads the raw script resource afresh on every call and runs it in the page; the view and url
     * parameters are not used.
     */
    protected void onPageLoaded(final WebView view, final String url) {
        String loaderJs = javaScriptManager.readRawResource(R.raw.page_loaded_script);
        runJavaScript(loaderJs);
    }

    // The entitlement interface is not detached here.
    public void detachInterfaces() {
        // Null checks let this run safely before configure; the bridges stay registered under
        // their names, unlike in destroy.
        if (accountInterface != null) {
            accountInterface.detach();
        }

        if (appBrowserInterface != null) {
            appBrowserInterface.detach();
        }

        if (appInterface != null) {
            appInterface.detach();
        }

        if (bookmarkInterface != null) {
            bookmarkInterface.detach();
        }

        if (catalogInterface != null) {
            catalogInterface.detach();
        }

        if (consentInterface != null) {
            consentInterface.detach();
        }

        if (contentInterface != null) {
            contentInterface.detach();
        }

        if (mediaInterface != null) {
            mediaInterface.detach();
        }

        if (metadataInterface != null) {
            metadataInterface.detach();
        }

        if (printInterface != null) {
            printInterface.detach();
        }

        if (purpleInterface != null) {
            purpleInterface.detach();
        }

        if (shareInterface != null) {
            shareInterface.detach();
        }

        if (stateInterface != null) {
            stateInterface.detach();
        }

        if (storeInterface != null) {
            storeInterface.detach();
        }

        if (trackingInterface != null) {
            trackingInterface.detach();
        }
    }

    /**
     * Only sends the PAUSED event to the page; unlike notifyStopped it does not pause the WebView
     * itself.
     */
    public void notifyPaused() {
        appInterface.notifyLifecycleEvent(LifecycleEventType.PAUSED);
    }

    public ActionUrlManager getActionUrlManager() {
        return actionUrlManager;
    }

    public MetadataJavascriptInterface getMetadataJavaScriptInterface() {
        return metadataInterface;
    }

    /**
     * Only sends the RESUMED event; unlike notifyStarted it does not call onResume.
     */
    public void notifyResumed() {
        appInterface.notifyLifecycleEvent(LifecycleEventType.RESUMED);
    }

    /**
     * Resumes the WebView's processing before telling the page, so the STARTED event arrives in a
     * running view.
     */
    public void notifyStarted() {
        onResume();
        appInterface.notifyLifecycleEvent(LifecycleEventType.STARTED);
    }

    /**
     * Pauses the WebView's processing first, then sends STOPPED to the page.
     */
    public void notifyStopped() {
        onPause();
        appInterface.notifyLifecycleEvent(LifecycleEventType.STOPPED);
    }

    /**
     * Iterates over a HashSet snapshot, so a listener that adds or removes listeners during the
     * call does not change this round.
     */
    @Override
    public void notifyListeners() {
        for (BackNavigationListener listener : new HashSet<>(listeners)) {
            listener.notifyListeners();
        }
    }

    public void removeListener(BackNavigationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passes all four options straight to the app browser bridge, which must exist, so configure
     * has to run first.
     */
    public void applyDisplayOptions(
            DisplayMode displayMode,
            boolean orientationEnabled,
            boolean backButtonEnabled,
            boolean closeButtonEnabled
    ) {
        appBrowserInterface.setDisplayMode(displayMode);
        appBrowserInterface.setOrientationEnabled(orientationEnabled);
        appBrowserInterface.setBackButtonEnabled(backButtonEnabled);
        appBrowserInterface.setCloseButtonEnabled(closeButtonEnabled);
    }

    /**
     * Updates the field and the app bridge only; the consent bridge keeps the manager it got from
     * the context in configure.
     */
    public void setActionUrlManager(ActionUrlManager actionUrlManager) {
        this.actionUrlManager = actionUrlManager;
        appInterface.setActionUrlManager(actionUrlManager);
    }

    /**
     * Stores the given client as a delegate of the internal chrome client, which stays installed.
     */
    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.chromeClient.setDelegate(webChromeClient);
    }

    /**
     * Stores the given client as a delegate of the internal web view client, so app resource
     * loading keeps working whatever client a caller sets.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient.setDelegate(webViewClient);
    }
}
