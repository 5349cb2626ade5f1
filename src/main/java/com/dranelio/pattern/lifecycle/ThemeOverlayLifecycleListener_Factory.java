/*
 * Builds a ThemeOverlayLifecycleListener from a GroupMemberSync and a CoroutineScope. get() asks
 * both stored providers, the group member sync first and then the scope, and passes the pair to
 * newInstance. newInstance calls the listener's constructor with them in that same order.
 */
package com.dranelio.pattern.lifecycle;

import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ThemeOverlayLifecycleListener_Factory implements Factory<ThemeOverlayLifecycleListener> {
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ThemeOverlayLifecycleListener_Factory(
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<CoroutineScope> scopeProvider) {
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ThemeOverlayLifecycleListener get() {
    // Each call yields a new listener, since nothing is kept between calls and both providers are
    // queried again every time.
    return newInstance(groupMemberSyncProvider.get(), scopeProvider.get());
  }

  public static ThemeOverlayLifecycleListener_Factory create(
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<CoroutineScope> scopeProvider) {
    return new ThemeOverlayLifecycleListener_Factory(groupMemberSyncProvider, scopeProvider);
  }

  public static ThemeOverlayLifecycleListener newInstance(GroupMemberSync groupMemberSync,
      CoroutineScope scope) {
    return new ThemeOverlayLifecycleListener(groupMemberSync, scope);
  }
}
