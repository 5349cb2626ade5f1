/*
 * Creates InAppLogger instances from a DebuggerDatabaseConnection and the CoroutineScope passed in
 * as the application scope. Both providers are resolved inside get(), once per call. newInstance
 * always builds a fresh InAppLogger, so whether loggers share the connection or the scope is
 * decided by those providers, not here. PushNotificationLogger_Factory takes the same pair of
 * dependencies.
 */
package com.dranelio.pattern.log;

import com.dranelio.pattern.persistence.DebuggerDatabaseConnection;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class InAppLogger_Factory implements Factory<InAppLogger> {
  private final Provider<DebuggerDatabaseConnection> debuggerDatabaseConnectionProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public InAppLogger_Factory(
      Provider<DebuggerDatabaseConnection> debuggerDatabaseConnectionProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.debuggerDatabaseConnectionProvider = debuggerDatabaseConnectionProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public InAppLogger get() {
    return newInstance(debuggerDatabaseConnectionProvider.get(), applicationScopeProvider.get());
  }

  public static InAppLogger_Factory create(
      Provider<DebuggerDatabaseConnection> debuggerDatabaseConnectionProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new InAppLogger_Factory(debuggerDatabaseConnectionProvider, applicationScopeProvider);
  }

  public static InAppLogger newInstance(DebuggerDatabaseConnection debuggerDatabaseConnection,
      CoroutineScope applicationScope) {
    return new InAppLogger(debuggerDatabaseConnection, applicationScope);
  }
}
