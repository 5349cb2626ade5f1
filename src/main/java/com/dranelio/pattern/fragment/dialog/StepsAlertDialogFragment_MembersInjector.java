/*
 * Fills four fields of a StepsAlertDialogFragment (groupMemberSync, taskStore, patternService and
 * analyticsLogger) through Dagger's MembersInjector interface. The constructor and create keep one
 * provider per field, and injectMembers reads them only when a fragment is injected. Each static
 * inject method sets a single field from a value the caller already has, leaving the other three
 * untouched.
 */
package com.dranelio.pattern.fragment.dialog;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.TaskStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StepsAlertDialogFragment_MembersInjector
    implements MembersInjector<StepsAlertDialogFragment> {
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public StepsAlertDialogFragment_MembersInjector(
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<StepsAlertDialogFragment> create(
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    // Arguments are passed by position, but because all four provider types differ, swapping two
    // of them would not compile.
    return new StepsAlertDialogFragment_MembersInjector(
        groupMemberSyncProvider,
        taskStoreProvider,
        patternServiceProvider,
        analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(StepsAlertDialogFragment instance) {
    // Fields are assigned in this order with one get call per provider. If a provider throws, the
    // fields before it are already set while the ones after it keep their previous values.
    instance.groupMemberSync = groupMemberSyncProvider.get();
    instance.taskStore = taskStoreProvider.get();
    instance.patternService = patternServiceProvider.get();
    instance.analyticsLogger = analyticsLoggerProvider.get();
  }

  /**
   * Needs no injector instance; the fragment argument must be non-null or a NullPointerException
   * is thrown.
   */
  public static void injectGroupMemberSync(
      StepsAlertDialogFragment instance, GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectTaskStore(
      StepsAlertDialogFragment instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectPatternService(
      StepsAlertDialogFragment instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectAnalyticsLogger(
      StepsAlertDialogFragment instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
