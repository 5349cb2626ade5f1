/*
 * Fills a SmsSettingsActivity's AnalyticsLogger, PatternService and UserSync fields. The providers
 * are stored at construction and read only inside injectMembers, which takes one value from each
 * per call and assigns it with a static setter. The logger goes through the MoreChildActivity
 * injector's setter because that field belongs to the parent type. The other two go into this
 * activity's non-private fields.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsSettingsActivity_MembersInjector implements MembersInjector<SmsSettingsActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<UserSync> userSyncProvider;

  public SmsSettingsActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider, Provider<UserSync> userSyncProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.userSyncProvider = userSyncProvider;
  }

  public static MembersInjector<SmsSettingsActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider, Provider<UserSync> userSyncProvider) {
    return new SmsSettingsActivity_MembersInjector(analyticsLoggerProvider, patternServiceProvider, userSyncProvider);
  }

  @Override
  public void injectMembers(SmsSettingsActivity instance) {
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectUserSync(instance, userSyncProvider.get());
  }

  public static void injectPatternService(SmsSettingsActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectUserSync(SmsSettingsActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }
}
