/*
 * Supplies MessageSync objects for Dagger from context, a coroutine scope, the database helper,
 * the network service and a GroupMemberSync. Construction only records providers, so none of the
 * five dependencies is built until get is called. Each get resolves them in parameter order and
 * routes them through newInstance, the sole caller of the MessageSync constructor.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class MessageSync_Factory implements Factory<MessageSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  /**
   * Holding GroupMemberSync behind a provider means it is resolved only when a MessageSync is
   * requested, not when this factory is created.
   */
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public MessageSync_Factory(Provider<Context> contextProvider,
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
  public MessageSync get() {
    // One get call yields one new MessageSync. A failure in any provider propagates, and no object
    // is returned.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberSyncProvider.get());
  }

  public static MessageSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new MessageSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider, groupMemberSyncProvider);
  }

  public static MessageSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService,
      GroupMemberSync groupMemberSync) {
    return new MessageSync(context, syncScope, databaseHelper, patternService, groupMemberSync);
  }
}
