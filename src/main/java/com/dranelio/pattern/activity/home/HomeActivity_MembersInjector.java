/*
 * Injects eighteen dependencies into a HomeActivity: an HTTP client, sync objects, stores,
 * updaters, notification and analytics helpers, the home feed builder and the routing handlers.
 * Providers are passed in once, through the constructor or create, and kept in fields.
 * injectMembers then pulls one value from each provider and routes it through a static setter that
 * writes the matching HomeActivity field directly. Constructor parameters, provider fields, calls
 * in injectMembers and setters all follow the same order. Anyone adding a dependency has to extend
 * every one of these places, and keep the constructor and create argument lists in step.
 */
package com.dranelio.pattern.activity.home;

import com.dranelio.pattern.adapter.home.HomeFeedBuilder;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.notification.NotificationEvents;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.FailedTaskUpdateStore;
import com.dranelio.pattern.persistence.GroupChatSync;
import com.dranelio.pattern.persistence.GroupMemberGoalSync;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.MessageSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.MessageUpdater;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.routing.TaskRouter;
import com.dranelio.pattern.routing.ViewContentTaskHandler;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Holds only providers and no resolved objects, so a single injector can serve any number of
 * HomeActivity instances. Each instance gets values from a fresh round of get() calls.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * Supplies the client for the field that carries the downloadProgressTracking qualifier. The
   * Provider<OkHttpClient> type itself carries no qualifier, so whoever builds this injector must
   * pass the provider for that named binding rather than some other OkHttpClient.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider;

  private final Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider;

  private final Provider<MessageSync> messageSyncProvider;

  private final Provider<MessageUpdater> messageUpdaterProvider;

  private final Provider<GroupChatSync> groupChatSyncProvider;

  private final Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider;

  private final Provider<NotificationEvents> notificationEventsProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<HomeFeedBuilder> homeFeedBuilderProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<TaskRouter> taskRouterProvider;

  private final Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider;

  /**
   * Stores the eighteen providers as given, without null checks. A missing provider shows up only
   * later, as a NullPointerException when injectMembers calls get() on it.
   */
  public HomeActivity_MembersInjector(Provider<OkHttpClient> httpClientProvider,
      Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PlanSync> planSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<MessageSync> messageSyncProvider, Provider<MessageUpdater> messageUpdaterProvider,
      Provider<GroupChatSync> groupChatSyncProvider,
      Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider,
      Provider<NotificationEvents> notificationEventsProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeFeedBuilder> homeFeedBuilderProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<TaskRouter> taskRouterProvider,
      Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider) {
    this.httpClientProvider = httpClientProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.failedTaskUpdateStoreProvider = failedTaskUpdateStoreProvider;
    this.unverifiedMeasurementStoreProvider = unverifiedMeasurementStoreProvider;
    this.messageSyncProvider = messageSyncProvider;
    this.messageUpdaterProvider = messageUpdaterProvider;
    this.groupChatSyncProvider = groupChatSyncProvider;
    this.groupMemberGoalSyncProvider = groupMemberGoalSyncProvider;
    this.notificationEventsProvider = notificationEventsProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.homeFeedBuilderProvider = homeFeedBuilderProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.taskRouterProvider = taskRouterProvider;
    this.viewContentTaskHandlerProvider = viewContentTaskHandlerProvider;
  }

  /**
   * Forwards its arguments unchanged, in the same order, to the constructor. It returns the
   * injector typed as the MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<HomeActivity> create(
      Provider<OkHttpClient> httpClientProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider,
      Provider<MessageSync> messageSyncProvider, Provider<MessageUpdater> messageUpdaterProvider,
      Provider<GroupChatSync> groupChatSyncProvider,
      Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider,
      Provider<NotificationEvents> notificationEventsProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeFeedBuilder> homeFeedBuilderProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<TaskRouter> taskRouterProvider,
      Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider) {
    return new HomeActivity_MembersInjector(httpClientProvider, userSyncProvider, groupMemberSyncProvider, planSyncProvider, adHocTaskTemplateSyncProvider, taskStoreProvider, failedTaskUpdateStoreProvider, unverifiedMeasurementStoreProvider, messageSyncProvider, messageUpdaterProvider, groupChatSyncProvider, groupMemberGoalSyncProvider, notificationEventsProvider, analyticsLoggerProvider, homeFeedBuilderProvider, deepLinkHandlerProvider, taskRouterProvider, viewContentTaskHandlerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // With a null instance, this provider's get() still runs before the assignment inside
    // injectHttpClient throws.
    injectHttpClient(instance, httpClientProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
    injectTaskStore(instance, taskStoreProvider.get());
    injectFailedTaskUpdateStore(instance, failedTaskUpdateStoreProvider.get());
    injectUnverifiedMeasurementStore(instance, unverifiedMeasurementStoreProvider.get());
    injectMessageSync(instance, messageSyncProvider.get());
    injectMessageUpdater(instance, messageUpdaterProvider.get());
    injectGroupChatSync(instance, groupChatSyncProvider.get());
    injectGroupMemberGoalSync(instance, groupMemberGoalSyncProvider.get());
    injectNotificationEvents(instance, notificationEventsProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectHomeFeedBuilder(instance, homeFeedBuilderProvider.get());
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectTaskRouter(instance, taskRouterProvider.get());
    injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
  }

  /**
   * The qualifier on this setter names the OkHttpClient binding meant for the field. The method
   * body assigns whatever client it is given and does not check which one it is.
   */
  @Named("downloadProgressTracking")
  public static void injectHttpClient(HomeActivity instance, OkHttpClient httpClient) {
    // Plain assignment with no null check, so passing null clears the field. The same holds for
    // every setter below.
    instance.httpClient = httpClient;
  }

  public static void injectUserSync(HomeActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  /**
   * Like the other setters, this can be called on its own to replace one dependency without
   * running the full injectMembers sequence.
   */
  public static void injectGroupMemberSync(HomeActivity instance, GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPlanSync(HomeActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectAdHocTaskTemplateSync(HomeActivity instance,
      AdHocTaskTemplateSync adHocTaskTemplateSync) {
    instance.adHocTaskTemplateSync = adHocTaskTemplateSync;
  }

  public static void injectTaskStore(HomeActivity instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectFailedTaskUpdateStore(HomeActivity instance,
      FailedTaskUpdateStore failedTaskUpdateStore) {
    instance.failedTaskUpdateStore = failedTaskUpdateStore;
  }

  public static void injectUnverifiedMeasurementStore(HomeActivity instance,
      UnverifiedMeasurementStore unverifiedMeasurementStore) {
    instance.unverifiedMeasurementStore = unverifiedMeasurementStore;
  }

  public static void injectMessageSync(HomeActivity instance, MessageSync messageSync) {
    instance.messageSync = messageSync;
  }

  /**
   * MessageUpdater is the only updater this activity receives. It is set after MessageSync in the
   * injectMembers order.
   */
  public static void injectMessageUpdater(HomeActivity instance, MessageUpdater messageUpdater) {
    instance.messageUpdater = messageUpdater;
  }

  public static void injectGroupChatSync(HomeActivity instance, GroupChatSync groupChatSync) {
    instance.groupChatSync = groupChatSync;
  }

  public static void injectGroupMemberGoalSync(HomeActivity instance,
      GroupMemberGoalSync groupMemberGoalSync) {
    instance.groupMemberGoalSync = groupMemberGoalSync;
  }

  public static void injectNotificationEvents(HomeActivity instance,
      NotificationEvents notificationEvents) {
    instance.notificationEvents = notificationEvents;
  }

  public static void injectAnalyticsLogger(HomeActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  public static void injectHomeFeedBuilder(HomeActivity instance,
      HomeFeedBuilder homeFeedBuilder) {
    instance.homeFeedBuilder = homeFeedBuilder;
  }

  public static void injectDeepLinkHandler(HomeActivity instance,
      DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectTaskRouter(HomeActivity instance, TaskRouter taskRouter) {
    instance.taskRouter = taskRouter;
  }

  /**
   * Last setter in the sequence, so once this field is assigned, all eighteen fields of the
   * instance have been filled in that call.
   */
  public static void injectViewContentTaskHandler(HomeActivity instance,
      ViewContentTaskHandler viewContentTaskHandler) {
    instance.viewContentTaskHandler = viewContentTaskHandler;
  }
}
