/*
 * Supplies MessageNotificationProducer objects, which take no dependencies, so each get() calls
 * the no-argument constructor.
 */
package com.dranelio.pattern.notification;

import dagger.internal.Factory;

public final class MessageNotificationProducer_Factory implements Factory<MessageNotificationProducer> {
  @Override
  public MessageNotificationProducer get() {
    return newInstance();
  }

  public static MessageNotificationProducer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageNotificationProducer newInstance() {
    return new MessageNotificationProducer();
  }

  /**
   * The one factory is created when create() first touches this holder, and class initialization
   * keeps that thread-safe.
   */
  private static final class InstanceHolder {
    private static final MessageNotificationProducer_Factory INSTANCE = new MessageNotificationProducer_Factory();
  }
}
