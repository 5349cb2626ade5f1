/*
 * Creates PushNotificationLogger instances from a DebuggerDatabaseConnection and an application
 * CoroutineScope, the same two dependencies that InAppLogger_Factory takes. get() resolves the
 * connection provider and then the scope provider, and newInstance always constructs a new logger
 * from them. create() and the constructor only store the providers, so nothing is requested until
 * get().
 */
package com.dranelio.pattern.notification;

import com.dranelio.pattern.persistence.DebuggerDatabaseConnection;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PushNotificationLogger_Factory implements Factory<PushNotificationLogger> {
  private final Provider<DebuggerDatabaseConnection> debuggerDatabaseConnectionProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public PushNotificationLogger_Factory(
      Provider<DebuggerDatabaseConnection> debuggerDatabaseConnectionProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.debuggerDatabaseConnectionProvider = debuggerDatabaseConnectionProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public PushNotificationLogger get() {
    return newInstance(debuggerDatabaseConnectionProvider.get(), applicationScopeProvider.get());
  }

  public static PushNotificationLogger_Factory create(
      Provider<DebuggerDatabaseConnection> debuggerDatabaseConnectionProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new PushNotificationLogger_Factory(debuggerDatabaseConnectionProvider, applicationScopeProvider);
  }

  public static PushNotificationLogger newInstance(
      DebuggerDatabaseConnection debuggerDatabaseConnection, CoroutineScope applicationScope) {
    // newInstance bypasses the providers, so a caller that already holds a connection and a scope
    // can build a logger directly.
    return new PushNotificationLogger(debuggerDatabaseConnection, applicationScope);
  }
}
