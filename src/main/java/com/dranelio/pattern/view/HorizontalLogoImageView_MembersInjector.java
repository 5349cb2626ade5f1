/*
 * Dagger members injector for HorizontalLogoImageView: it keeps a PlanSync provider and, on each
 * injectMembers call, takes a value from it and assigns it to the view's planSync field.
 */
package com.dranelio.pattern.view;

import com.dranelio.pattern.persistence.PlanSync;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only the plan sync is injected into HorizontalLogoImageView.
 */
public final class HorizontalLogoImageView_MembersInjector implements MembersInjector<HorizontalLogoImageView> {
  private final Provider<PlanSync> planSyncProvider;

  public HorizontalLogoImageView_MembersInjector(Provider<PlanSync> planSyncProvider) {
    this.planSyncProvider = planSyncProvider;
  }

  public static MembersInjector<HorizontalLogoImageView> create(Provider<PlanSync> planSyncProvider) {
    return new HorizontalLogoImageView_MembersInjector(planSyncProvider);
  }

  @Override
  public void injectMembers(HorizontalLogoImageView instance) {
    // One get() per injected view; nothing is cached here.
    injectPlanSync(instance, planSyncProvider.get());
  }

  /**
   * Lets a caller set the field from a value it already holds, without a provider.
   */
  public static void injectPlanSync(HorizontalLogoImageView instance, PlanSync planSync) {
    instance.planSync = planSync;
  }
}
