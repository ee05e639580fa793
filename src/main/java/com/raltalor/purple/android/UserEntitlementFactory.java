/*
 * Exposes a PurpleUserManager as a RolesStore: get fetches the user manager and passes it to
 * AppModule.bindUserManager, whose result is checked for null.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.entitlement.PurpleUserManager;
import com.raltalor.purple.android.entitlement.RolesStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserEntitlementFactory implements Factory<RolesStore> {
  private final Provider<PurpleUserManager> userManagerProvider;

  public UserEntitlementFactory(Provider<PurpleUserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  public static UserEntitlementFactory create(Provider<PurpleUserManager> userManagerProvider) {
    return new UserEntitlementFactory(userManagerProvider);
  }

  public static RolesStore provideUserEntitlement(PurpleUserManager userManager) {
    // The returned RolesStore is whatever bindUserManager returns; this method adds only the null
    // check.
    return Preconditions.checkNotNullFromProvides(AppModule.bindUserManager(userManager));
  }

  @Override
  public RolesStore get() {
    // The user manager is resolved fresh on each call.
    return provideUserEntitlement(userManagerProvider.get());
  }
}
