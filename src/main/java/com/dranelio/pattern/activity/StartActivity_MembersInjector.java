/*
 * Fills the fields of StartActivity, the largest of these injectors, from nine stored providers.
 * The constructor and create take the providers in one fixed sequence. injectMembers resolves each
 * provider and hands the result to a per-field static setter, which assigns the activity field
 * directly. One setter is annotated with a name qualifier for the network service. The setters
 * take no lock and make no check, so the caller decides when injection happens.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.feature.home.HomeActivityLauncher;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlatformConfigStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.security.SecureStorage;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills StartActivity's nine fields: user and group-member sync, the network service, secure
 * storage, the session holder, the deep-link handler, the logger, the home launcher and the
 * platform config store.
 */
public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  /**
   * The fields are final and set only in the constructor, so a built injector always uses the same
   * nine providers.
   */
  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<HomeActivityLauncher> homeActivityLauncherProvider;

  private final Provider<PlatformConfigStore> platformConfigStoreProvider;

  public StartActivity_MembersInjector(Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeActivityLauncher> homeActivityLauncherProvider,
      Provider<PlatformConfigStore> platformConfigStoreProvider) {
    // Nothing is resolved here. A provider whose dependency cannot be built fails only when
    // injectMembers reaches it.
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.homeActivityLauncherProvider = homeActivityLauncherProvider;
    this.platformConfigStoreProvider = platformConfigStoreProvider;
  }

  /**
   * The nine providers must be passed in constructor order. Only the service provider carries a
   * qualifier, and nothing here checks that it is the qualified one.
   */
  public static MembersInjector<StartActivity> create(Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<HomeActivityLauncher> homeActivityLauncherProvider,
      Provider<PlatformConfigStore> platformConfigStoreProvider) {
    return new StartActivity_MembersInjector(userSyncProvider, groupMemberSyncProvider, patternServiceProvider, secureStorageProvider, sessionHolderProvider, deepLinkHandlerProvider, analyticsLoggerProvider, homeActivityLauncherProvider, platformConfigStoreProvider);
  }

  /**
   * Each provider is resolved once per call, in field order. A second injection of the same
   * activity overwrites all nine fields.
   */
  @Override
  public void injectMembers(StartActivity instance) {
    // If the service provider at the third step throws, the two sync fields are already set and
    // the remaining six are not.
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectSecureStorage(instance, secureStorageProvider.get());
    injectSessionHolder(instance, sessionHolderProvider.get());
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectHomeActivityLauncher(instance, homeActivityLauncherProvider.get());
    injectPlatformConfigStore(instance, platformConfigStoreProvider.get());
  }

  /**
   * Each setter writes one field directly, so that field must be visible from this package.
   */
  public static void injectUserSync(StartActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(StartActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  /**
   * The qualifier sits on the setter. Code that calls this method directly skips the binding
   * lookup and must supply the fail-fast service itself.
   */
  @Named("patternServiceFailFast")
  public static void injectPatternService(StartActivity instance,
      PatternService patternService) {
    // The instance is stored as given; the annotation has no effect on this assignment at run
    // time.
    instance.patternService = patternService;
  }

  public static void injectSecureStorage(StartActivity instance, SecureStorage secureStorage) {
    instance.secureStorage = secureStorage;
  }

  public static void injectSessionHolder(StartActivity instance, SessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }

  public static void injectDeepLinkHandler(StartActivity instance,
      DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectAnalyticsLogger(StartActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  public static void injectHomeActivityLauncher(StartActivity instance,
      HomeActivityLauncher homeActivityLauncher) {
    instance.homeActivityLauncher = homeActivityLauncher;
  }

  public static void injectPlatformConfigStore(StartActivity instance,
      PlatformConfigStore platformConfigStore) {
    // Set last, so the config store is the first field left unset when any earlier provider fails.
    instance.platformConfigStore = platformConfigStore;
  }
}
