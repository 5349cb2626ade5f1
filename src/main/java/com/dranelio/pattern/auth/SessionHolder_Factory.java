/*
 * Creates SessionHolder objects from a SecureStorage and a PatternDatabaseHelper, each fetched
 * from its provider when get runs and passed to newInstance. LogoutController_Factory and the
 * SharedSessionHolder injector both take a SessionHolder provider, which this factory can serve.
 */
package com.dranelio.pattern.auth;

import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionHolder_Factory implements Factory<SessionHolder> {
  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public SessionHolder_Factory(Provider<SecureStorage> secureStorageProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.secureStorageProvider = secureStorageProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public SessionHolder get() {
    // Storage is requested before the database helper; every call returns a new SessionHolder.
    return newInstance(secureStorageProvider.get(), databaseHelperProvider.get());
  }

  public static SessionHolder_Factory create(Provider<SecureStorage> secureStorageProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new SessionHolder_Factory(secureStorageProvider, databaseHelperProvider);
  }

  public static SessionHolder newInstance(SecureStorage secureStorage,
      PatternDatabaseHelper databaseHelper) {
    return new SessionHolder(secureStorage, databaseHelper);
  }
}
