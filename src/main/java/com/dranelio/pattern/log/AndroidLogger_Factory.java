/*
 * Supplies AndroidLogger objects; create() returns one shared factory, while each get() builds a
 * new logger.
 */
package com.dranelio.pattern.log;

import dagger.internal.Factory;

/**
 * AndroidLogger takes nothing, so one stateless factory serves every create() call.
 */
public final class AndroidLogger_Factory implements Factory<AndroidLogger> {
  @Override
  public AndroidLogger get() {
    return newInstance();
  }

  public static AndroidLogger_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AndroidLogger newInstance() {
    return new AndroidLogger();
  }

  /**
   * Loaded on first create(), so the shared factory is built once, lazily.
   */
  private static final class InstanceHolder {
    static final AndroidLogger_Factory INSTANCE = new AndroidLogger_Factory();
  }
}
