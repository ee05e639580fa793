/*
 * Writes one dependency into a MainActivity field per static method, so the fields can be filled
 * after the platform has constructed the activity. Nothing here checks the order of the calls or
 * that every method runs.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.actionurls.PurpleAppActionUrlHandler;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.installreferrer.ReferrerProvider;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.rating.RatingManager;
import dispatchers.DispatcherProvider;
import errors.ErrorReporter;
import firebase.FirebaseService;
import kioskconfig.KioskConfigurationManager;
import persistence.PersistentDataService;

/**
 * Sets MainActivity's injected fields (AppComponents.injectMainActivity).
 */
public final class MainActivityMembersInjector {

  /**
   * Private, so the class only carries static methods and is never instantiated.
   */
  private MainActivityMembersInjector() {
  }

  /**
   * Each method assigns the field directly, so the target field must stay visible to this package.
   * Until its method runs, the field stays unset.
   */
  public static void injectPurpleAppActionUrlHandler(MainActivity instance, PurpleAppActionUrlHandler purpleAppActionUrlHandler) {
    instance.purpleAppActionUrlHandler = purpleAppActionUrlHandler;
  }

  /**
   * Calling any of these methods twice simply overwrites the field with the newer instance.
   */
  public static void injectNavigationActionUrlHandler(MainActivity instance, NavigationActionUrlHandler navigationActionUrlHandler) {
    instance.navigationActionUrlHandler = navigationActionUrlHandler;
  }

  public static void injectEntitlementActionUrlHandler(MainActivity instance, EntitlementActionUrlHandler entitlementActionUrlHandler) {
    instance.entitlementActionUrlHandler = entitlementActionUrlHandler;
  }

  /**
   * The method name and the field differ here: the dispatchers go into dispatcherProvider.
   */
  public static void injectCoroutineDispatchers(MainActivity instance, DispatcherProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Only the factory is stored; no view model is created here.
   */
  public static void injectMainActivityViewModelFactory(MainActivity instance, MainActivityViewModelFactory mainActivityViewModelFactory) {
    instance.mainActivityViewModelFactory = mainActivityViewModelFactory;
  }

  public static void injectIssueContentManager(MainActivity instance, IssueContentManager issueContentManager) {
    instance.issueContentManager = issueContentManager;
  }

  public static void injectEntitlementManager(MainActivity instance, EntitlementManager entitlementManager) {
    instance.entitlementManager = entitlementManager;
  }

  /**
   * Writes the KioskConfigurationManager into kioskConfigurationManager, not into a field named
   * kioskConfig.
   */
  public static void injectKioskConfig(MainActivity instance, KioskConfigurationManager kioskConfig) {
    instance.kioskConfigurationManager = kioskConfig;
  }

  /**
   * The SettingsStore ends up in settingsManager, so look for it under that name in the activity.
   */
  public static void injectStorageConfig(MainActivity instance, SettingsStore storageConfig) {
    instance.settingsManager = storageConfig;
  }

  public static void injectErrorReporter(MainActivity instance, ErrorReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }

  /**
   * The ReferrerProvider is stored in installReferrerService.
   */
  public static void injectInstallReferrerService(MainActivity instance, ReferrerProvider installReferrerService) {
    instance.installReferrerService = installReferrerService;
  }

  /**
   * The PersistentDataService passed as appPreferences is stored in persistentDataService.
   */
  public static void injectAppPreferences(MainActivity instance, PersistentDataService appPreferences) {
    instance.persistentDataService = appPreferences;
  }

  public static void injectFirebaseService(MainActivity instance, FirebaseService firebaseService) {
    instance.firebaseService = firebaseService;
  }

  public static void injectRatingManager(MainActivity instance, RatingManager ratingManager) {
    instance.ratingManager = ratingManager;
  }

  public static void injectPushManager(MainActivity instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }
}
