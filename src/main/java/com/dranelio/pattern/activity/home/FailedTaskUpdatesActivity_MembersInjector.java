/*
 * Fills the four dependency fields of a FailedTaskUpdatesActivity from providers supplied once,
 * through the constructor or the static create factory. Each injectMembers call asks every
 * provider for a value and hands it to the matching static setter, which assigns it straight into
 * the activity's field. That direct assignment means those fields must be reachable from this
 * package. The static setters can also be called alone to set a single field without building an
 * injector.
 */
package com.dranelio.pattern.activity.home;

import com.dranelio.pattern.persistence.FailedTaskUpdateStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;
import com.dranelio.pattern.support.ZendeskController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Providers are kept instead of values, so each injectMembers call fetches its own results from
 * them. None is checked for null here, so a null provider fails with a NullPointerException only
 * once injectMembers reaches it.
 */
public final class FailedTaskUpdatesActivity_MembersInjector implements MembersInjector<FailedTaskUpdatesActivity> {
  private final Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<ZendeskController> zendeskControllerProvider;

  public FailedTaskUpdatesActivity_MembersInjector(
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<UserSync> userSyncProvider,
      Provider<ZendeskController> zendeskControllerProvider) {
    this.failedTaskUpdateStoreProvider = failedTaskUpdateStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.userSyncProvider = userSyncProvider;
    this.zendeskControllerProvider = zendeskControllerProvider;
  }

  /**
   * Does the same as the constructor, but the result is typed as the MembersInjector interface.
   */
  public static MembersInjector<FailedTaskUpdatesActivity> create(
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<UserSync> userSyncProvider,
      Provider<ZendeskController> zendeskControllerProvider) {
    return new FailedTaskUpdatesActivity_MembersInjector(failedTaskUpdateStoreProvider, taskUpdaterProvider, userSyncProvider, zendeskControllerProvider);
  }

  @Override
  public void injectMembers(FailedTaskUpdatesActivity instance) {
    injectFailedTaskUpdateStore(instance, failedTaskUpdateStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectZendeskController(instance, zendeskControllerProvider.get());
  }

  public static void injectFailedTaskUpdateStore(FailedTaskUpdatesActivity instance,
      FailedTaskUpdateStore failedTaskUpdateStore) {
    instance.failedTaskUpdateStore = failedTaskUpdateStore;
  }

  public static void injectTaskUpdater(FailedTaskUpdatesActivity instance,
      TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectUserSync(FailedTaskUpdatesActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectZendeskController(FailedTaskUpdatesActivity instance,
      ZendeskController zendeskController) {
    instance.zendeskController = zendeskController;
  }
}
