/*
 * Supplies an OkHttpClient from NetworkModule.provideNonAuthenticatedHttpClient, which takes only
 * an OkHttpClient.Builder; unlike the authenticated and download client factories, it is passed no
 * Interceptor. get() asks the builder provider and hands the result, with the stored module, to
 * the static provide method. That method rejects a null client with a NullPointerException via
 * checkNotNullFromProvides.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideNonAuthenticatedHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  public NetworkModule_ProvideNonAuthenticatedHttpClientFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached, so each call fetches a builder and asks the module anew.
    return provideNonAuthenticatedHttpClient(module, httpClientBuilderProvider.get());
  }

  public static NetworkModule_ProvideNonAuthenticatedHttpClientFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider) {
    return new NetworkModule_ProvideNonAuthenticatedHttpClientFactory(module, httpClientBuilderProvider);
  }

  public static OkHttpClient provideNonAuthenticatedHttpClient(NetworkModule instance,
      OkHttpClient.Builder httpClientBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.provideNonAuthenticatedHttpClient(httpClientBuilder));
  }
}
