/*
 * Supplies a HeartRateViewModel with five dependencies taken from Dagger providers. The
 * constructor or create stores one Provider per dependency, and injectMembers pulls each value in
 * turn and writes it into the view model. The task store and task updater go through
 * TaskCompletionViewModel_MembersInjector's setters, which accept this view model. The user sync
 * and the two ad hoc task dependencies use this class's own setters.
 */
package com.dranelio.pattern.activity.heartrate;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel_MembersInjector;
import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartRateViewModel_MembersInjector implements MembersInjector<HeartRateViewModel> {
  /**
   * Providers are kept instead of values, so every injectMembers call fetches its own set of
   * values.
   */
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  /**
   * Stores the five providers without checking them; a null provider is noticed only when
   * injectMembers calls get.
   */
  public HeartRateViewModel_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<UserSync> userSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.userSyncProvider = userSyncProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
  }

  public static MembersInjector<HeartRateViewModel> create(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<UserSync> userSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider) {
    return new HeartRateViewModel_MembersInjector(taskStoreProvider, taskUpdaterProvider, userSyncProvider, adHocTaskTemplateSyncProvider, adHocTaskFactoryProvider);
  }

  /**
   * Values are fetched in this order: task store, task updater, user sync, template sync, factory.
   * A get that throws leaves every later field unassigned.
   */
  @Override
  public void injectMembers(HeartRateViewModel instance) {
    TaskCompletionViewModel_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionViewModel_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
  }

  /**
   * Each setter assigns one non-private field directly and checks nothing, so a null argument is
   * stored as null.
   */
  public static void injectUserSync(HeartRateViewModel instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectAdHocTaskTemplateSync(HeartRateViewModel instance,
      AdHocTaskTemplateSync adHocTaskTemplateSync) {
    instance.adHocTaskTemplateSync = adHocTaskTemplateSync;
  }

  public static void injectAdHocTaskFactory(HeartRateViewModel instance,
      AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }
}
