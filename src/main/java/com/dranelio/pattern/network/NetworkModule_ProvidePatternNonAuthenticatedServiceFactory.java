/*
 * Supplies a PatternNonAuthenticatedService by passing an OkHttpClient.Builder and a
 * Retrofit.Builder, each drawn from its own provider, to
 * NetworkModule.providePatternNonAuthenticatedService. The constructor or create() only stores the
 * module and the two providers. Each get() then resolves both providers and routes the results
 * through the static helper, which rejects a null service.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePatternNonAuthenticatedServiceFactory implements Factory<PatternNonAuthenticatedService> {
  /**
   * Module instance whose provide method builds the service; it is kept for the factory's lifetime
   * and reused on every get().
   */
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public NetworkModule_ProvidePatternNonAuthenticatedServiceFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public PatternNonAuthenticatedService get() {
    // Java evaluates arguments left to right, so the client builder provider is asked before the
    // Retrofit builder provider on each call.
    return providePatternNonAuthenticatedService(module, httpClientBuilderProvider.get(), retrofitBuilderProvider.get());
  }

  public static NetworkModule_ProvidePatternNonAuthenticatedServiceFactory create(
      NetworkModule module, Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new NetworkModule_ProvidePatternNonAuthenticatedServiceFactory(module, httpClientBuilderProvider, retrofitBuilderProvider);
  }

  public static PatternNonAuthenticatedService providePatternNonAuthenticatedService(
      NetworkModule instance, OkHttpClient.Builder httpClientBuilder,
      Retrofit.Builder retrofitBuilder) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never hands out a null service.
    return Preconditions.checkNotNullFromProvides(instance.providePatternNonAuthenticatedService(httpClientBuilder, retrofitBuilder));
  }
}
