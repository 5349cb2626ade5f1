/*
 * Supplies a Retrofit.Builder from NetworkModule.provideBaseRetrofitBuilder, fed an Android
 * Context and a Jackson ObjectMapper. get() draws the context first and then the mapper from the
 * providers held since construction, and passes both with the stored module to the static provide
 * method. Nothing is cached, so each get() asks the module again.
 */
package com.dranelio.pattern.network;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBaseRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public NetworkModule_ProvideBaseRetrofitBuilderFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideBaseRetrofitBuilder(module, contextProvider.get(), objectMapperProvider.get());
  }

  public static NetworkModule_ProvideBaseRetrofitBuilderFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new NetworkModule_ProvideBaseRetrofitBuilderFactory(module, contextProvider, objectMapperProvider);
  }

  public static Retrofit.Builder provideBaseRetrofitBuilder(NetworkModule instance, Context context,
      ObjectMapper objectMapper) {
    // Preconditions.checkNotNullFromProvides turns a null builder from the module into a
    // NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseRetrofitBuilder(context, objectMapper));
  }
}
