/*
 * Builds GroupMemberGoalSync objects for Dagger from a Context, a CoroutineScope, a
 * PatternDatabaseHelper, a PatternService and a GroupMemberSync, the same five types ChallengeSync
 * and AdHocTaskTemplateSync take. create keeps a Provider for each, and get() resolves all five
 * and passes them to newInstance, which calls the constructor. Sharing one GroupMemberSync among
 * these objects depends on how that binding is scoped, not on this factory.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GroupMemberGoalSync_Factory implements Factory<GroupMemberGoalSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public GroupMemberGoalSync_Factory(Provider<Context> contextProvider,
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
  public GroupMemberGoalSync get() {
    // Each call yields a new object from fresh provider results. Arguments are resolved left to
    // right, and a throwing provider stops the rest.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberSyncProvider.get());
  }

  public static GroupMemberGoalSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new GroupMemberGoalSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider, groupMemberSyncProvider);
  }

  /**
   * This builds the object directly from supplied dependencies. Its parameter order must stay
   * matched to the GroupMemberGoalSync constructor.
   */
  public static GroupMemberGoalSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService,
      GroupMemberSync groupMemberSync) {
    return new GroupMemberGoalSync(context, syncScope, databaseHelper, patternService, groupMemberSync);
  }
}
