/*
 * Builds AdHocChatSync objects for dependency injection. The four providers are held from
 * construction, and each get() call takes one value from every provider and passes them to
 * newInstance in a fixed order: context, scope, service, storage. create and the public
 * constructor are two equal ways to build the factory. newInstance lets a caller that already
 * holds all four dependencies skip the providers entirely.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AdHocChatSync_Factory implements Factory<AdHocChatSync> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  public AdHocChatSync_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider, Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider) {
    this.contextProvider = contextProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.secureStorageProvider = secureStorageProvider;
  }

  @Override
  public AdHocChatSync get() {
    // Every provider is queried again on each call, so whether two results share a context, scope,
    // service or storage depends on how each provider is scoped, not on anything kept in this
    // factory.
    return newInstance(contextProvider.get(), syncScopeProvider.get(), patternServiceProvider.get(), secureStorageProvider.get());
  }

  public static AdHocChatSync_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> syncScopeProvider, Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider) {
    return new AdHocChatSync_Factory(contextProvider, syncScopeProvider, patternServiceProvider, secureStorageProvider);
  }

  public static AdHocChatSync newInstance(Context context, CoroutineScope syncScope,
      PatternService patternService, SecureStorage secureStorage) {
    return new AdHocChatSync(context, syncScope, patternService, secureStorage);
  }
}
