/*
 * Fills four dependency fields of the home-widget selection view model through Dagger's
 * MembersInjector contract: plan, user and group-member sync objects plus the network service. The
 * constructor or create stores one provider per field. injectMembers then pulls one value from
 * each provider and hands it to the matching static setter, which assigns the field directly. The
 * setters are public and static, so a single field can be set without building an injector.
 */
package com.dranelio.pattern.activity.more.homewidget;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWidgetSelectionViewModel_MembersInjector implements MembersInjector<HomeWidgetSelectionViewModel> {
  private final Provider<PlanSync> planSyncProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  public HomeWidgetSelectionViewModel_MembersInjector(Provider<PlanSync> planSyncProvider,
      Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    this.planSyncProvider = planSyncProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<HomeWidgetSelectionViewModel> create(
      Provider<PlanSync> planSyncProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    return new HomeWidgetSelectionViewModel_MembersInjector(planSyncProvider, userSyncProvider, groupMemberSyncProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(HomeWidgetSelectionViewModel instance) {
    // Fields are filled in this fixed order. If a provider's get throws, fields set before it keep
    // their new values and later ones stay untouched.
    injectPlanSync(instance, planSyncProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  public static void injectPlanSync(HomeWidgetSelectionViewModel instance, PlanSync planSync) {
    // The value is assigned directly with no null check, so a null from the provider is stored as
    // is. The field must be visible to this package for this line to compile.
    instance.planSync = planSync;
  }

  public static void injectUserSync(HomeWidgetSelectionViewModel instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(HomeWidgetSelectionViewModel instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPatternService(HomeWidgetSelectionViewModel instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
