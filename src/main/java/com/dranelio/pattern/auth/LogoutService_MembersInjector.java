/*
 * Sets the nine @Inject fields of LogoutService from javax.inject Providers, following the Dagger
 * MembersInjector contract. The constructor and create only store the providers. injectMembers
 * calls get on each provider in turn and passes the value to the matching static inject method,
 * which assigns the field directly. Direct assignment works because this class is in the same
 * package as LogoutService, whose injected fields are package-private. LogoutService triggers this
 * from onCreate through the core component.
 */
package com.dranelio.pattern.auth;

import com.dranelio.pattern.network.PatternNonAuthenticatedService;
import com.dranelio.pattern.notification.TaskNotificationProducer;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.security.PinCodeHelper;
import com.dranelio.pattern.security.SecureStorage;
import com.dranelio.pattern.worker.WorkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field of LogoutService.
 */
public final class LogoutService_MembersInjector implements MembersInjector<LogoutService> {
  private final Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<TaskNotificationProducer> taskNotificationProducerProvider;

  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<WorkManager> workManagerProvider;

  /**
   * Only stores the providers; no provider is asked for a value until injectMembers runs.
   */
  public LogoutService_MembersInjector(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<UserSync> userSyncProvider,
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<WorkManager> workManagerProvider) {
    this.patternNonAuthenticatedServiceProvider = patternNonAuthenticatedServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.userSyncProvider = userSyncProvider;
    this.taskNotificationProducerProvider = taskNotificationProducerProvider;
    this.pinCodeHelperProvider = pinCodeHelperProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  /**
   * Static factory matching the constructor, so callers must pass the providers in the same order
   * as the constructor parameters.
   */
  public static MembersInjector<LogoutService> create(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<UserSync> userSyncProvider,
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<WorkManager> workManagerProvider) {
    return new LogoutService_MembersInjector(
            patternNonAuthenticatedServiceProvider,
            databaseHelperProvider,
            sessionHolderProvider,
            secureStorageProvider,
            userSyncProvider,
            taskNotificationProducerProvider,
            pinCodeHelperProvider,
            deepLinkHandlerProvider,
            workManagerProvider);
  }

  @Override
  public void injectMembers(LogoutService instance) {
    injectPatternNonAuthenticatedService(instance, patternNonAuthenticatedServiceProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectSessionHolder(instance, sessionHolderProvider.get());
    injectSecureStorage(instance, secureStorageProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectTaskNotificationProducer(instance, taskNotificationProducerProvider.get());
    injectPinCodeHelper(instance, pinCodeHelperProvider.get());
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectWorkManager(instance, workManagerProvider.get());
  }

  /**
   * Each static inject method assigns one field as given, with no checks, and can also be called
   * directly to set a single field.
   */
  public static void injectPatternNonAuthenticatedService(LogoutService instance,
      PatternNonAuthenticatedService patternNonAuthenticatedService) {
    instance.patternNonAuthenticatedService = patternNonAuthenticatedService;
  }

  public static void injectDatabaseHelper(LogoutService instance,
      PatternDatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectSessionHolder(LogoutService instance, SessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }

  public static void injectSecureStorage(LogoutService instance, SecureStorage secureStorage) {
    instance.secureStorage = secureStorage;
  }

  public static void injectUserSync(LogoutService instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectTaskNotificationProducer(LogoutService instance,
      TaskNotificationProducer taskNotificationProducer) {
    instance.taskNotificationProducer = taskNotificationProducer;
  }

  public static void injectPinCodeHelper(LogoutService instance, PinCodeHelper pinCodeHelper) {
    instance.pinCodeHelper = pinCodeHelper;
  }

  public static void injectDeepLinkHandler(LogoutService instance,
      DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectWorkManager(LogoutService instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
