/*
 * Fills the five dependency fields of a NotificationTaskFinderActivity from providers that are
 * kept since construction. The static create method builds the injector. injectMembers then asks
 * each provider for a value and passes it to a public static setter that writes the matching
 * activity field directly. Because the setters are static, other code can call them without an
 * injector. The injector keeps no state but its providers, so one instance can fill any number of
 * activities.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.feature.home.HomeActivityLauncher;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.routing.TaskRouter;
import com.dranelio.pattern.routing.ViewContentTaskHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationTaskFinderActivity_MembersInjector
    implements MembersInjector<NotificationTaskFinderActivity> {
  /**
   * The provider is stored rather than its value, so each injectMembers call asks it again for an
   * instance.
   */
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskRouter> taskRouterProvider;

  private final Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<HomeActivityLauncher> homeActivityLauncherProvider;

  public NotificationTaskFinderActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskRouter> taskRouterProvider,
      Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeActivityLauncher> homeActivityLauncherProvider) {
    // No provider is resolved or checked here. A null provider surfaces only later, when
    // injectMembers calls get on it.
    this.taskStoreProvider = taskStoreProvider;
    this.taskRouterProvider = taskRouterProvider;
    this.viewContentTaskHandlerProvider = viewContentTaskHandlerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.homeActivityLauncherProvider = homeActivityLauncherProvider;
  }

  /**
   * Wiring code uses this factory instead of the constructor. Its argument order must match the
   * constructor's, because the five providers are not told apart by type.
   */
  public static MembersInjector<NotificationTaskFinderActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskRouter> taskRouterProvider,
      Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeActivityLauncher> homeActivityLauncherProvider) {
    return new NotificationTaskFinderActivity_MembersInjector(taskStoreProvider, taskRouterProvider, viewContentTaskHandlerProvider, analyticsLoggerProvider, homeActivityLauncherProvider);
  }

  @Override
  public void injectMembers(NotificationTaskFinderActivity instance) {
    // Order matters only when a get call throws: fields set before it keep their new values, and
    // those after it keep whatever they held before.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskRouter(instance, taskRouterProvider.get());
    injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectHomeActivityLauncher(instance, homeActivityLauncherProvider.get());
  }

  public static void injectTaskStore(NotificationTaskFinderActivity instance,
      TaskStore taskStore) {
    // The field is written directly rather than through a method on the activity, so it must be
    // visible from this package.
    instance.taskStore = taskStore;
  }

  public static void injectTaskRouter(NotificationTaskFinderActivity instance,
      TaskRouter taskRouter) {
    instance.taskRouter = taskRouter;
  }

  public static void injectViewContentTaskHandler(NotificationTaskFinderActivity instance,
      ViewContentTaskHandler viewContentTaskHandler) {
    instance.viewContentTaskHandler = viewContentTaskHandler;
  }

  public static void injectAnalyticsLogger(NotificationTaskFinderActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  public static void injectHomeActivityLauncher(NotificationTaskFinderActivity instance,
      HomeActivityLauncher homeActivityLauncher) {
    instance.homeActivityLauncher = homeActivityLauncher;
  }
}
