/*
 * Creates PlanSync objects for Dagger from the same five dependencies as message syncing: context,
 * coroutine scope, database helper, network service and GroupMemberSync. Providers are stored at
 * construction and only read in get, which pulls each once and forwards them to newInstance. That
 * static method is the one place PlanSync is constructed, and it builds a new object per call.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PlanSync_Factory implements Factory<PlanSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  /**
   * GroupMemberSync is fetched through a provider at get time, so wiring this factory does not
   * force a GroupMemberSync to exist yet.
   */
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public PlanSync_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.contextProvider = contextProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  @Override
  public PlanSync get() {
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberSyncProvider.get());
  }

  public static PlanSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new PlanSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider, groupMemberSyncProvider);
  }

  /**
   * Callers that already hold all five values can use this directly. The parameters are positional
   * and must follow the PlanSync constructor order.
   */
  public static PlanSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService,
      GroupMemberSync groupMemberSync) {
    return new PlanSync(context, syncScope, databaseHelper, patternService, groupMemberSync);
  }
}
