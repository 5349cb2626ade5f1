/*
 * Supplies an OkHttpClient.Builder by handing a Cache to
 * NetworkModule.provideBaseHttpClientBuilder. Cache is the type the cache factory in this package
 * yields, and the builder is the type the three HTTP client factories here take. get() asks the
 * cache provider on every call and keeps no builder.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideBaseHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideBaseHttpClientBuilderFactory(NetworkModule module,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideBaseHttpClientBuilder(module, cacheProvider.get());
  }

  public static NetworkModule_ProvideBaseHttpClientBuilderFactory create(NetworkModule module,
      Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideBaseHttpClientBuilderFactory(module, cacheProvider);
  }

  public static OkHttpClient.Builder provideBaseHttpClientBuilder(NetworkModule instance,
      Cache cache) {
    // A null builder from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseHttpClientBuilder(cache));
  }
}
