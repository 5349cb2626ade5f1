/*
 * Builds an UnverifiedMeasurementNotificationProducer from an Android Context, a GroupMemberStore
 * and an UnverifiedMeasurementStore. get() asks each provider once per call, in that order, and
 * passes the results to newInstance. newInstance always calls the producer's constructor, so each
 * get() returns a new producer. The Context is whatever its provider yields; this class does not
 * choose which kind of context is used.
 */
package com.dranelio.pattern.notification;

import android.content.Context;

import com.dranelio.pattern.persistence.GroupMemberStore;
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnverifiedMeasurementNotificationProducer_Factory implements Factory<UnverifiedMeasurementNotificationProducer> {
  private final Provider<Context> contextProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider;

  public UnverifiedMeasurementNotificationProducer_Factory(Provider<Context> contextProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider) {
    this.contextProvider = contextProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.unverifiedMeasurementStoreProvider = unverifiedMeasurementStoreProvider;
  }

  @Override
  public UnverifiedMeasurementNotificationProducer get() {
    // Java evaluates these arguments left to right, so if any provider throws, the later ones are
    // not called. For example, a failing contextProvider means neither store is requested.
    return newInstance(contextProvider.get(), groupMemberStoreProvider.get(), unverifiedMeasurementStoreProvider.get());
  }

  public static UnverifiedMeasurementNotificationProducer_Factory create(
      Provider<Context> contextProvider, Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<UnverifiedMeasurementStore> unverifiedMeasurementStoreProvider) {
    return new UnverifiedMeasurementNotificationProducer_Factory(contextProvider, groupMemberStoreProvider, unverifiedMeasurementStoreProvider);
  }

  public static UnverifiedMeasurementNotificationProducer newInstance(Context context,
      GroupMemberStore groupMemberStore,
      UnverifiedMeasurementStore unverifiedMeasurementStore) {
    return new UnverifiedMeasurementNotificationProducer(context, groupMemberStore, unverifiedMeasurementStore);
  }
}
