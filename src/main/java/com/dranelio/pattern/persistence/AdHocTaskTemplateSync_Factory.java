/*
 * Builds AdHocTaskTemplateSync objects for Dagger from five dependencies: an Android Context, a
 * CoroutineScope, a PatternDatabaseHelper, a PatternService and a GroupMemberSync. The factory
 * stores a Provider for each, and every get() resolves all five and passes them to newInstance,
 * which calls the constructor. Nothing is cached here, so each get() yields a new sync object
 * unless the graph wraps this factory in a scoped provider.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AdHocTaskTemplateSync_Factory implements Factory<AdHocTaskTemplateSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public AdHocTaskTemplateSync_Factory(Provider<Context> contextProvider,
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
  public AdHocTaskTemplateSync get() {
    // Providers are resolved left to right in constructor order. If one throws, the later
    // providers are never asked and no object is built.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberSyncProvider.get());
  }

  public static AdHocTaskTemplateSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new AdHocTaskTemplateSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider, groupMemberSyncProvider);
  }

  /**
   * This takes ready-made dependencies, so a sync object can be built without any Provider.
   */
  public static AdHocTaskTemplateSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService,
      GroupMemberSync groupMemberSync) {
    return new AdHocTaskTemplateSync(context, syncScope, databaseHelper, patternService, groupMemberSync);
  }
}
