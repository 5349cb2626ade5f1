/*
 * Fills the two ObjectMapper fields of a SharedObjectMapper.Injector through Dagger's
 * MembersInjector contract. The constructor keeps two Providers, and injectMembers asks each for a
 * mapper on every call and hands it to a static setter that writes the field directly. The setters
 * can also be called on their own with mappers obtained elsewhere.
 */
package com.dranelio.pattern.network.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SharedObjectMapper_Injector_MembersInjector implements MembersInjector<SharedObjectMapper.Injector> {
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ObjectMapper> localObjectMapperProvider;

  public SharedObjectMapper_Injector_MembersInjector(Provider<ObjectMapper> objectMapperProvider,
      Provider<ObjectMapper> localObjectMapperProvider) {
    this.objectMapperProvider = objectMapperProvider;
    this.localObjectMapperProvider = localObjectMapperProvider;
  }

  public static MembersInjector<SharedObjectMapper.Injector> create(
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ObjectMapper> localObjectMapperProvider) {
    return new SharedObjectMapper_Injector_MembersInjector(objectMapperProvider, localObjectMapperProvider);
  }

  @Override
  public void injectMembers(SharedObjectMapper.Injector instance) {
    // The general mapper is set before the local one, and each call asks both providers again
    // rather than reusing earlier results.
    injectObjectMapper(instance, objectMapperProvider.get());
    injectLocalObjectMapper(instance, localObjectMapperProvider.get());
  }

  public static void injectObjectMapper(SharedObjectMapper.Injector instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }

  @Named("local")
  public static void injectLocalObjectMapper(SharedObjectMapper.Injector instance,
      ObjectMapper localObjectMapper) {
    instance.localObjectMapper = localObjectMapper;
  }
}
