/*
 * Builds a PurpleAppActionUrlHandler from five providers; get resolves each one and passes the
 * values through newInstance to the handler's constructor in the same order. Nothing is cached,
 * and each handler adds its own lifecycle observer when it is created. Every get therefore
 * attaches another observer to the activity.
 */
package com.raltalor.purple.android.actionurls;

import com.raltalor.purple.android.MainActivity;
import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.feedback.FeedbackEmailHelper;

import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Factory for the app's action URL handler of one MainActivity.
 */
public final class PurpleAppActionUrlHandlerFactory implements Factory<PurpleAppActionUrlHandler> {
  /**
   * Resolved on each get, so the handler is tied to whichever activity this provider returns at
   * that moment.
   */
  private final Provider<MainActivity> mainActivityProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  private final Provider<ConfigSource> runtimeSettingsProvider;

  private final Provider<FeedbackEmailHelper> feedbackEmailHelperProvider;

  /**
   * Holds the dispatchers the handler uses to switch to the main thread in handleActionUrl.
   */
  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public PurpleAppActionUrlHandlerFactory(Provider<MainActivity> mainActivityProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConfigSource> runtimeSettingsProvider,
      Provider<FeedbackEmailHelper> feedbackEmailHelperProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.mainActivityProvider = mainActivityProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
    this.runtimeSettingsProvider = runtimeSettingsProvider;
    this.feedbackEmailHelperProvider = feedbackEmailHelperProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public PurpleAppActionUrlHandler get() {
    // Arguments are resolved left to right, with one call per provider, before the handler is
    // built.
    return newInstance(mainActivityProvider.get(), actionUrlManagerProvider.get(), runtimeSettingsProvider.get(),
        feedbackEmailHelperProvider.get(), coroutineDispatchersProvider.get());
  }

  /**
   * Same as the constructor, for the component to call.
   */
  public static PurpleAppActionUrlHandlerFactory create(Provider<MainActivity> mainActivityProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConfigSource> runtimeSettingsProvider,
      Provider<FeedbackEmailHelper> feedbackEmailHelperProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new PurpleAppActionUrlHandlerFactory(mainActivityProvider, actionUrlManagerProvider,
        runtimeSettingsProvider, feedbackEmailHelperProvider, coroutineDispatchersProvider);
  }

  /**
   * For code that already holds the five values; get takes this same path.
   */
  public static PurpleAppActionUrlHandler newInstance(MainActivity mainActivity, ActionUrlManager actionUrlManager,
      ConfigSource runtimeSettings, FeedbackEmailHelper feedbackEmailHelper, DispatcherProvider dispatcherProvider) {
    return new PurpleAppActionUrlHandler(mainActivity, actionUrlManager, runtimeSettings, feedbackEmailHelper,
        dispatcherProvider);
  }
}
