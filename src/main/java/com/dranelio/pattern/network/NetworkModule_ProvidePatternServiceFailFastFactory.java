/*
 * Supplies a PatternService through NetworkModule.providePatternServiceFailFast rather than the
 * plain providePatternService method. The inputs are the same three: a client builder, a Retrofit
 * builder and an Interceptor, each taken from a provider. create() or the constructor stores the
 * module and the providers. get() resolves them and routes the call through the static helper,
 * which rejects a null result.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePatternServiceFailFastFactory implements Factory<PatternService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Provider for the interceptor that is forwarded unchanged to the fail-fast module method.
   */
  private final Provider<Interceptor> authInterceptorProvider;

  public NetworkModule_ProvidePatternServiceFailFastFactory(NetworkModule module,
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
    // Every call resolves the client builder, then the Retrofit builder, then the interceptor, and
    // asks the module for a new service.
    return providePatternServiceFailFast(module, httpClientBuilderProvider.get(), retrofitBuilderProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvidePatternServiceFailFastFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    return new NetworkModule_ProvidePatternServiceFailFastFactory(module, httpClientBuilderProvider, retrofitBuilderProvider, authInterceptorProvider);
  }

  /**
   * Lets callers that already hold the three dependencies obtain the service without going through
   * providers; the module still builds it.
   */
  public static PatternService providePatternServiceFailFast(NetworkModule instance,
      OkHttpClient.Builder httpClientBuilder, Retrofit.Builder retrofitBuilder,
      Interceptor authInterceptor) {
    // A null return from the module method becomes a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.providePatternServiceFailFast(httpClientBuilder, retrofitBuilder, authInterceptor));
  }
}
