/*
 * Supplies an OkHttpClient by delegating to NetworkModule.provideAuthenticatedHttpClient with an
 * OkHttpClient.Builder and an Interceptor. get() draws both from the providers held since
 * construction and passes them, with the stored module, to the static provide method. That method
 * wraps the module's result in Preconditions.checkNotNullFromProvides, so a null client surfaces
 * here as a NullPointerException instead of reaching callers.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAuthenticatedHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<Interceptor> authInterceptorProvider;

  public NetworkModule_ProvideAuthenticatedHttpClientFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is requested before the interceptor. This class adds nothing to the module's
    // result except the null check.
    return provideAuthenticatedHttpClient(module, httpClientBuilderProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvideAuthenticatedHttpClientFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideAuthenticatedHttpClientFactory(module, httpClientBuilderProvider, authInterceptorProvider);
  }

  public static OkHttpClient provideAuthenticatedHttpClient(NetworkModule instance,
      OkHttpClient.Builder httpClientBuilder, Interceptor authInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticatedHttpClient(httpClientBuilder, authInterceptor));
  }
}
