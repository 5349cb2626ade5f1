/*
 * Supplies an EcgUploadActivity, after it is constructed, with the persistence, task, network and
 * analytics objects it uses. The constructor keeps seven providers. injectMembers asks each
 * provider for a value in turn and passes it to a static setter that assigns the activity's field
 * directly. Nothing is checked or cached here, so every injectMembers call queries all providers
 * again and the values go in unchanged.
 */
package com.dranelio.pattern.activity.ecg;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgUploadActivity_MembersInjector implements MembersInjector<EcgUploadActivity> {
  private final Provider<UserSync> userSyncProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * Providers are stored as given with no null check. A null provider only fails later, with a
   * NullPointerException when injectMembers calls get on it.
   */
  public EcgUploadActivity_MembersInjector(Provider<UserSync> userSyncProvider,
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.userSyncProvider = userSyncProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  /**
   * Takes the same seven providers in the same order as the constructor and simply delegates to
   * it.
   */
  public static MembersInjector<EcgUploadActivity> create(Provider<UserSync> userSyncProvider,
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new EcgUploadActivity_MembersInjector(userSyncProvider, taskStoreProvider, taskUpdaterProvider, adHocTaskTemplateSyncProvider, adHocTaskFactoryProvider, patternServiceProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(EcgUploadActivity instance) {
    // Fields are filled in a fixed order, user sync first and analytics logger last. If any
    // provider's get throws, the fields before it stay set and the rest keep their prior values.
    injectUserSync(instance, userSyncProvider.get());
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * Each static setter writes the field directly, so the activity's field must be reachable from
   * this package, and a null instance throws a NullPointerException.
   */
  public static void injectUserSync(EcgUploadActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectTaskStore(EcgUploadActivity instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(EcgUploadActivity instance, TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectAdHocTaskTemplateSync(EcgUploadActivity instance,
      AdHocTaskTemplateSync adHocTaskTemplateSync) {
    instance.adHocTaskTemplateSync = adHocTaskTemplateSync;
  }

  public static void injectAdHocTaskFactory(EcgUploadActivity instance,
      AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }

  public static void injectPatternService(EcgUploadActivity instance,
      PatternService patternService) {
    // Like the other setters, this one stores whatever value it is given, null included, and
    // replaces any earlier value.
    instance.patternService = patternService;
  }

  public static void injectAnalyticsLogger(EcgUploadActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
