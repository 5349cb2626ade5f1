/*
 * Fills CareCircleActivity's injected fields from two providers. The constructor and create only
 * store the providers. injectMembers asks each provider for a value and passes it to a static
 * setter, and those setters also work alone for a caller that already holds the values. The
 * setters assign the fields directly, so CareCircleActivity must keep them reachable from this
 * package.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PlanSync;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two fields CareCircleActivity declares; its MoreChildActivity field is set through that
 * class's injector.
 */
public final class CareCircleActivity_MembersInjector implements MembersInjector<CareCircleActivity> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PlanSync> planSyncProvider;

  public CareCircleActivity_MembersInjector(Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.planSyncProvider = planSyncProvider;
  }

  public static MembersInjector<CareCircleActivity> create(Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider) {
    return new CareCircleActivity_MembersInjector(patternServiceProvider, planSyncProvider);
  }

  @Override
  public void injectMembers(CareCircleActivity instance) {
    // get() is called on each injection, so injecting twice asks both providers again, in this
    // order: service first, then PlanSync.
    injectPatternService(instance, patternServiceProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
  }

  public static void injectPatternService(CareCircleActivity instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectPlanSync(CareCircleActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }
}
