/*
 * Fills the ObjectMapper, ServerStateSynchronizer and WorkManager fields of
 * PatternFirebaseMessagingService for Dagger's members injection. create stores one Provider per
 * dependency, and injectMembers resolves them in that order and passes each result to a static
 * setter that assigns the field directly. Android constructs the service itself, so its
 * dependencies arrive through these field writes after construction rather than through a
 * constructor.
 */
package com.dranelio.pattern.notification;

import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.ServerStateSynchronizer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatternFirebaseMessagingService_MembersInjector implements MembersInjector<PatternFirebaseMessagingService> {
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ServerStateSynchronizer> serverStateSynchronizerProvider;

  private final Provider<WorkManager> workManagerProvider;

  public PatternFirebaseMessagingService_MembersInjector(
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ServerStateSynchronizer> serverStateSynchronizerProvider,
      Provider<WorkManager> workManagerProvider) {
    this.objectMapperProvider = objectMapperProvider;
    this.serverStateSynchronizerProvider = serverStateSynchronizerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  public static MembersInjector<PatternFirebaseMessagingService> create(
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ServerStateSynchronizer> serverStateSynchronizerProvider,
      Provider<WorkManager> workManagerProvider) {
    return new PatternFirebaseMessagingService_MembersInjector(objectMapperProvider, serverStateSynchronizerProvider, workManagerProvider);
  }

  @Override
  public void injectMembers(PatternFirebaseMessagingService instance) {
    // Until this method runs, the three fields hold null. Any code in the service that reads them
    // must therefore run after injection.
    injectObjectMapper(instance, objectMapperProvider.get());
    injectServerStateSynchronizer(instance, serverStateSynchronizerProvider.get());
    // If one provider throws, the fields after it stay unset, because the calls run one after
    // another.
    injectWorkManager(instance, workManagerProvider.get());
  }

  /**
   * These static setters can be called on their own with any instance and any value. They write
   * package-visible fields, which is why they sit in the same package as the service.
   */
  public static void injectObjectMapper(PatternFirebaseMessagingService instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }

  public static void injectServerStateSynchronizer(PatternFirebaseMessagingService instance,
      ServerStateSynchronizer serverStateSynchronizer) {
    instance.serverStateSynchronizer = serverStateSynchronizer;
  }

  public static void injectWorkManager(PatternFirebaseMessagingService instance,
      WorkManager workManager) {
    instance.workManager = workManager;
  }
}
