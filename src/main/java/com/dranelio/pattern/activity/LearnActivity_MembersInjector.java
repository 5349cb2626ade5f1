/*
 * Supplies six dependencies to a LearnActivity that already exists: the service, an HTTP client,
 * the deep-link handler, the group-member and plan sync objects, and the analytics logger.
 * Construction, directly or through create, only stores providers. Nothing is fetched until
 * injectMembers calls get() on each provider once and passes the result to a static setter that
 * assigns the activity's field. The HTTP-client setter carries the same name qualifier as
 * ChatActivity's injector, so both activities expect the same named client binding.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.routing.DeepLinkHandler;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LearnActivity_MembersInjector implements MembersInjector<LearnActivity> {
  private final Provider<PatternService> patternServiceProvider;

  /**
   * Must yield the client bound under the downloadProgressTracking name that injectHttpClient
   * declares; the type alone does not set it apart from other OkHttpClient bindings.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public LearnActivity_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.httpClientProvider = httpClientProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<LearnActivity> create(
      Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new LearnActivity_MembersInjector(patternServiceProvider, httpClientProvider, deepLinkHandlerProvider, groupMemberSyncProvider, planSyncProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(LearnActivity instance) {
    // Six assignments run in a fixed order; a failing get() stops the sequence, leaving earlier
    // fields set and later ones untouched.
    injectPatternService(instance, patternServiceProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPatternService(LearnActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  @Named("downloadProgressTracking")
  public static void injectHttpClient(LearnActivity instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void injectDeepLinkHandler(LearnActivity instance,
      DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectGroupMemberSync(LearnActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  /**
   * The argument is not checked, so a null plan sync is stored as given.
   */
  public static void injectPlanSync(LearnActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  /**
   * Can also be called on its own to set just the logger, like each setter here.
   */
  public static void injectAnalyticsLogger(LearnActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
