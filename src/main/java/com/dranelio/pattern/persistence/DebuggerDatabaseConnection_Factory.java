/*
 * Supplies DebuggerDatabaseConnection instances to a Dagger graph from an Android Context provider
 * and a coroutine scope provider. get reads both providers on each call and hands the values to
 * newInstance, which runs the connection's constructor. create and the constructor only store the
 * providers.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DebuggerDatabaseConnection_Factory implements Factory<DebuggerDatabaseConnection> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public DebuggerDatabaseConnection_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.contextProvider = contextProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public DebuggerDatabaseConnection get() {
    return newInstance(contextProvider.get(), applicationScopeProvider.get());
  }

  public static DebuggerDatabaseConnection_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new DebuggerDatabaseConnection_Factory(contextProvider, applicationScopeProvider);
  }

  /**
   * Usable without providers when the context and scope are already at hand.
   */
  public static DebuggerDatabaseConnection newInstance(Context context,
      CoroutineScope applicationScope) {
    return new DebuggerDatabaseConnection(context, applicationScope);
  }
}
