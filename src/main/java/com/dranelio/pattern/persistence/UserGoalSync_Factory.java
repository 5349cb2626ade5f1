/*
 * Builds UserGoalSync objects for dependency injection. The providers for context, sync scope,
 * PatternDatabaseHelper and PatternService are kept from construction. Each get() call draws one
 * fresh value from each provider and hands them to newInstance in that order. create mirrors the
 * constructor. newInstance serves callers that already hold the dependencies and need no
 * providers.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UserGoalSync_Factory implements Factory<UserGoalSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  public UserGoalSync_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider) {
    this.contextProvider = contextProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  @Override
  public UserGoalSync get() {
    // Providers are read on every call, so sharing of the database helper or scope between results
    // depends on the providers' scoping, not on this factory.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get());
  }

  public static UserGoalSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider) {
    return new UserGoalSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider);
  }

  public static UserGoalSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService) {
    return new UserGoalSync(context, syncScope, databaseHelper, patternService);
  }
}
