/*
 * Assembles a CombinedLogger from an AndroidLogger, an InAppLogger and a CrashlyticsLogger, each
 * taken from its own provider. get() resolves the three providers in that order and passes the
 * results to newInstance. newInstance always calls the CombinedLogger constructor, so each get()
 * returns a new CombinedLogger. Storing providers rather than loggers means no logger is requested
 * until the first get().
 */
package com.dranelio.pattern.log;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CombinedLogger_Factory implements Factory<CombinedLogger> {
  private final Provider<AndroidLogger> androidLoggerProvider;

  private final Provider<InAppLogger> inAppLoggerProvider;

  private final Provider<CrashlyticsLogger> crashlyticsLoggerProvider;

  public CombinedLogger_Factory(Provider<AndroidLogger> androidLoggerProvider,
      Provider<InAppLogger> inAppLoggerProvider,
      Provider<CrashlyticsLogger> crashlyticsLoggerProvider) {
    this.androidLoggerProvider = androidLoggerProvider;
    this.inAppLoggerProvider = inAppLoggerProvider;
    this.crashlyticsLoggerProvider = crashlyticsLoggerProvider;
  }

  @Override
  public CombinedLogger get() {
    // The order here follows newInstance's parameters, which go to the constructor by position.
    return newInstance(androidLoggerProvider.get(), inAppLoggerProvider.get(), crashlyticsLoggerProvider.get());
  }

  public static CombinedLogger_Factory create(Provider<AndroidLogger> androidLoggerProvider,
      Provider<InAppLogger> inAppLoggerProvider,
      Provider<CrashlyticsLogger> crashlyticsLoggerProvider) {
    return new CombinedLogger_Factory(androidLoggerProvider, inAppLoggerProvider, crashlyticsLoggerProvider);
  }

  public static CombinedLogger newInstance(AndroidLogger androidLogger, InAppLogger inAppLogger,
      CrashlyticsLogger crashlyticsLogger) {
    return new CombinedLogger(androidLogger, inAppLogger, crashlyticsLogger);
  }
}
