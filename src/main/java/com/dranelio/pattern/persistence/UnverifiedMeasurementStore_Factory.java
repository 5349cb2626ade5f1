/*
 * Provides UnverifiedMeasurementStore objects for Dagger, combining context, the database helper,
 * a notification scheduler and a GroupMemberStore. The constructor and create store the four
 * providers unchanged, and nothing is resolved until get. get pulls one value from each provider
 * and delegates to newInstance, the only place the store's constructor is called, so each get
 * yields a separate store.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import com.dranelio.pattern.notification.NotificationScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnverifiedMeasurementStore_Factory implements Factory<UnverifiedMeasurementStore> {
  private final Provider<Context> contextProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  /**
   * The notification scheduler reaches the store only through this provider, so the scheduler is
   * not obtained until a store is requested.
   */
  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  /**
   * Deferred like the others: a GroupMemberStore is fetched once per get and is not kept by this
   * factory.
   */
  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  public UnverifiedMeasurementStore_Factory(Provider<Context> contextProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider) {
    this.contextProvider = contextProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
  }

  @Override
  public UnverifiedMeasurementStore get() {
    // Providers run in the order context, helper, scheduler, group member store. An exception from
    // any one of them aborts the call before a store is built.
    return newInstance(contextProvider.get(), databaseHelperProvider.get(), notificationSchedulerProvider.get(), groupMemberStoreProvider.get());
  }

  /**
   * create and the public constructor are interchangeable, and neither of them calls any provider.
   */
  public static UnverifiedMeasurementStore_Factory create(Provider<Context> contextProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider) {
    return new UnverifiedMeasurementStore_Factory(contextProvider, databaseHelperProvider, notificationSchedulerProvider, groupMemberStoreProvider);
  }

  /**
   * Static path for callers already holding the four dependencies, passed in constructor order.
   */
  public static UnverifiedMeasurementStore newInstance(Context context,
      PatternDatabaseHelper databaseHelper, NotificationScheduler notificationScheduler,
      GroupMemberStore groupMemberStore) {
    return new UnverifiedMeasurementStore(context, databaseHelper, notificationScheduler, groupMemberStore);
  }
}
