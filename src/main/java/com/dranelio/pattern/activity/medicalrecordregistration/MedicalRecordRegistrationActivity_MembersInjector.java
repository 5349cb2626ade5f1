/*
 * Fills the injectable fields of a MedicalRecordRegistrationActivity from Dagger providers. The
 * constructor or create stores the providers, and each injectMembers call fetches values from them
 * and writes them into the given activity. The task store, task updater, measurement updater and
 * analytics logger go through TaskCompletionActivity_MembersInjector's static helpers. The service
 * and group member store go through this class's own helpers. Nothing is fetched until
 * injectMembers runs.
 */
package com.dranelio.pattern.activity.medicalrecordregistration;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberStore;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Injects MedicalRecordRegistrationActivity. The fields it shares with TaskCompletionActivity
 * are set through that class's injector helpers, and only patternService and groupMemberStore are
 * written here.
 */
public final class MedicalRecordRegistrationActivity_MembersInjector implements MembersInjector<MedicalRecordRegistrationActivity> {
  /**
   * Providers are kept instead of values so each injectMembers call asks for a value again;
   * whether that is a new object or a shared one depends on how the provider is scoped.
   */
  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<PatternService> patternServiceProvider;

  /**
   * Only stores the providers; no provider is called here, so building the injector creates none
   * of the dependencies.
   */
  public MedicalRecordRegistrationActivity_MembersInjector(
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<PatternService> patternServiceProvider) {
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  /**
   * Static entry point taking the providers in the constructor's order; each call returns a new
   * injector rather than a cached one.
   */
  public static MembersInjector<MedicalRecordRegistrationActivity> create(
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<PatternService> patternServiceProvider) {
    return new MedicalRecordRegistrationActivity_MembersInjector(groupMemberStoreProvider, taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, applicationScopeProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(MedicalRecordRegistrationActivity instance) {
    // The writes for the fields declared by TaskCompletionActivity are defined in that class's
    // injector and reused here.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    // If a provider throws, injection stops part way and the fields after it stay unset; because
    // of this order, the task-related fields are already written by then.
    injectPatternService(instance, patternServiceProvider.get());
    injectGroupMemberStore(instance, groupMemberStoreProvider.get());
  }

  /**
   * Public and static so other code can set this field directly; the annotation records the exact
   * field it writes, and a null argument is stored as is.
   */
  @InjectedFieldSignature("com.dranelio.pattern.activity.medicalrecordregistration.MedicalRecordRegistrationActivity.patternService")
  public static void injectPatternService(MedicalRecordRegistrationActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  /**
   * Plain field write with no check, like injectPatternService; calling it again replaces the
   * previous store.
   */
  @InjectedFieldSignature("com.dranelio.pattern.activity.medicalrecordregistration.MedicalRecordRegistrationActivity.groupMemberStore")
  public static void injectGroupMemberStore(MedicalRecordRegistrationActivity instance,
      GroupMemberStore groupMemberStore) {
    instance.groupMemberStore = groupMemberStore;
  }
}
