/*
 * Fills the patternService and planSync fields of a FoodEntryEditFragment for Dagger. Both
 * providers are stored at construction and queried only inside injectMembers, while the two static
 * inject methods each set one field from a supplied value.
 */
package com.dranelio.pattern.fragment.foodlogging;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PlanSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FoodEntryEditFragment_MembersInjector
    implements MembersInjector<FoodEntryEditFragment> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PlanSync> planSyncProvider;

  public FoodEntryEditFragment_MembersInjector(
      Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.planSyncProvider = planSyncProvider;
  }

  public static MembersInjector<FoodEntryEditFragment> create(
      Provider<PatternService> patternServiceProvider, Provider<PlanSync> planSyncProvider) {
    return new FoodEntryEditFragment_MembersInjector(patternServiceProvider, planSyncProvider);
  }

  @Override
  public void injectMembers(FoodEntryEditFragment instance) {
    // patternService is set before planSync. If planSyncProvider.get throws, the fragment is left
    // with a new patternService and its old planSync.
    instance.patternService = patternServiceProvider.get();
    instance.planSync = planSyncProvider.get();
  }

  public static void injectPatternService(
      FoodEntryEditFragment instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  /**
   * Writes planSync alone; patternService keeps whatever value it had.
   */
  public static void injectPlanSync(
      FoodEntryEditFragment instance, PlanSync planSync) {
    instance.planSync = planSync;
  }
}
