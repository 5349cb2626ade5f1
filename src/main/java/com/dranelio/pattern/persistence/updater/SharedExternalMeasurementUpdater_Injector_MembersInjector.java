/*
 * Fills the externalMeasurementUpdater field of an existing
 * SharedExternalMeasurementUpdater.Injector instead of constructing one. injectMembers() fetches
 * one updater from the provider and passes it to the static injectExternalMeasurementUpdater(),
 * which assigns the field directly.
 */
package com.dranelio.pattern.persistence.updater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedExternalMeasurementUpdater_Injector_MembersInjector implements MembersInjector<SharedExternalMeasurementUpdater.Injector> {
  private final Provider<ExternalMeasurementUpdater> externalMeasurementUpdaterProvider;

  public SharedExternalMeasurementUpdater_Injector_MembersInjector(
      Provider<ExternalMeasurementUpdater> externalMeasurementUpdaterProvider) {
    this.externalMeasurementUpdaterProvider = externalMeasurementUpdaterProvider;
  }

  public static MembersInjector<SharedExternalMeasurementUpdater.Injector> create(
      Provider<ExternalMeasurementUpdater> externalMeasurementUpdaterProvider) {
    return new SharedExternalMeasurementUpdater_Injector_MembersInjector(externalMeasurementUpdaterProvider);
  }

  @Override
  public void injectMembers(SharedExternalMeasurementUpdater.Injector instance) {
    injectExternalMeasurementUpdater(instance, externalMeasurementUpdaterProvider.get());
  }

  public static void injectExternalMeasurementUpdater(
      SharedExternalMeasurementUpdater.Injector instance,
      ExternalMeasurementUpdater externalMeasurementUpdater) {
    // This is a plain field write, so the field must be visible from this package. Running
    // injection again replaces whatever updater the instance held before.
    instance.externalMeasurementUpdater = externalMeasurementUpdater;
  }
}
