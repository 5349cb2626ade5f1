/*
 * Supplies the medications view model with its network service and group-member sync object via
 * Dagger's MembersInjector. Providers are held from construction, and each injectMembers call
 * takes one value from each and assigns the fields through the static setters.
 */
package com.dranelio.pattern.activity.more.medication;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicationsViewModel_MembersInjector implements MembersInjector<MedicationsViewModel> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public MedicationsViewModel_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    // Providers are stored without checks. A null provider only fails, with a
    // NullPointerException, when injectMembers calls get on it.
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  public static MembersInjector<MedicationsViewModel> create(
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new MedicationsViewModel_MembersInjector(patternServiceProvider, groupMemberSyncProvider);
  }

  @Override
  public void injectMembers(MedicationsViewModel instance) {
    // The service is set before the sync object, and each setter writes its field directly.
    injectPatternService(instance, patternServiceProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
  }

  public static void injectPatternService(MedicationsViewModel instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectGroupMemberSync(MedicationsViewModel instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }
}
