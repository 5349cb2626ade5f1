/*
 * Supplies PinCodeHelper objects built on secure storage and the user sync. Both providers are
 * stored untouched and queried only inside get(); newInstance serves callers that already hold
 * both values.
 */
package com.dranelio.pattern.security;

import com.dranelio.pattern.persistence.UserSync;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PinCodeHelper; the argument order mirrors its constructor.
 */
public final class PinCodeHelper_Factory implements Factory<PinCodeHelper> {
  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<UserSync> userSyncProvider;

  public PinCodeHelper_Factory(Provider<SecureStorage> secureStorageProvider, Provider<UserSync> userSyncProvider) {
    this.secureStorageProvider = secureStorageProvider;
    this.userSyncProvider = userSyncProvider;
  }

  @Override
  public PinCodeHelper get() {
    // Secure storage is requested before the user sync, and each call builds a new helper.
    return newInstance(secureStorageProvider.get(), userSyncProvider.get());
  }

  public static PinCodeHelper_Factory create(Provider<SecureStorage> secureStorageProvider, Provider<UserSync> userSyncProvider) {
    return new PinCodeHelper_Factory(secureStorageProvider, userSyncProvider);
  }

  public static PinCodeHelper newInstance(SecureStorage secureStorage, UserSync userSync) {
    return new PinCodeHelper(secureStorage, userSync);
  }
}
