/*
 * Exposes a PurplePushManager as a PushManager: get fetches the concrete manager from its provider
 * and passes it through AppModule.bindPushManager, rejecting a null result.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.push.PurplePushManager;
import com.raltalor.purple.android.push.PushManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PushManagerFactory implements Factory<PushManager> {
  private final Provider<PurplePushManager> purplePushManagerProvider;

  public PushManagerFactory(Provider<PurplePushManager> purplePushManagerProvider) {
    this.purplePushManagerProvider = purplePushManagerProvider;
  }

  public static PushManagerFactory create(Provider<PurplePushManager> purplePushManagerProvider) {
    return new PushManagerFactory(purplePushManagerProvider);
  }

  public static PushManager providePushManager(PurplePushManager purplePushManager) {
    // Whatever AppModule.bindPushManager returns is the PushManager callers see; this method adds
    // only the null check.
    return Preconditions.checkNotNullFromProvides(AppModule.bindPushManager(purplePushManager));
  }

  @Override
  public PushManager get() {
    // The PurplePushManager is resolved anew on each call.
    return providePushManager(purplePushManagerProvider.get());
  }
}
