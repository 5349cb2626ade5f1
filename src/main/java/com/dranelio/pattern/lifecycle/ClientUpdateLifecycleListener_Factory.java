/*
 * Builds a ClientUpdateLifecycleListener around a WorkManager. get() asks the stored provider for
 * a WorkManager and passes it to newInstance, which calls the listener's constructor. No instance
 * is cached here, so each get() makes a new listener.
 */
package com.dranelio.pattern.lifecycle;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientUpdateLifecycleListener_Factory implements Factory<ClientUpdateLifecycleListener> {
  private final Provider<WorkManager> workManagerProvider;

  public ClientUpdateLifecycleListener_Factory(Provider<WorkManager> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ClientUpdateLifecycleListener get() {
    return newInstance(workManagerProvider.get());
  }

  public static ClientUpdateLifecycleListener_Factory create(
      Provider<WorkManager> workManagerProvider) {
    return new ClientUpdateLifecycleListener_Factory(workManagerProvider);
  }

  public static ClientUpdateLifecycleListener newInstance(WorkManager workManager) {
    return new ClientUpdateLifecycleListener(workManager);
  }
}
