/*
 * Fills the twelve dependency fields of a SurveyWebViewFragment from Dagger providers. The
 * constructor and create only store the providers, in the same parameter order. injectMembers
 * resolves each provider with get and passes the result to the matching static setter. Each setter
 * writes the fragment's package-visible field directly. The setters can also be called alone with
 * ready values, which skips the providers entirely.
 */
package com.dranelio.pattern.fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.SurveyPreFetcher;
import com.dranelio.pattern.persistence.SurveyStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.surveys.SurveyMediaHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SurveyWebViewFragment_MembersInjector
    implements MembersInjector<SurveyWebViewFragment> {
  /**
   * None of the twelve providers is called while it is stored. A provider that would fail only
   * fails when injectMembers reaches it.
   */
  private final Provider<SurveyStore> surveyStoreProvider;

  private final Provider<SurveyPreFetcher> surveyPreFetcherProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<SurveyMediaHandler> surveyMediaHandlerProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * The parameters are positional, but every one has a distinct type, so the compiler rejects any
   * swapped pair. When adding a dependency, keep this order, create's order and the order of the
   * calls in injectMembers in step.
   */
  public SurveyWebViewFragment_MembersInjector(
      Provider<SurveyStore> surveyStoreProvider,
      Provider<SurveyPreFetcher> surveyPreFetcherProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PlanSync> planSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<SurveyMediaHandler> surveyMediaHandlerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.surveyStoreProvider = surveyStoreProvider;
    this.surveyPreFetcherProvider = surveyPreFetcherProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.surveyMediaHandlerProvider = surveyMediaHandlerProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  /**
   * Static factory that behaves the same as the constructor. It forwards the twelve providers
   * unchanged and in the same order.
   */
  public static MembersInjector<SurveyWebViewFragment> create(
      Provider<SurveyStore> surveyStoreProvider,
      Provider<SurveyPreFetcher> surveyPreFetcherProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PlanSync> planSyncProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<SurveyMediaHandler> surveyMediaHandlerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new SurveyWebViewFragment_MembersInjector(
        surveyStoreProvider,
        surveyPreFetcherProvider,
        deepLinkHandlerProvider,
        userSyncProvider,
        groupMemberSyncProvider,
        planSyncProvider,
        adHocTaskTemplateSyncProvider,
        adHocTaskFactoryProvider,
        taskUpdaterProvider,
        surveyMediaHandlerProvider,
        patternServiceProvider,
        objectMapperProvider);
  }

  @Override
  public void injectMembers(SurveyWebViewFragment instance) {
    // The twelve get calls run in this fixed order on every invocation. For example, if the
    // seventh provider (adHocTaskTemplateSyncProvider) throws, surveyStore through planSync are
    // already assigned. The remaining six fields, including adHocTaskTemplateSync, keep whatever
    // they held before.
    injectSurveyStore(instance, surveyStoreProvider.get());
    injectSurveyPreFetcher(instance, surveyPreFetcherProvider.get());
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectAdHocTaskTemplateSync(instance, adHocTaskTemplateSyncProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectSurveyMediaHandler(instance, surveyMediaHandlerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    // The ObjectMapper comes from its own provider like the other fields, and this class does not
    // configure it.
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  /**
   * A direct field write with no null check. A null surveyStore is stored as is, while a null
   * instance throws NullPointerException.
   */
  public static void injectSurveyStore(SurveyWebViewFragment instance, SurveyStore surveyStore) {
    instance.surveyStore = surveyStore;
  }

  public static void injectSurveyPreFetcher(
      SurveyWebViewFragment instance, SurveyPreFetcher surveyPreFetcher) {
    instance.surveyPreFetcher = surveyPreFetcher;
  }

  public static void injectDeepLinkHandler(
      SurveyWebViewFragment instance, DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectUserSync(SurveyWebViewFragment instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(
      SurveyWebViewFragment instance, GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPlanSync(SurveyWebViewFragment instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectAdHocTaskTemplateSync(
      SurveyWebViewFragment instance, AdHocTaskTemplateSync adHocTaskTemplateSync) {
    instance.adHocTaskTemplateSync = adHocTaskTemplateSync;
  }

  public static void injectAdHocTaskFactory(
      SurveyWebViewFragment instance, AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }

  /**
   * Like every setter here, this overwrites the value already in the field. Calling it after
   * injectMembers replaces the injected TaskUpdater.
   */
  public static void injectTaskUpdater(
      SurveyWebViewFragment instance, TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectSurveyMediaHandler(
      SurveyWebViewFragment instance, SurveyMediaHandler surveyMediaHandler) {
    instance.surveyMediaHandler = surveyMediaHandler;
  }

  public static void injectPatternService(
      SurveyWebViewFragment instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectObjectMapper(
      SurveyWebViewFragment instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
