/*
 * Injects four collaborators into the onboarding view model following Dagger's MembersInjector
 * contract: plan, group-member and user sync objects and the network service. Each provider kept
 * at construction is asked once per injectMembers call. Every result goes through a public static
 * setter that writes the field in place, and calling one of those setters alone sets that field
 * without touching the others.
 */
package com.dranelio.pattern.activity.onboarding;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingViewModel_MembersInjector implements MembersInjector<OnboardingViewModel> {
  private final Provider<PlanSync> planSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  public OnboardingViewModel_MembersInjector(Provider<PlanSync> planSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<UserSync> userSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    this.planSyncProvider = planSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.userSyncProvider = userSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<OnboardingViewModel> create(Provider<PlanSync> planSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<UserSync> userSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    return new OnboardingViewModel_MembersInjector(planSyncProvider, groupMemberSyncProvider, userSyncProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(OnboardingViewModel instance) {
    // The order matches the constructor's parameter order. A failing get leaves earlier fields set
    // and later ones unchanged.
    injectPlanSync(instance, planSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  public static void injectPlanSync(OnboardingViewModel instance, PlanSync planSync) {
    // This is a plain field write: whatever the provider returned, null included, replaces the
    // current value, so a second injectMembers call overwrites the fields with fresh provider
    // results.
    instance.planSync = planSync;
  }

  public static void injectGroupMemberSync(OnboardingViewModel instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectUserSync(OnboardingViewModel instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectPatternService(OnboardingViewModel instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
