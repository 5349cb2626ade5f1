/*
 * Supplies PlatformConfigStore instances to a Dagger graph from providers for a Jackson
 * ObjectMapper, Android SharedPreferences, the database helper and the network service. Its inputs
 * include no logout observer or group member store. get resolves the four providers in order and
 * hands the values to newInstance, which runs the store's constructor.
 */
package com.dranelio.pattern.persistence;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlatformConfigStore_Factory implements Factory<PlatformConfigStore> {
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  public PlatformConfigStore_Factory(Provider<ObjectMapper> objectMapperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider) {
    this.objectMapperProvider = objectMapperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  @Override
  public PlatformConfigStore get() {
    // Every call produces a new store. The ObjectMapper and SharedPreferences are whatever the
    // graph binds for those types, which this factory does not choose.
    return newInstance(objectMapperProvider.get(), sharedPreferencesProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get());
  }

  public static PlatformConfigStore_Factory create(
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider) {
    return new PlatformConfigStore_Factory(objectMapperProvider, sharedPreferencesProvider, databaseHelperProvider, patternServiceProvider);
  }

  /**
   * Direct construction path for callers that already hold the mapper, preferences, helper and
   * service.
   */
  public static PlatformConfigStore newInstance(ObjectMapper objectMapper,
      SharedPreferences sharedPreferences, PatternDatabaseHelper databaseHelper,
      PatternService patternService) {
    return new PlatformConfigStore(objectMapper, sharedPreferences, databaseHelper, patternService);
  }
}
