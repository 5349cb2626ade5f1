/*
 * Supplies a PatternService through NetworkModule.providePatternServiceWithoutAutoRetry. It takes
 * the same client builder, Retrofit builder and Interceptor inputs as the other PatternService
 * factories. The module and the three providers are captured at construction. Each get() resolves
 * the providers and delegates to the static helper, which calls the module method and rejects a
 * null result. Whatever distinguishes this service from the other PatternService variants is
 * configured inside that module method, not here.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePatternServiceWithoutAutoRetryFactory implements Factory<PatternService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Interceptor forwarded to the module method together with both builders.
   */
  private final Provider<Interceptor> authInterceptorProvider;

  public NetworkModule_ProvidePatternServiceWithoutAutoRetryFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public PatternService get() {
    // Providers are asked in argument order on each call, so a maintainer relying on side effects
    // in a provider sees the client builder resolved first.
    return providePatternServiceWithoutAutoRetry(module, httpClientBuilderProvider.get(), retrofitBuilderProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvidePatternServiceWithoutAutoRetryFactory create(
      NetworkModule module, Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    return new NetworkModule_ProvidePatternServiceWithoutAutoRetryFactory(module, httpClientBuilderProvider, retrofitBuilderProvider, authInterceptorProvider);
  }

  /**
   * Static path for callers that already hold resolved dependencies; it performs the same null
   * check as get().
   */
  public static PatternService providePatternServiceWithoutAutoRetry(NetworkModule instance,
      OkHttpClient.Builder httpClientBuilder, Retrofit.Builder retrofitBuilder,
      Interceptor authInterceptor) {
    // Throws NullPointerException when the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.providePatternServiceWithoutAutoRetry(httpClientBuilder, retrofitBuilder, authInterceptor));
  }
}
