/*
 * Assigns two fields of a ThemeViewModel, its GroupMemberStore and its
 * ThemeOverlayLifecycleListener, from providers captured when the injector is built. injectMembers
 * reads the providers in that order and passes each value to a static setter that only stores it
 * in the field.
 */
package com.dranelio.pattern.feature.debugger;

import com.dranelio.pattern.lifecycle.ThemeOverlayLifecycleListener;
import com.dranelio.pattern.persistence.GroupMemberStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ThemeViewModel_MembersInjector implements MembersInjector<ThemeViewModel> {
  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<ThemeOverlayLifecycleListener> themeOverlayLifecycleListenerProvider;

  public ThemeViewModel_MembersInjector(Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<ThemeOverlayLifecycleListener> themeOverlayLifecycleListenerProvider) {
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.themeOverlayLifecycleListenerProvider = themeOverlayLifecycleListenerProvider;
  }

  public static MembersInjector<ThemeViewModel> create(
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<ThemeOverlayLifecycleListener> themeOverlayLifecycleListenerProvider) {
    return new ThemeViewModel_MembersInjector(groupMemberStoreProvider, themeOverlayLifecycleListenerProvider);
  }

  /**
   * The group member store is fetched and set before the listener is requested. If obtaining the
   * listener throws, the view model keeps the new store and its listener field stays unchanged.
   */
  @Override
  public void injectMembers(ThemeViewModel instance) {
    injectGroupMemberStore(instance, groupMemberStoreProvider.get());
    injectThemeOverlayLifecycleListener(instance, themeOverlayLifecycleListenerProvider.get());
  }

  public static void injectGroupMemberStore(ThemeViewModel instance,
      GroupMemberStore groupMemberStore) {
    instance.groupMemberStore = groupMemberStore;
  }

  /**
   * Stores the given listener as is, including null, and takes no other action on it.
   */
  public static void injectThemeOverlayLifecycleListener(ThemeViewModel instance,
      ThemeOverlayLifecycleListener themeOverlayLifecycleListener) {
    instance.themeOverlayLifecycleListener = themeOverlayLifecycleListener;
  }
}
