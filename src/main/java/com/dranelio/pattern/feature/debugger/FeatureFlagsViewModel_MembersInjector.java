/*
 * Sets three package-visible fields of an existing FeatureFlagsViewModel: the application Context,
 * the PlatformConfigStore and the Jackson ObjectMapper. The constructor or create stores one
 * Provider per dependency. Later, injectMembers asks each provider for a value and hands it to the
 * matching static setter, which does the plain field assignment.
 */
package com.dranelio.pattern.feature.debugger;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.persistence.PlatformConfigStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FeatureFlagsViewModel_MembersInjector implements MembersInjector<FeatureFlagsViewModel> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks them again. Whether
   * that yields a shared or a new object depends on how each dependency is bound.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<PlatformConfigStore> platformConfigStoreProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public FeatureFlagsViewModel_MembersInjector(Provider<Context> applicationContextProvider,
      Provider<PlatformConfigStore> platformConfigStoreProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.platformConfigStoreProvider = platformConfigStoreProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<FeatureFlagsViewModel> create(
      Provider<Context> applicationContextProvider,
      Provider<PlatformConfigStore> platformConfigStoreProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new FeatureFlagsViewModel_MembersInjector(applicationContextProvider, platformConfigStoreProvider, objectMapperProvider);
  }

  /**
   * The order is context, config store, then object mapper. If one get() throws, the fields before
   * it are already set and the later ones are left untouched.
   */
  @Override
  public void injectMembers(FeatureFlagsViewModel instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectPlatformConfigStore(instance, platformConfigStoreProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectApplicationContext(FeatureFlagsViewModel instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectPlatformConfigStore(FeatureFlagsViewModel instance,
      PlatformConfigStore platformConfigStore) {
    instance.platformConfigStore = platformConfigStore;
  }

  public static void injectObjectMapper(FeatureFlagsViewModel instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
