/*
 * Exposes the module's provideDatabaseHelper method as a Dagger factory for PatternDatabaseHelper,
 * fed by context, secure storage and a Jackson ObjectMapper. The factory keeps the
 * PersistenceModule instance it was given and calls that instance's method on every get. Whatever
 * the module method returns therefore decides whether callers share one helper or receive new
 * ones.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideDatabaseHelperFactory implements Factory<PatternDatabaseHelper> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public PersistenceModule_ProvideDatabaseHelperFactory(PersistenceModule module,
      Provider<Context> contextProvider, Provider<SecureStorage> secureStorageProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public PatternDatabaseHelper get() {
    return provideDatabaseHelper(module, contextProvider.get(), secureStorageProvider.get(), objectMapperProvider.get());
  }

  public static PersistenceModule_ProvideDatabaseHelperFactory create(PersistenceModule module,
      Provider<Context> contextProvider, Provider<SecureStorage> secureStorageProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new PersistenceModule_ProvideDatabaseHelperFactory(module, contextProvider, secureStorageProvider, objectMapperProvider);
  }

  public static PatternDatabaseHelper provideDatabaseHelper(PersistenceModule instance,
      Context context, SecureStorage secureStorage, ObjectMapper objectMapper) {
    // A null return from the module method is rejected here with a NullPointerException, so a null
    // helper is never handed out through this path.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper(context, secureStorage, objectMapper));
  }
}
