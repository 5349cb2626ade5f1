/*
 * Supplies a SignedDocumentsActivity with an AnalyticsLogger, a PatternService and an
 * OkHttpClient. injectMembers fetches from each stored provider on every call. It sets the logger
 * through the MoreChildActivity injector because that field is on the parent type, then sets the
 * service and the client through this class's static setters.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SignedDocumentsActivity_MembersInjector implements MembersInjector<SignedDocumentsActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public SignedDocumentsActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<SignedDocumentsActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new SignedDocumentsActivity_MembersInjector(analyticsLoggerProvider, patternServiceProvider, httpClientProvider);
  }

  @Override
  public void injectMembers(SignedDocumentsActivity instance) {
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
  }

  public static void injectPatternService(SignedDocumentsActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  /**
   * The qualifier marks which OkHttpClient binding this member takes, so direct callers of this
   * setter should pass that client and not another one.
   */
  @Named("downloadProgressTracking")
  public static void injectHttpClient(SignedDocumentsActivity instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
