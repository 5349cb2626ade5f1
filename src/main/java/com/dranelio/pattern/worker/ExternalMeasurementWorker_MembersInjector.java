package com.dranelio.pattern.worker;

import com.dranelio.pattern.persistence.GroupMemberSync;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalMeasurementWorker_MembersInjector implements MembersInjector<ExternalMeasurementWorker> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  /**
   * Callers must follow this parameter order, which matches create and the field list: the three
   * base providers first, then the eight worker-specific ones.
   */
  public ExternalMeasurementWorker_MembersInjector(
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<UserSync> userSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.unverifiedMeasurementStoreProvider = unverifiedMeasurementStoreProvider;
    this.userSyncProvider = userSyncProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  public static MembersInjector<ExternalMeasurementWorker> create(
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<UserSync> userSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    // Passes the eleven providers through unchanged; none of them is resolved until injectMembers
    // runs.
    return new ExternalMeasurementWorker_MembersInjector(patternServiceProvider, databaseHelperProvider, objectMapperProvider, taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, unverifiedMeasurementStoreProvider, userSyncProvider, adHocTaskTemplateSyncProvider, adHocTaskFactoryProvider, groupMemberSyncProvider);
  }

  @Override
  public void injectMembers(ExternalMeasurementWorker instance) {
    // The inherited fields go through the BaseWorker_MembersInjector setters, so they are written
    // the same way as in that class; these three lines must stay in step with its method names.
    BaseWorker_MembersInjector.injectPatternService(instance, patternServiceProvider.get());
    BaseWorker_MembersInjector.injectDatabaseHelper(instance, databaseHelperProvider.get());
    BaseWorker_MembersInjector.injectObjectMapper(instance, objectMapperProvider.get());
    // Local fields follow in declaration order; if, say, the TaskUpdater provider throws, the
    // three base fields and taskStore are already set and the remaining six are not.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    injectUnverifiedMeasurementStore(instance, unverifiedMeasurementStoreProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
  }

  /**
   * Each static setter assigns one field directly with no null check, so passing null clears that
   * field.
   */
  public static void injectTaskStore(ExternalMeasurementWorker instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(ExternalMeasurementWorker instance,
      TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectStandaloneMeasurementUpdater(ExternalMeasurementWorker instance,
      StandaloneMeasurementUpdater standaloneMeasurementUpdater) {
    instance.standaloneMeasurementUpdater = standaloneMeasurementUpdater;
  }

  public static void injectUnverifiedMeasurementStore(ExternalMeasurementWorker instance,
      UnverifiedMeasurementStore unverifiedMeasurementStore) {
    instance.unverifiedMeasurementStore = unverifiedMeasurementStore;
  }

  public static void injectUserSync(ExternalMeasurementWorker instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectAdHocTaskTemplateSync(ExternalMeasurementWorker instance,
      AdHocTaskTemplateSync adHocTaskTemplateSync) {
    instance.adHocTaskTemplateSync = adHocTaskTemplateSync;
  }

  public static void injectAdHocTaskFactory(ExternalMeasurementWorker instance,
      AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }

  public static void injectGroupMemberSync(ExternalMeasurementWorker instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }
}
