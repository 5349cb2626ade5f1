/*
 * Supplies the okhttp3 Interceptor that NetworkModule.provideAuthenticationInterceptor builds from
 * an Android Context and a SessionHolder. get() pulls a context and a session holder from its
 * providers and passes them, with the module fixed at construction, to the static provide method.
 * An Interceptor is also the second input of the authenticated and download HTTP client factories
 * in this package.
 */
package com.dranelio.pattern.network;

import android.content.Context;

import com.dranelio.pattern.auth.SessionHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideAuthenticationInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  public NetworkModule_ProvideAuthenticationInterceptorFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<SessionHolder> sessionHolderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionHolderProvider = sessionHolderProvider;
  }

  @Override
  public Interceptor get() {
    return provideAuthenticationInterceptor(module, contextProvider.get(), sessionHolderProvider.get());
  }

  public static NetworkModule_ProvideAuthenticationInterceptorFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<SessionHolder> sessionHolderProvider) {
    return new NetworkModule_ProvideAuthenticationInterceptorFactory(module, contextProvider, sessionHolderProvider);
  }

  public static Interceptor provideAuthenticationInterceptor(NetworkModule instance,
      Context context, SessionHolder sessionHolder) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationInterceptor(context, sessionHolder));
  }
}
