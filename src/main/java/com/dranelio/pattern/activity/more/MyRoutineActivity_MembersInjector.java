/*
 * Fills three fields of a MyRoutineActivity: an AnalyticsLogger, a UserSync and a PatternService.
 * Each injectMembers call takes one value from each stored provider and assigns it with a static
 * setter. It starts with the logger, going through the MoreChildActivity injector because that
 * field belongs to the parent type. The UserSync and PatternService go into MyRoutineActivity's
 * own non-private fields.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyRoutineActivity_MembersInjector implements MembersInjector<MyRoutineActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  public MyRoutineActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider, Provider<PatternService> patternServiceProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<MyRoutineActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    return new MyRoutineActivity_MembersInjector(analyticsLoggerProvider, userSyncProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(MyRoutineActivity instance) {
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  public static void injectUserSync(MyRoutineActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectPatternService(MyRoutineActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
