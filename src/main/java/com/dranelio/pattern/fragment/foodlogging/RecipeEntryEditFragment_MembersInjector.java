/*
 * Fills the patternService and planSync fields of a RecipeEntryEditFragment. create wraps the two
 * providers in a new injector, injectMembers reads both in that order when run, and the static
 * inject methods set a single field without any provider.
 */
package com.dranelio.pattern.fragment.foodlogging;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PlanSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipeEntryEditFragment_MembersInjector
    implements MembersInjector<RecipeEntryEditFragment> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PlanSync> planSyncProvider;

  public RecipeEntryEditFragment_MembersInjector(
      Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.planSyncProvider = planSyncProvider;
  }

  public static MembersInjector<RecipeEntryEditFragment> create(
      Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider) {
    return new RecipeEntryEditFragment_MembersInjector(patternServiceProvider, planSyncProvider);
  }

  @Override
  public void injectMembers(RecipeEntryEditFragment instance) {
    // The fields are written straight from outside the fragment, so both must stay visible within
    // this package for these assignments to compile.
    instance.patternService = patternServiceProvider.get();
    instance.planSync = planSyncProvider.get();
  }

  public static void injectPatternService(
      RecipeEntryEditFragment instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  /**
   * A null planSync is stored without any check.
   */
  public static void injectPlanSync(
      RecipeEntryEditFragment instance, PlanSync planSync) {
    instance.planSync = planSync;
  }
}
