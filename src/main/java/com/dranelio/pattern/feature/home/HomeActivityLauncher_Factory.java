/*
 * Builds HomeActivityLauncher objects. get() asks the held provider for a PlatformConfigStore and
 * passes it to newInstance, which calls the launcher's constructor.
 */
package com.dranelio.pattern.feature.home;

import com.dranelio.pattern.persistence.PlatformConfigStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeActivityLauncher_Factory implements Factory<HomeActivityLauncher> {
  private final Provider<PlatformConfigStore> platformConfigStoreProvider;

  public HomeActivityLauncher_Factory(Provider<PlatformConfigStore> platformConfigStoreProvider) {
    this.platformConfigStoreProvider = platformConfigStoreProvider;
  }

  /**
   * Nothing is cached here, so each get() call constructs a new launcher. The store inside may
   * still be shared if its provider returns the same object.
   */
  @Override
  public HomeActivityLauncher get() {
    return newInstance(platformConfigStoreProvider.get());
  }

  public static HomeActivityLauncher_Factory create(
      Provider<PlatformConfigStore> platformConfigStoreProvider) {
    return new HomeActivityLauncher_Factory(platformConfigStoreProvider);
  }

  public static HomeActivityLauncher newInstance(PlatformConfigStore platformConfigStore) {
    return new HomeActivityLauncher(platformConfigStore);
  }
}
