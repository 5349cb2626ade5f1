/*
 * Builds GroupChatSync objects for Dagger from a Context, a CoroutineScope, a PatternService, a
 * SecureStorage and a GroupMemberSync. Unlike the other sync factories in this package that take
 * five dependencies, it takes SecureStorage where they take a PatternDatabaseHelper. Each get()
 * resolves the five Providers in constructor order and passes the results to newInstance, which
 * calls the constructor.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GroupChatSync_Factory implements Factory<GroupChatSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public GroupChatSync_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.contextProvider = contextProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  @Override
  public GroupChatSync get() {
    // A new GroupChatSync is made on every call. If one provider throws, the providers after it
    // are skipped.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), patternServiceProvider.get(), secureStorageProvider.get(), groupMemberSyncProvider.get());
  }

  public static GroupChatSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new GroupChatSync_Factory(contextProvider, syncScopeProvider, patternServiceProvider, secureStorageProvider, groupMemberSyncProvider);
  }

  /**
   * Callers that already hold the five dependencies can build a GroupChatSync here directly. The
   * argument order must stay in step with the constructor.
   */
  public static GroupChatSync newInstance(Context context, CoroutineScope syncScope,
      PatternService patternService, SecureStorage secureStorage,
      GroupMemberSync groupMemberSync) {
    return new GroupChatSync(context, syncScope, patternService, secureStorage, groupMemberSync);
  }
}
