/*
 * Builds UserMedicationSync objects for dependency injection from three providers: context, sync
 * scope and PatternService. Each get() call takes one value from each provider and passes them to
 * newInstance in that order. create mirrors the constructor. newInstance lets a caller that
 * already holds the three values build the object without providers.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UserMedicationSync_Factory implements Factory<UserMedicationSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternService> patternServiceProvider;

  public UserMedicationSync_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider, Provider<PatternService> patternServiceProvider) {
    this.contextProvider = contextProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  @Override
  public UserMedicationSync get() {
    // Each call asks every provider again, so reuse of a scope or service across results is
    // decided by provider scoping.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), patternServiceProvider.get());
  }

  public static UserMedicationSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider, Provider<PatternService> patternServiceProvider) {
    return new UserMedicationSync_Factory(contextProvider, syncScopeProvider, patternServiceProvider);
  }

  public static UserMedicationSync newInstance(Context context, CoroutineScope syncScope,
      PatternService patternService) {
    return new UserMedicationSync(context, syncScope, patternService);
  }
}
