/*
 * Builds a ServerSyncLifecycleListener around a ServerStateSynchronizer. get() takes a
 * synchronizer from the provider set at construction and passes it to newInstance, the one place
 * in this class that calls the listener's constructor. This factory keeps no built listener, so
 * each get() makes a fresh one, and sharing a single instance needs a caching wrapper outside it.
 */
package com.dranelio.pattern.lifecycle;

import com.dranelio.pattern.network.ServerStateSynchronizer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerSyncLifecycleListener_Factory implements Factory<ServerSyncLifecycleListener> {
  private final Provider<ServerStateSynchronizer> serverStateSynchronizerProvider;

  public ServerSyncLifecycleListener_Factory(
      Provider<ServerStateSynchronizer> serverStateSynchronizerProvider) {
    this.serverStateSynchronizerProvider = serverStateSynchronizerProvider;
  }

  @Override
  public ServerSyncLifecycleListener get() {
    return newInstance(serverStateSynchronizerProvider.get());
  }

  public static ServerSyncLifecycleListener_Factory create(
      Provider<ServerStateSynchronizer> serverStateSynchronizerProvider) {
    return new ServerSyncLifecycleListener_Factory(serverStateSynchronizerProvider);
  }

  public static ServerSyncLifecycleListener newInstance(
      ServerStateSynchronizer serverStateSynchronizer) {
    return new ServerSyncLifecycleListener(serverStateSynchronizer);
  }
}
