/*
 * Supplies NotificationScheduler objects; get() reads the context provider at call time and passes
 * the result to newInstance, which callers may also use directly with a context they already hold.
 */
package com.dranelio.pattern.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a NotificationScheduler on the given context.
 */
public final class NotificationScheduler_Factory implements Factory<NotificationScheduler> {
  private final Provider<Context> contextProvider;

  public NotificationScheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationScheduler get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationScheduler_Factory create(Provider<Context> contextProvider) {
    return new NotificationScheduler_Factory(contextProvider);
  }

  /**
   * Builds a new scheduler on each call.
   */
  public static NotificationScheduler newInstance(Context context) {
    return new NotificationScheduler(context);
  }
}
