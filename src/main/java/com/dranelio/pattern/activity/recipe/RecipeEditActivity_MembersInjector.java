/*
 * Wires the recipe edit activity's plan sync object, network service and recent food log entry
 * store through Dagger's MembersInjector. The constructor or create keeps one provider per
 * dependency. injectMembers asks each provider for a value in turn and passes it to the matching
 * static setter, which assigns the activity's field directly.
 */
package com.dranelio.pattern.activity.recipe;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.RecentFoodLogEntryStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipeEditActivity_MembersInjector implements MembersInjector<RecipeEditActivity> {
  private final Provider<PlanSync> planSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<RecentFoodLogEntryStore> recentFoodLogEntryStoreProvider;

  public RecipeEditActivity_MembersInjector(Provider<PlanSync> planSyncProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<RecentFoodLogEntryStore> recentFoodLogEntryStoreProvider) {
    this.planSyncProvider = planSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.recentFoodLogEntryStoreProvider = recentFoodLogEntryStoreProvider;
  }

  public static MembersInjector<RecipeEditActivity> create(Provider<PlanSync> planSyncProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<RecentFoodLogEntryStore> recentFoodLogEntryStoreProvider) {
    return new RecipeEditActivity_MembersInjector(planSyncProvider, patternServiceProvider, recentFoodLogEntryStoreProvider);
  }

  @Override
  public void injectMembers(RecipeEditActivity instance) {
    // Each get happens at injection time, not construction time, so the fields receive whatever
    // the providers yield when the activity is injected. Fields are written in the order shown.
    injectPlanSync(instance, planSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectRecentFoodLogEntryStore(instance, recentFoodLogEntryStoreProvider.get());
  }

  public static void injectPlanSync(RecipeEditActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectPatternService(RecipeEditActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectRecentFoodLogEntryStore(RecipeEditActivity instance,
      RecentFoodLogEntryStore recentFoodLogEntryStore) {
    // There is no null check here: a null store from the provider ends up in the field.
    instance.recentFoodLogEntryStore = recentFoodLogEntryStore;
  }
}
