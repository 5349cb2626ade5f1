/*
 * Supplies a PushNotificationViewModel with its PushNotificationLogger. It holds one provider and,
 * on each injectMembers call, assigns the provider's current result to the view model's
 * pushNotificationLogger field.
 */
package com.dranelio.pattern.feature.debugger;

import com.dranelio.pattern.notification.PushNotificationLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PushNotificationViewModel_MembersInjector implements MembersInjector<PushNotificationViewModel> {
  private final Provider<PushNotificationLogger> pushNotificationLoggerProvider;

  public PushNotificationViewModel_MembersInjector(
      Provider<PushNotificationLogger> pushNotificationLoggerProvider) {
    this.pushNotificationLoggerProvider = pushNotificationLoggerProvider;
  }

  public static MembersInjector<PushNotificationViewModel> create(
      Provider<PushNotificationLogger> pushNotificationLoggerProvider) {
    return new PushNotificationViewModel_MembersInjector(pushNotificationLoggerProvider);
  }

  /**
   * If instance is null, get() still runs first, because arguments are evaluated before the call.
   * Only then does the field assignment throw NullPointerException.
   */
  @Override
  public void injectMembers(PushNotificationViewModel instance) {
    injectPushNotificationLogger(instance, pushNotificationLoggerProvider.get());
  }

  public static void injectPushNotificationLogger(PushNotificationViewModel instance,
      PushNotificationLogger pushNotificationLogger) {
    instance.pushNotificationLogger = pushNotificationLogger;
  }
}
