/*
 * Supplies ZendeskController objects built on secure storage; get() resolves the storage provider
 * at call time and newInstance builds the controller from a storage object already in hand.
 */
package com.dranelio.pattern.support;

import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ZendeskController on the given SecureStorage.
 */
public final class ZendeskController_Factory implements Factory<ZendeskController> {
  private final Provider<SecureStorage> secureStorageProvider;

  /**
   * Only stores the provider, so secure storage need not exist when the factory is made.
   */
  public ZendeskController_Factory(Provider<SecureStorage> secureStorageProvider) {
    this.secureStorageProvider = secureStorageProvider;
  }

  @Override
  public ZendeskController get() {
    return newInstance(secureStorageProvider.get());
  }

  public static ZendeskController_Factory create(Provider<SecureStorage> secureStorageProvider) {
    return new ZendeskController_Factory(secureStorageProvider);
  }

  public static ZendeskController newInstance(SecureStorage secureStorage) {
    return new ZendeskController(secureStorage);
  }
}
