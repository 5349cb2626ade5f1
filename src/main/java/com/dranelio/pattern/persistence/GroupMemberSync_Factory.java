/*
 * Builds GroupMemberSync objects for Dagger from five providers: context, a coroutine scope, the
 * database helper, the network service and secure storage. The constructor and create only store
 * the providers, and nothing is resolved until get runs. get pulls one value from each provider
 * and hands them to newInstance, the single place that calls the GroupMemberSync constructor, so
 * every get call constructs a fresh object.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GroupMemberSync_Factory implements Factory<GroupMemberSync> {
  /**
   * Providers are held rather than values, so each dependency is fetched when get is called, not
   * when the factory is wired.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  public GroupMemberSync_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider) {
    this.contextProvider = contextProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.secureStorageProvider = secureStorageProvider;
  }

  @Override
  public GroupMemberSync get() {
    // Providers are queried left to right in constructor-parameter order. An exception from any of
    // them stops the call before a GroupMemberSync exists.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), databaseHelperProvider.get(), patternServiceProvider.get(), secureStorageProvider.get());
  }

  public static GroupMemberSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider) {
    return new GroupMemberSync_Factory(contextProvider, syncScopeProvider, databaseHelperProvider, patternServiceProvider, secureStorageProvider);
  }

  /**
   * Arguments are positional and must follow the GroupMemberSync constructor order of context,
   * scope, helper, service, storage, the same sequence get uses.
   */
  public static GroupMemberSync newInstance(Context context, CoroutineScope syncScope,
      PatternDatabaseHelper databaseHelper, PatternService patternService,
      SecureStorage secureStorage) {
    return new GroupMemberSync(context, syncScope, databaseHelper, patternService, secureStorage);
  }
}
