/*
 * Gives a HeartRateActivity its TaskRouter by holding one Provider and, in injectMembers, calling
 * get on it once per activity and assigning the result through injectTaskRouter.
 */
package com.dranelio.pattern.activity.heartrate;

import com.dranelio.pattern.routing.TaskRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartRateActivity_MembersInjector implements MembersInjector<HeartRateActivity> {
  private final Provider<TaskRouter> taskRouterProvider;

  public HeartRateActivity_MembersInjector(Provider<TaskRouter> taskRouterProvider) {
    this.taskRouterProvider = taskRouterProvider;
  }

  public static MembersInjector<HeartRateActivity> create(
      Provider<TaskRouter> taskRouterProvider) {
    return new HeartRateActivity_MembersInjector(taskRouterProvider);
  }

  @Override
  public void injectMembers(HeartRateActivity instance) {
    injectTaskRouter(instance, taskRouterProvider.get());
  }

  /**
   * Writes the field directly with no null check, so it can also be called on its own without a
   * Provider.
   */
  public static void injectTaskRouter(HeartRateActivity instance, TaskRouter taskRouter) {
    instance.taskRouter = taskRouter;
  }
}
