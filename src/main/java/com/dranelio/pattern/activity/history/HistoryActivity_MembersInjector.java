/*
 * Assigns ten dependencies into a HistoryActivity: an HTTP client, a service, a Jackson
 * ObjectMapper, task and sync stores, an analytics logger and a HomeActivityLauncher. The
 * constructor or create keeps one Provider per dependency. injectMembers asks each Provider for
 * its value once, in the order the fields are declared, and hands it to the matching static
 * setter. Unlike the food log and heart rate injectors, every setter used here belongs to this
 * class, so no field is filled through another injector.
 */
package com.dranelio.pattern.activity.history;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.feature.home.HomeActivityLauncher;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
  /**
   * Only the Provider is kept, so the client and every other dependency are fetched anew on each
   * injectMembers call.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<HomeActivityLauncher> homeActivityLauncherProvider;

  /**
   * Stores the ten providers unchecked; nothing is fetched until injectMembers runs.
   */
  public HistoryActivity_MembersInjector(Provider<OkHttpClient> httpClientProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<PlanSync> planSyncProvider,
      Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeActivityLauncher> homeActivityLauncherProvider) {
    this.httpClientProvider = httpClientProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.planSyncProvider = planSyncProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.homeActivityLauncherProvider = homeActivityLauncherProvider;
  }

  /**
   * Static factory that passes its providers to the constructor unchanged and in the same order.
   */
  public static MembersInjector<HistoryActivity> create(
      Provider<OkHttpClient> httpClientProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<PlanSync> planSyncProvider,
      Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeActivityLauncher> homeActivityLauncherProvider) {
    return new HistoryActivity_MembersInjector(httpClientProvider, patternServiceProvider, objectMapperProvider, taskStoreProvider, taskUpdaterProvider, planSyncProvider, userSyncProvider, groupMemberSyncProvider, analyticsLoggerProvider, homeActivityLauncherProvider);
  }

  /**
   * Calls get once per provider per call. A provider that throws stops injection at that point: if
   * the ObjectMapper provider fails, httpClient and patternService are already set, but
   * objectMapper and the seven fields after it stay unassigned.
   */
  @Override
  public void injectMembers(HistoryActivity instance) {
    injectHttpClient(instance, httpClientProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectHomeActivityLauncher(instance, homeActivityLauncherProvider.get());
  }

  /**
   * The Named qualifier marks the expected OkHttpClient as the one bound under
   * downloadProgressTracking. The setter itself checks nothing and stores whatever client it is
   * given.
   */
  @Named("downloadProgressTracking")
  public static void injectHttpClient(HistoryActivity instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void injectPatternService(HistoryActivity instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectObjectMapper(HistoryActivity instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }

  /**
   * Like the other setters, this one assigns a non-private field directly, so it can also be
   * called on its own to give an activity a TaskStore without a Provider.
   */
  public static void injectTaskStore(HistoryActivity instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(HistoryActivity instance, TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectPlanSync(HistoryActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectUserSync(HistoryActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(HistoryActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectAnalyticsLogger(HistoryActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  /**
   * This is the last setter injectMembers calls, so homeActivityLauncher is the final field filled
   * and is set only if every earlier get succeeded.
   */
  public static void injectHomeActivityLauncher(HistoryActivity instance,
      HomeActivityLauncher homeActivityLauncher) {
    instance.homeActivityLauncher = homeActivityLauncher;
  }
}
