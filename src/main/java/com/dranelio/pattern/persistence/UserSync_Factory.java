/*
 * Supplies UserSync objects for Dagger from context, a coroutine scope, the database helper and
 * the network service. Unlike the group, message and plan sync factories, it needs neither secure
 * storage nor a GroupMemberSync. The providers are only stored until get, which resolves each once
 * in parameter order and passes them to newInstance for a newly constructed UserSync.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UserSync_Factory implements Factory<UserSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  public UserSync_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider) {
    this.contextProvider = contextProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  @Override
  public UserSync get() {
    // Each call constructs another UserSync, and this factory does not remember earlier results.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get());
  }

  public static UserSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider) {
    return new UserSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider);
  }

  /**
   * Takes four positional arguments in the UserSync constructor's order: context, scope, helper,
   * service.
   */
  public static UserSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService) {
    return new UserSync(context, syncScope, databaseHelper, patternService);
  }
}
