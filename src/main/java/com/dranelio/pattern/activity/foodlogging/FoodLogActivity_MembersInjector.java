/*
 * Assigns ten dependencies into a FoodLogActivity's fields through Dagger's MembersInjector
 * contract. The constructor or create stores one Provider per dependency, and injectMembers then
 * takes one value from each Provider in a fixed order and writes it into the activity. The first
 * four values go through TaskCompletionActivity_MembersInjector's static setters, and the other
 * six go through this class's own setters. The injector keeps no state beyond its providers, so
 * one instance can inject many activities.
 */
package com.dranelio.pattern.activity.foodlogging;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.LargeStateStore;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.RecentFoodLogEntryStore;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FoodLogActivity_MembersInjector implements MembersInjector<FoodLogActivity> {
  /**
   * Each field holds a Provider rather than a value, so nothing is fetched when the injector is
   * built, and every injectMembers call asks each provider for its value again.
   */
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<RecentFoodLogEntryStore> recentFoodLogEntryStoreProvider;

  private final Provider<LargeStateStore> largeStateStoreProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Stores the ten providers as given, with no null checks, so a missing provider fails only
   * later, when injectMembers calls get on it.
   */
  public FoodLogActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider,
      Provider<UserSync> userSyncProvider,
      Provider<RecentFoodLogEntryStore> recentFoodLogEntryStoreProvider,
      Provider<LargeStateStore> largeStateStoreProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.planSyncProvider = planSyncProvider;
    this.userSyncProvider = userSyncProvider;
    this.recentFoodLogEntryStoreProvider = recentFoodLogEntryStoreProvider;
    this.largeStateStoreProvider = largeStateStoreProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Static factory that passes its ten providers to the constructor unchanged and in the same
   * order.
   */
  public static MembersInjector<FoodLogActivity> create(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider,
      Provider<UserSync> userSyncProvider,
      Provider<RecentFoodLogEntryStore> recentFoodLogEntryStoreProvider,
      Provider<LargeStateStore> largeStateStoreProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new FoodLogActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, patternServiceProvider, planSyncProvider, userSyncProvider, recentFoodLogEntryStoreProvider, largeStateStoreProvider, applicationScopeProvider);
  }

  /**
   * Calls get on each provider once, top to bottom, and assigns the result straight away. If a get
   * throws, every field after it stays unassigned. A null from a provider is stored as null.
   */
  @Override
  public void injectMembers(FoodLogActivity instance) {
    // The task store, task updater, measurement updater and analytics logger are set through
    // TaskCompletionActivity_MembersInjector's setters, which accept this FoodLogActivity, so
    // those fields are filled by the same code that fills them in a TaskCompletionActivity.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    // From here on, the setters are this class's own and write fields that FoodLogActivity
    // declares as reachable from this package.
    injectPatternService(instance, patternServiceProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectRecentFoodLogEntryStore(instance, recentFoodLogEntryStoreProvider.get());
    injectLargeStateStore(instance, largeStateStoreProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  /**
   * Each static setter only assigns one field and checks nothing. Because the setters are public,
   * other injectors can call them the same way this class calls
   * TaskCompletionActivity_MembersInjector's setters.
   */
  public static void injectPatternService(FoodLogActivity instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectPlanSync(FoodLogActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectUserSync(FoodLogActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectRecentFoodLogEntryStore(FoodLogActivity instance,
      RecentFoodLogEntryStore recentFoodLogEntryStore) {
    instance.recentFoodLogEntryStore = recentFoodLogEntryStore;
  }

  public static void injectLargeStateStore(FoodLogActivity instance,
      LargeStateStore largeStateStore) {
    instance.largeStateStore = largeStateStore;
  }

  public static void injectApplicationScope(FoodLogActivity instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
