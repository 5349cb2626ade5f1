/*
 * Supplies the WorkManager from a NetworkModule instance and a context provider; get() reads the
 * context at call time and passes both to the static provideWorkManager, which callers can also
 * use directly without a factory.
 */
package com.dranelio.pattern.network;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to NetworkModule.provideWorkManager. A null result throws.
 */
public final class NetworkModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideWorkManagerFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(module, contextProvider.get());
  }

  public static NetworkModule_ProvideWorkManagerFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideWorkManagerFactory(module, contextProvider);
  }

  /**
   * Shared by get() and by callers holding their own module and context, so the null check runs on
   * both paths.
   */
  public static WorkManager provideWorkManager(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManager(context));
  }
}
