/*
 * Fills the dependency fields of a RegistrationFormActivity from nine Providers that are held
 * since construction. Each call to injectMembers asks every Provider for one value and writes it
 * into the given instance. The first four values go through the static setters of
 * TaskCompletionActivity_MembersInjector. The last five go through this class's own static
 * setters, which assign the activity's fields directly. Apart from the final Provider references,
 * the injector keeps no state, so one injector can fill any number of activity instances.
 */
package com.dranelio.pattern.activity.registration;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.network.PatternNonAuthenticatedService;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFormActivity_MembersInjector implements MembersInjector<RegistrationFormActivity> {
  /**
   * Providers are stored but not resolved here. get() runs only inside injectMembers, so each
   * injection asks the Provider again and receives whatever its binding supplies at that moment.
   */
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider;

  private final Provider<PatternService> patternServiceProvider;

  /**
   * Stores the nine Providers as given, with no null check. A null Provider only shows up as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public RegistrationFormActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternService> patternServiceProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.patternNonAuthenticatedServiceProvider = patternNonAuthenticatedServiceProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  /**
   * Static factory that passes its arguments to the constructor in the same order. The nine
   * parameter types all differ, so a swapped argument fails to compile rather than crossing wires.
   */
  public static MembersInjector<RegistrationFormActivity> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternService> patternServiceProvider) {
    return new RegistrationFormActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, userSyncProvider, groupMemberSyncProvider, sessionHolderProvider, patternNonAuthenticatedServiceProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(RegistrationFormActivity instance) {
    // The four dependencies shared with TaskCompletionActivity_MembersInjector are written by that
    // class's setters, so those fields are filled exactly as that injector fills them. They are
    // set before any field specific to this activity.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    // The remaining five fields belong to this activity and are set through the static setters
    // below, in this fixed order.
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectSessionHolder(instance, sessionHolderProvider.get());
    injectPatternNonAuthenticatedService(instance, patternNonAuthenticatedServiceProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  /**
   * Plain field assignment with no check, so a null argument is stored as null. The activity's
   * field must stay visible to this class (not private) for the assignment to compile.
   */
  public static void injectUserSync(RegistrationFormActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(RegistrationFormActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  /**
   * The SessionHolder is stored as received. Whether activities share one holder depends on the
   * Provider's binding, not on this setter.
   */
  public static void injectSessionHolder(RegistrationFormActivity instance,
      SessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }

  /**
   * The non-authenticated service and the regular PatternService go into two separate fields, and
   * each is filled from its own Provider.
   */
  public static void injectPatternNonAuthenticatedService(RegistrationFormActivity instance,
      PatternNonAuthenticatedService patternNonAuthenticatedService) {
    instance.patternNonAuthenticatedService = patternNonAuthenticatedService;
  }

  public static void injectPatternService(RegistrationFormActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
