/*
 * Supplies NotificationEvents objects with no dependencies, and each get() constructs a new one.
 */
package com.dranelio.pattern.notification;

import dagger.internal.Factory;

public final class NotificationEvents_Factory implements Factory<NotificationEvents> {
  @Override
  public NotificationEvents get() {
    return newInstance();
  }

  public static NotificationEvents_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationEvents newInstance() {
    return new NotificationEvents();
  }

  /**
   * The single factory lives here so it is built only when create() first needs it.
   */
  private static final class InstanceHolder {
    private static final NotificationEvents_Factory INSTANCE = new NotificationEvents_Factory();
  }
}
