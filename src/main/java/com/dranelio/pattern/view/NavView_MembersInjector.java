/*
 * Dagger members injector for NavView. It holds one provider per injected field, and injectMembers
 * asks each provider for a value and assigns it to the matching field of the given view, in a
 * fixed order from taskStore to analyticsLogger. The static inject methods do the single
 * assignments and can be called on their own with values a caller already holds. Nothing is
 * cached: every injection calls get() on all providers again.
 */
package com.dranelio.pattern.view;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.GroupChatSync;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.routing.TaskRouter;
import com.dranelio.pattern.routing.ViewContentTaskHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the ten @Inject fields of NavView by direct assignment.
 */
public final class NavView_MembersInjector implements MembersInjector<NavView> {
  /**
   * Each provider is read only in injectMembers, once per injected view.
   */
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<GroupChatSync> groupChatSyncProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  private final Provider<TaskRouter> taskRouterProvider;

  private final Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * Arguments are matched by position; all ten have distinct types, so a wrong order fails to
   * compile rather than mixing up fields.
   */
  public NavView_MembersInjector(Provider<TaskStore> taskStoreProvider, Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider, Provider<GroupChatSync> groupChatSyncProvider, Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider, Provider<AdHocTaskFactory> adHocTaskFactoryProvider, Provider<TaskRouter> taskRouterProvider, Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider, Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.groupChatSyncProvider = groupChatSyncProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
    this.taskRouterProvider = taskRouterProvider;
    this.viewContentTaskHandlerProvider = viewContentTaskHandlerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  /**
   * Only wraps the constructor, with the same argument order.
   */
  public static MembersInjector<NavView> create(Provider<TaskStore> taskStoreProvider, Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider, Provider<GroupChatSync> groupChatSyncProvider, Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider, Provider<AdHocTaskFactory> adHocTaskFactoryProvider, Provider<TaskRouter> taskRouterProvider, Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider, Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new NavView_MembersInjector(taskStoreProvider, userSyncProvider, groupMemberSyncProvider, planSyncProvider, groupChatSyncProvider, adHocTaskTemplateSyncProvider, adHocTaskFactoryProvider, taskRouterProvider, viewContentTaskHandlerProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(NavView instance) {
    // Each get() runs just before its own assignment, so if a provider throws, the fields assigned
    // before it stay set and the later ones stay unassigned.
    injectTaskStore(instance, taskStoreProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectGroupChatSync(instance, groupChatSyncProvider.get());
    injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
    injectTaskRouter(instance, taskRouterProvider.get());
    injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
    // Last assignment; once it returns, all ten fields hold provider values.
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * These write the fields directly, so NavView must expose each of them to this package; no
   * setter or other logic runs, and a null value is stored as given.
   */
  public static void injectTaskStore(NavView instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectUserSync(NavView instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(NavView instance, GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPlanSync(NavView instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectGroupChatSync(NavView instance, GroupChatSync groupChatSync) {
    instance.groupChatSync = groupChatSync;
  }

  public static void injectAdHocTaskTemplateSync(NavView instance, AdHocTaskTemplateSync adHocTaskTemplateSync) {
    instance.adHocTaskTemplateSync = adHocTaskTemplateSync;
  }

  public static void injectAdHocTaskFactory(NavView instance, AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }

  public static void injectTaskRouter(NavView instance, TaskRouter taskRouter) {
    instance.taskRouter = taskRouter;
  }

  public static void injectViewContentTaskHandler(NavView instance, ViewContentTaskHandler viewContentTaskHandler) {
    instance.viewContentTaskHandler = viewContentTaskHandler;
  }

  public static void injectAnalyticsLogger(NavView instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
