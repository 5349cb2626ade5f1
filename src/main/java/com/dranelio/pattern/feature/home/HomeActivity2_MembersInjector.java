/*
 * Injects eight collaborators into an existing HomeActivity2: a download-tracking OkHttpClient,
 * the group member, ad hoc task template and task stores, an AdHocTaskFactory, the TaskRouter, the
 * ViewContentTaskHandler and a HomeViewModel.Dependencies bundle. One provider per field is
 * captured at construction. injectMembers draws a value from each in a fixed order and hands it to
 * a static setter that assigns the package-visible field. Because the setters are public and
 * static, a single field can also be set directly with a ready object.
 */
package com.dranelio.pattern.feature.home;

import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateStore;
import com.dranelio.pattern.persistence.GroupMemberStore;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.routing.TaskRouter;
import com.dranelio.pattern.routing.ViewContentTaskHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

import okhttp3.OkHttpClient;

public final class HomeActivity2_MembersInjector implements MembersInjector<HomeActivity2> {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<AdHocTaskTemplateStore> adHocTaskTemplateStoreProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskRouter> taskRouterProvider;

  private final Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider;

  /**
   * Provides the whole HomeViewModel.Dependencies bundle as one object. A
   * HomeViewModel_Dependencies_Factory is itself a provider of that type and can be passed here.
   */
  private final Provider<HomeViewModel.Dependencies> viewModelDependenciesProvider;

  public HomeActivity2_MembersInjector(Provider<OkHttpClient> httpClientProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<AdHocTaskTemplateStore> adHocTaskTemplateStoreProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider, Provider<TaskStore> taskStoreProvider,
      Provider<TaskRouter> taskRouterProvider,
      Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider,
      Provider<HomeViewModel.Dependencies> viewModelDependenciesProvider) {
    this.httpClientProvider = httpClientProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.adHocTaskTemplateStoreProvider = adHocTaskTemplateStoreProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.taskRouterProvider = taskRouterProvider;
    this.viewContentTaskHandlerProvider = viewContentTaskHandlerProvider;
    this.viewModelDependenciesProvider = viewModelDependenciesProvider;
  }

  public static MembersInjector<HomeActivity2> create(Provider<OkHttpClient> httpClientProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<AdHocTaskTemplateStore> adHocTaskTemplateStoreProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider, Provider<TaskStore> taskStoreProvider,
      Provider<TaskRouter> taskRouterProvider,
      Provider<ViewContentTaskHandler> viewContentTaskHandlerProvider,
      Provider<HomeViewModel.Dependencies> viewModelDependenciesProvider) {
    return new HomeActivity2_MembersInjector(httpClientProvider, groupMemberStoreProvider, adHocTaskTemplateStoreProvider, adHocTaskFactoryProvider, taskStoreProvider, taskRouterProvider, viewContentTaskHandlerProvider, viewModelDependenciesProvider);
  }

  /**
   * The eight get() calls run in field order, HTTP client first and view model dependencies last.
   * Each value is obtained just before its setter runs, so an exception from any provider leaves
   * the earlier fields assigned and the later ones unchanged.
   */
  @Override
  public void injectMembers(HomeActivity2 instance) {
    injectHttpClient(instance, httpClientProvider.get());
    injectGroupMemberStore(instance, groupMemberStoreProvider.get());
    injectAdHocTaskTemplateStore(instance, adHocTaskTemplateStoreProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskRouter(instance, taskRouterProvider.get());
    injectViewContentTaskHandler(instance, viewContentTaskHandlerProvider.get());
    injectViewModelDependencies(instance, viewModelDependenciesProvider.get());
  }

  /**
   * The named qualifier marks this as the OkHttpClient bound under that name. The value from
   * httpClientProvider should therefore come from that qualified binding, not an unqualified
   * client.
   */
  @Named("downloadProgressTracking")
  public static void injectHttpClient(HomeActivity2 instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void injectGroupMemberStore(HomeActivity2 instance,
      GroupMemberStore groupMemberStore) {
    instance.groupMemberStore = groupMemberStore;
  }

  public static void injectAdHocTaskTemplateStore(HomeActivity2 instance,
      AdHocTaskTemplateStore adHocTaskTemplateStore) {
    instance.adHocTaskTemplateStore = adHocTaskTemplateStore;
  }

  public static void injectAdHocTaskFactory(HomeActivity2 instance,
      AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }

  public static void injectTaskStore(HomeActivity2 instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  /**
   * None of these setters checks for null, so a null router is stored as is.
   */
  public static void injectTaskRouter(HomeActivity2 instance, TaskRouter taskRouter) {
    instance.taskRouter = taskRouter;
  }

  public static void injectViewContentTaskHandler(HomeActivity2 instance,
      ViewContentTaskHandler viewContentTaskHandler) {
    instance.viewContentTaskHandler = viewContentTaskHandler;
  }

  /**
   * Stores the bundle reference as given; this class does not unpack it into separate fields.
   */
  public static void injectViewModelDependencies(HomeActivity2 instance,
      HomeViewModel.Dependencies viewModelDependencies) {
    instance.viewModelDependencies = viewModelDependencies;
  }
}
