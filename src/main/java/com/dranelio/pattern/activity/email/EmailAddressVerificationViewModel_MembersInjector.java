/*
 * Fills an EmailAddressVerificationViewModel with four dependencies after construction. The task
 * store and task updater are written through the static setters of
 * TaskCompletionViewModel_MembersInjector, so this view model must be assignable to the type those
 * setters accept. The other two dependencies are set by this class's own setters.
 */
package com.dranelio.pattern.activity.email;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel_MembersInjector;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailAddressVerificationViewModel_MembersInjector implements MembersInjector<EmailAddressVerificationViewModel> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  public EmailAddressVerificationViewModel_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<UserSync> userSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.userSyncProvider = userSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<EmailAddressVerificationViewModel> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<UserSync> userSyncProvider, Provider<PatternService> patternServiceProvider) {
    return new EmailAddressVerificationViewModel_MembersInjector(taskStoreProvider, taskUpdaterProvider, userSyncProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(EmailAddressVerificationViewModel instance) {
    // The inherited task fields are filled first, then the user sync and service that this type
    // declares. A throwing provider stops the sequence at that point.
    TaskCompletionViewModel_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionViewModel_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  /**
   * Only the fields outside the task-completion setters get setters here. Each assigns the value
   * as given, null included.
   */
  public static void injectUserSync(EmailAddressVerificationViewModel instance,
      UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectPatternService(EmailAddressVerificationViewModel instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
