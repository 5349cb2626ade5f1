/*
 * Gives a LogViewModel its InAppLogger. The provider is held from construction, and each
 * injectMembers call takes one logger from it and stores it in the view model's inAppLogger field
 * through the static setter.
 */
package com.dranelio.pattern.feature.debugger;

import com.dranelio.pattern.log.InAppLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LogViewModel_MembersInjector implements MembersInjector<LogViewModel> {
  private final Provider<InAppLogger> inAppLoggerProvider;

  public LogViewModel_MembersInjector(Provider<InAppLogger> inAppLoggerProvider) {
    this.inAppLoggerProvider = inAppLoggerProvider;
  }

  public static MembersInjector<LogViewModel> create(Provider<InAppLogger> inAppLoggerProvider) {
    return new LogViewModel_MembersInjector(inAppLoggerProvider);
  }

  @Override
  public void injectMembers(LogViewModel instance) {
    injectInAppLogger(instance, inAppLoggerProvider.get());
  }

  public static void injectInAppLogger(LogViewModel instance, InAppLogger inAppLogger) {
    instance.inAppLogger = inAppLogger;
  }
}
