/*
 * Fills six fields of an already built InfoViewModel: the user, group member, plan and platform
 * config stores, the PatternDatabaseHelper and the Jackson ObjectMapper. The providers are
 * captured once at construction. Each injectMembers call pulls one value from every provider in
 * turn and routes it through the matching static setter. The static setters can also be called
 * directly with ready values, bypassing the providers entirely.
 */
package com.dranelio.pattern.feature.debugger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.persistence.GroupMemberStore;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.PlanStore;
import com.dranelio.pattern.persistence.PlatformConfigStore;
import com.dranelio.pattern.persistence.UserStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InfoViewModel_MembersInjector implements MembersInjector<InfoViewModel> {
  /**
   * There are six providers, one per injected field. None is checked for null here, so a null
   * provider only fails when injectMembers calls get() on it.
   */
  private final Provider<UserStore> userStoreProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<PlanStore> planStoreProvider;

  private final Provider<PlatformConfigStore> platformConfigStoreProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public InfoViewModel_MembersInjector(Provider<UserStore> userStoreProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider, Provider<PlanStore> planStoreProvider,
      Provider<PlatformConfigStore> platformConfigStoreProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.userStoreProvider = userStoreProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.planStoreProvider = planStoreProvider;
    this.platformConfigStoreProvider = platformConfigStoreProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  /**
   * Does the same as the constructor, but the result is typed as the MembersInjector interface so
   * callers depend only on injectMembers.
   */
  public static MembersInjector<InfoViewModel> create(Provider<UserStore> userStoreProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider, Provider<PlanStore> planStoreProvider,
      Provider<PlatformConfigStore> platformConfigStoreProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new InfoViewModel_MembersInjector(userStoreProvider, groupMemberStoreProvider, planStoreProvider, platformConfigStoreProvider, databaseHelperProvider, objectMapperProvider);
  }

  /**
   * Makes six get() calls in the fixed order shown, and each result goes straight to its setter,
   * so this object caches no value. Calling it twice on the same instance overwrites all six
   * fields with fresh provider results.
   */
  @Override
  public void injectMembers(InfoViewModel instance) {
    injectUserStore(instance, userStoreProvider.get());
    injectGroupMemberStore(instance, groupMemberStoreProvider.get());
    injectPlanStore(instance, planStoreProvider.get());
    injectPlatformConfigStore(instance, platformConfigStoreProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectUserStore(InfoViewModel instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectGroupMemberStore(InfoViewModel instance,
      GroupMemberStore groupMemberStore) {
    instance.groupMemberStore = groupMemberStore;
  }

  public static void injectPlanStore(InfoViewModel instance, PlanStore planStore) {
    instance.planStore = planStore;
  }

  public static void injectPlatformConfigStore(InfoViewModel instance,
      PlatformConfigStore platformConfigStore) {
    instance.platformConfigStore = platformConfigStore;
  }

  /**
   * Assigns without checks: a null databaseHelper is stored as null, and a null instance throws
   * NullPointerException at the assignment.
   */
  public static void injectDatabaseHelper(InfoViewModel instance,
      PatternDatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectObjectMapper(InfoViewModel instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
