/*
 * Injects six dependencies into the payment setup activity via Dagger's MembersInjector. Four of
 * them (task store, task updater, standalone measurement updater and analytics logger) are written
 * by the static setters of TaskCompletionActivity_MembersInjector, so those fields are set the
 * same way as on the task-completion activity. The user sync and network service fields are set by
 * this class's own setters. All six providers arrive through the constructor or create, and
 * injectMembers takes one value from each on every call.
 */
package com.dranelio.pattern.activity.payment;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentSetupActivity_MembersInjector implements MembersInjector<PaymentSetupActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * Unlike the four providers above, this provider and the service provider feed setters defined
   * in this class.
   */
  private final Provider<UserSync> userSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  public PaymentSetupActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<PaymentSetupActivity> create(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    return new PaymentSetupActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, userSyncProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(PaymentSetupActivity instance) {
    // The task-completion setters run first and this class's own two setters run last. If a get
    // throws partway, the shared fields may already be filled while userSync and patternService
    // are not.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  public static void injectUserSync(PaymentSetupActivity instance, UserSync userSync) {
    // The field is assigned directly with no null check, which requires userSync to be accessible
    // from this package.
    instance.userSync = userSync;
  }

  public static void injectPatternService(PaymentSetupActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
