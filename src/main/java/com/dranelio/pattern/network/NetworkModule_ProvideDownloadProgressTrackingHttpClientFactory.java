/*
 * Supplies an OkHttpClient from NetworkModule.provideDownloadProgressTrackingHttpClient. It takes
 * the same two inputs as the authenticated client factory, an OkHttpClient.Builder and an
 * Interceptor, and differs only in which module method receives them. get() requests the builder
 * and then the interceptor from its providers, and hands both, with the stored module, to the
 * static provide method.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideDownloadProgressTrackingHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<Interceptor> authInterceptorProvider;

  public NetworkModule_ProvideDownloadProgressTrackingHttpClientFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideDownloadProgressTrackingHttpClient(module, httpClientBuilderProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvideDownloadProgressTrackingHttpClientFactory create(
      NetworkModule module, Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideDownloadProgressTrackingHttpClientFactory(module, httpClientBuilderProvider, authInterceptorProvider);
  }

  public static OkHttpClient provideDownloadProgressTrackingHttpClient(NetworkModule instance,
      OkHttpClient.Builder httpClientBuilder, Interceptor authInterceptor) {
    // The module's result passes through checkNotNullFromProvides, so a null client becomes a
    // NullPointerException. A non-null result is returned unchanged and is not kept by this
    // factory.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadProgressTrackingHttpClient(httpClientBuilder, authInterceptor));
  }
}
