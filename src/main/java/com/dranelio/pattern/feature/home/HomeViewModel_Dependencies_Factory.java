/*
 * Constructs HomeViewModel.Dependencies, a bundle of sixteen collaborators: an application
 * CoroutineScope, eleven persistence stores, the TaskRouter, the TaskUpdater, the DeepLinkHandler
 * and the Jackson ObjectMapper. Sixteen providers are captured at construction. Each get() call
 * resolves all of them and passes the results to newInstance, which calls the bundle's constructor
 * by position. HomeActivity2_MembersInjector injects this bundle into HomeActivity2's
 * viewModelDependencies field, and this factory, being a provider of that type, can serve as that
 * injector's provider.
 */
package com.dranelio.pattern.feature.home;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.persistence.FailedTaskUpdateStore;
import com.dranelio.pattern.persistence.GroupChatStore;
import com.dranelio.pattern.persistence.GroupMemberGoalStore;
import com.dranelio.pattern.persistence.GroupMemberStore;
import com.dranelio.pattern.persistence.LinkedDeviceStore;
import com.dranelio.pattern.persistence.MessageStore;
import com.dranelio.pattern.persistence.PlanStore;
import com.dranelio.pattern.persistence.TaskEditRequestStore;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore;
import com.dranelio.pattern.persistence.UserStore;
import com.dranelio.pattern.persistence.updater.TaskUpdater;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.routing.TaskRouter;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class HomeViewModel_Dependencies_Factory implements Factory<HomeViewModel.Dependencies> {
  /**
   * Kept as a provider like every other field, so the scope is only obtained when get() runs, not
   * when the factory is built.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<UserStore> userStoreProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<PlanStore> planStoreProvider;

  private final Provider<GroupChatStore> groupChatStoreProvider;

  private final Provider<LinkedDeviceStore> linkedDeviceStoreProvider;

  private final Provider<TaskRouter> taskRouterProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<GroupMemberGoalStore> groupMemberGoalStoreProvider;

  private final Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider;

  private final Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider;

  /**
   * Last of the sixteen providers and last argument in every positional call below. A new
   * dependency added to the bundle must go into the fields, both parameter lists, get and
   * newInstance in the same slot.
   */
  private final Provider<TaskEditRequestStore> taskEditRequestStoreProvider;

  /**
   * Parameters arrive in the same order as the fields and as the Dependencies constructor. The
   * lists must stay aligned because create, get and newInstance all pass arguments by position.
   */
  public HomeViewModel_Dependencies_Factory(
      Provider<CoroutineScope> applicationScopeProvider, Provider<UserStore> userStoreProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider, Provider<PlanStore> planStoreProvider,
      Provider<GroupChatStore> groupChatStoreProvider,
      Provider<LinkedDeviceStore> linkedDeviceStoreProvider,
      Provider<TaskRouter> taskRouterProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<TaskStore> taskStoreProvider, Provider<MessageStore> messageStoreProvider,
      Provider<GroupMemberGoalStore> groupMemberGoalStoreProvider,
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<TaskEditRequestStore> taskEditRequestStoreProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.userStoreProvider = userStoreProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.planStoreProvider = planStoreProvider;
    this.groupChatStoreProvider = groupChatStoreProvider;
    this.linkedDeviceStoreProvider = linkedDeviceStoreProvider;
    this.taskRouterProvider = taskRouterProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.groupMemberGoalStoreProvider = groupMemberGoalStoreProvider;
    this.failedTaskUpdateStoreProvider = failedTaskUpdateStoreProvider;
    this.unverifiedMeasurementStoreProvider = unverifiedMeasurementStoreProvider;
    this.taskEditRequestStoreProvider = taskEditRequestStoreProvider;
  }

  /**
   * Each call resolves all sixteen providers left to right and then constructs a new Dependencies
   * object, so two calls give two distinct bundles even if some providers return shared objects.
   * For example, if the tenth provider, for the ObjectMapper, throws, the first nine have already
   * been asked and the bundle is never built.
   */
  @Override
  public HomeViewModel.Dependencies get() {
    return newInstance(applicationScopeProvider.get(), userStoreProvider.get(), groupMemberStoreProvider.get(), planStoreProvider.get(), groupChatStoreProvider.get(), linkedDeviceStoreProvider.get(), taskRouterProvider.get(), taskUpdaterProvider.get(), deepLinkHandlerProvider.get(), objectMapperProvider.get(), taskStoreProvider.get(), messageStoreProvider.get(), groupMemberGoalStoreProvider.get(), failedTaskUpdateStoreProvider.get(), unverifiedMeasurementStoreProvider.get(), taskEditRequestStoreProvider.get());
  }

  /**
   * Equivalent to the constructor. It returns the concrete factory type so the result can be used
   * both as a Factory and as a provider.
   */
  public static HomeViewModel_Dependencies_Factory create(
      Provider<CoroutineScope> applicationScopeProvider, Provider<UserStore> userStoreProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider, Provider<PlanStore> planStoreProvider,
      Provider<GroupChatStore> groupChatStoreProvider,
      Provider<LinkedDeviceStore> linkedDeviceStoreProvider,
      Provider<TaskRouter> taskRouterProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<TaskStore> taskStoreProvider, Provider<MessageStore> messageStoreProvider,
      Provider<GroupMemberGoalStore> groupMemberGoalStoreProvider,
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<TaskEditRequestStore> taskEditRequestStoreProvider) {
    return new HomeViewModel_Dependencies_Factory(applicationScopeProvider, userStoreProvider, groupMemberStoreProvider, planStoreProvider, groupChatStoreProvider, linkedDeviceStoreProvider, taskRouterProvider, taskUpdaterProvider, deepLinkHandlerProvider, objectMapperProvider, taskStoreProvider, messageStoreProvider, groupMemberGoalStoreProvider, failedTaskUpdateStoreProvider, unverifiedMeasurementStoreProvider, taskEditRequestStoreProvider);
  }

  /**
   * Takes ready objects instead of providers, so a bundle can be built without any provider.
   * Values pass through unchanged to the constructor, with no null checks.
   */
  public static HomeViewModel.Dependencies newInstance(CoroutineScope applicationScope,
      UserStore userStore, GroupMemberStore groupMemberStore, PlanStore planStore,
      GroupChatStore groupChatStore, LinkedDeviceStore linkedDeviceStore, TaskRouter taskRouter,
      TaskUpdater taskUpdater, DeepLinkHandler deepLinkHandler, ObjectMapper objectMapper,
      TaskStore taskStore, MessageStore messageStore, GroupMemberGoalStore groupMemberGoalStore,
      FailedTaskUpdateStore failedTaskUpdateStore,
      UnverifiedMeasurementStore unverifiedMeasurementStore,
      TaskEditRequestStore taskEditRequestStore) {
    return new HomeViewModel.Dependencies(applicationScope, userStore, groupMemberStore, planStore, groupChatStore, linkedDeviceStore, taskRouter, taskUpdater, deepLinkHandler, objectMapper, taskStore, messageStore, groupMemberGoalStore, failedTaskUpdateStore, unverifiedMeasurementStore, taskEditRequestStore);
  }
}
