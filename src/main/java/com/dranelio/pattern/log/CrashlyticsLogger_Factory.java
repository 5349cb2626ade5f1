/*
 * Supplies CrashlyticsLogger instances, which need no dependencies. create() returns one shared
 * factory that the holder class builds lazily, while get() constructs a new logger on every call.
 */
package com.dranelio.pattern.log;

import dagger.internal.Factory;

public final class CrashlyticsLogger_Factory implements Factory<CrashlyticsLogger> {
  @Override
  public CrashlyticsLogger get() {
    return newInstance();
  }

  public static CrashlyticsLogger_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CrashlyticsLogger newInstance() {
    return new CrashlyticsLogger();
  }

  private static final class InstanceHolder {
    static final CrashlyticsLogger_Factory INSTANCE = new CrashlyticsLogger_Factory();
  }
}
