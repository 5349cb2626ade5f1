/*
 * Supplies AdHocTaskFactory objects, which take no dependencies. Both get() and newInstance return
 * a new one per call.
 */
package com.dranelio.pattern.persistence;

import dagger.internal.Factory;

public final class AdHocTaskFactory_Factory implements Factory<AdHocTaskFactory> {
  @Override
  public AdHocTaskFactory get() {
    return newInstance();
  }

  public static AdHocTaskFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdHocTaskFactory newInstance() {
    return new AdHocTaskFactory();
  }

  /**
   * create() always returns this one shared factory, built on first use.
   */
  private static final class InstanceHolder {
    private static final AdHocTaskFactory_Factory INSTANCE = new AdHocTaskFactory_Factory();
  }
}
