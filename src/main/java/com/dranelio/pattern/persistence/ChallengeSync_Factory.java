/*
 * Builds ChallengeSync objects for Dagger from a Context, a CoroutineScope, a
 * PatternDatabaseHelper, a PatternService and a GroupMemberSync. create stores one Provider for
 * each of the five, and get() resolves them and forwards the results to newInstance, which only
 * calls the ChallengeSync constructor. Construction has no other logic here, so any validation or
 * startup work belongs to ChallengeSync itself.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ChallengeSync_Factory implements Factory<ChallengeSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public ChallengeSync_Factory(Provider<Context> contextProvider,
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
  public ChallengeSync get() {
    // Each call makes a new ChallengeSync. Arguments are fetched in constructor order, and a
    // failing provider stops the rest from being asked.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberSyncProvider.get());
  }

  public static ChallengeSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new ChallengeSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider, groupMemberSyncProvider);
  }

  /**
   * The parameter order must match the ChallengeSync constructor exactly. get() relies on it when
   * forwarding the five resolved values.
   */
  public static ChallengeSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService,
      GroupMemberSync groupMemberSync) {
    return new ChallengeSync(context, syncScope, databaseHelper, patternService, groupMemberSync);
  }
}
