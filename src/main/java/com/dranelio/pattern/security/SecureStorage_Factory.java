/*
 * Supplies SecureStorage objects from a context and a Jackson ObjectMapper; get() resolves both
 * providers at call time and hands them to newInstance, which callers holding both values can use
 * directly.
 */
package com.dranelio.pattern.security;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds SecureStorage through its @Inject constructor, which names the default file.
 */
public final class SecureStorage_Factory implements Factory<SecureStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * Only stores the providers, so neither the context nor the mapper is needed when the factory is
   * made.
   */
  public SecureStorage_Factory(Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.contextProvider = contextProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public SecureStorage get() {
    return newInstance(contextProvider.get(), objectMapperProvider.get());
  }

  public static SecureStorage_Factory create(Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new SecureStorage_Factory(contextProvider, objectMapperProvider);
  }

  /**
   * Each call makes a new SecureStorage; this factory keeps no instance of its own.
   */
  public static SecureStorage newInstance(Context context, ObjectMapper objectMapper) {
    return new SecureStorage(context, objectMapper);
  }
}
