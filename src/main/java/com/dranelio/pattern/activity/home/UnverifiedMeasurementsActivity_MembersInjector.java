/*
 * Injects seven dependencies into an UnverifiedMeasurementsActivity: task store and updater, the
 * unverified measurement store, user sync, the ad hoc task template sync and factory, and a
 * CoroutineScope. The constructor or create stores the providers. Each injectMembers call then
 * takes one value from every provider, in declaration order, and passes it to a static setter that
 * writes the activity field directly. The setters are public and static, so a single field can
 * also be set without going through the injector.
 */
package com.dranelio.pattern.activity.home;

import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Keeps seven providers and no resolved values. Nothing is fetched until injectMembers runs, and
 * every run fetches again.
 */
public final class UnverifiedMeasurementsActivity_MembersInjector implements MembersInjector<UnverifiedMeasurementsActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  /**
   * Provides the CoroutineScope assigned to the activity's applicationScope field. Its type has no
   * qualifier here, so whoever builds the injector decides which scope is passed in.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Assigns providers in parameter order, with no null checks. A null provider fails only when
   * injectMembers calls get() on it.
   */
  public UnverifiedMeasurementsActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<UserSync> userSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.unverifiedMeasurementStoreProvider = unverifiedMeasurementStoreProvider;
    this.userSyncProvider = userSyncProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Forwards all seven providers, in unchanged order, to the constructor, and exposes the result
   * only through the MembersInjector interface.
   */
  public static MembersInjector<UnverifiedMeasurementsActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<UserSync> userSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new UnverifiedMeasurementsActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, unverifiedMeasurementStoreProvider, userSyncProvider, adHocTaskTemplateSyncProvider, adHocTaskFactoryProvider, applicationScopeProvider);
  }

  @Override
  public void injectMembers(UnverifiedMeasurementsActivity instance) {
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectUnverifiedMeasurementStore(instance, unverifiedMeasurementStoreProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
    // The coroutine scope is assigned last, so it is set only after every earlier provider has
    // returned.
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  /**
   * Direct field write with no check, so a null argument simply leaves the field null. This
   * applies to every setter in this class.
   */
  public static void injectTaskStore(UnverifiedMeasurementsActivity instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(UnverifiedMeasurementsActivity instance,
      TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectUnverifiedMeasurementStore(UnverifiedMeasurementsActivity instance,
      UnverifiedMeasurementStore unverifiedMeasurementStore) {
    instance.unverifiedMeasurementStore = unverifiedMeasurementStore;
  }

  public static void injectUserSync(UnverifiedMeasurementsActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectAdHocTaskTemplateSync(UnverifiedMeasurementsActivity instance,
      AdHocTaskTemplateSync adHocTaskTemplateSync) {
    instance.adHocTaskTemplateSync = adHocTaskTemplateSync;
  }

  public static void injectAdHocTaskFactory(UnverifiedMeasurementsActivity instance,
      AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }

  /**
   * Stores whatever scope it receives. Which scope that is depends entirely on the provider or
   * caller.
   */
  public static void injectApplicationScope(UnverifiedMeasurementsActivity instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
