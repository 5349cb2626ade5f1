/*
 * Supplies the PatternService binding by handing an OkHttpClient.Builder, a Retrofit.Builder and
 * an Interceptor, each drawn from its own provider, to NetworkModule.providePatternService. The
 * constructor or create() captures the module and the three providers. Each get() resolves all
 * three and passes them to the static helper, which calls the module and refuses a null result.
 * The fail-fast and without-auto-retry factories have the same fields and flow and differ only in
 * which module method they call.
 */
package com.dranelio.pattern.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePatternServiceFactory implements Factory<PatternService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Interceptor passed to the module method along with the two builders; how it is attached to the
   * client is decided inside NetworkModule.
   */
  private final Provider<Interceptor> authInterceptorProvider;

  public NetworkModule_ProvidePatternServiceFactory(NetworkModule module,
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
    // The three providers are resolved in argument order on every call, and nothing is cached
    // here, so each call asks the module for a new service.
    return providePatternService(module, httpClientBuilderProvider.get(), retrofitBuilderProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvidePatternServiceFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<Interceptor> authInterceptorProvider) {
    return new NetworkModule_ProvidePatternServiceFactory(module, httpClientBuilderProvider, retrofitBuilderProvider, authInterceptorProvider);
  }

  public static PatternService providePatternService(NetworkModule instance,
      OkHttpClient.Builder httpClientBuilder, Retrofit.Builder retrofitBuilder,
      Interceptor authInterceptor) {
    // Throws NullPointerException if the module returns null instead of a service.
    return Preconditions.checkNotNullFromProvides(instance.providePatternService(httpClientBuilder, retrofitBuilder, authInterceptor));
  }
}
