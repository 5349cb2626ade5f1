/*
 * Supplies a Jackson ObjectMapper by calling NetworkModule.provideLocalObjectMapper on the module
 * held since construction. That method takes no inputs, so this factory has no providers. A null
 * result raises a NullPointerException through Preconditions.checkNotNullFromProvides, and each
 * get() calls the module again.
 */
package com.dranelio.pattern.network;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideLocalObjectMapperFactory implements Factory<ObjectMapper> {
  private final NetworkModule module;

  public NetworkModule_ProvideLocalObjectMapperFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return provideLocalObjectMapper(module);
  }

  public static NetworkModule_ProvideLocalObjectMapperFactory create(NetworkModule module) {
    return new NetworkModule_ProvideLocalObjectMapperFactory(module);
  }

  public static ObjectMapper provideLocalObjectMapper(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalObjectMapper());
  }
}
