/*
 * Fills the combinedLogger field of a SharedCombinedLogger.Injector. injectMembers requests a
 * CombinedLogger from the provider each time it runs and passes it to the static
 * injectCombinedLogger, which assigns the field directly. Calling injectMembers again on the same
 * Injector replaces the earlier logger with whatever the provider returns at that moment.
 */
package com.dranelio.pattern.log;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SharedCombinedLogger_Injector_MembersInjector implements MembersInjector<SharedCombinedLogger.Injector> {
  private final Provider<CombinedLogger> combinedLoggerProvider;

  public SharedCombinedLogger_Injector_MembersInjector(
      Provider<CombinedLogger> combinedLoggerProvider) {
    this.combinedLoggerProvider = combinedLoggerProvider;
  }

  public static MembersInjector<SharedCombinedLogger.Injector> create(
      Provider<CombinedLogger> combinedLoggerProvider) {
    return new SharedCombinedLogger_Injector_MembersInjector(combinedLoggerProvider);
  }

  @Override
  public void injectMembers(SharedCombinedLogger.Injector instance) {
    injectCombinedLogger(instance, combinedLoggerProvider.get());
  }

  public static void injectCombinedLogger(SharedCombinedLogger.Injector instance,
      CombinedLogger combinedLogger) {
    instance.combinedLogger = combinedLogger;
  }
}
