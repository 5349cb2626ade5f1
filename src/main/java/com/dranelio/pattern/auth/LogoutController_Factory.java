/*
 * Assembles LogoutController objects from ten dependencies: the non-authenticated service, the
 * database helper, SessionHolder, InactiveUserObserver, secure storage, user sync, task
 * notifications, PIN handling, deep links and WorkManager. The constructor stores one provider per
 * dependency. get asks all ten for a value and forwards them to newInstance, which calls the
 * LogoutController constructor in the same parameter order. SessionHolder and InactiveUserObserver
 * arrive through providers like the rest, so how they are built is decided by whatever supplies
 * those providers.
 */
package com.dranelio.pattern.auth;

import androidx.work.WorkManager;

import com.dranelio.pattern.network.PatternNonAuthenticatedService;
import com.dranelio.pattern.notification.TaskNotificationProducer;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.routing.DeepLinkHandler;
import com.dranelio.pattern.security.PinCodeHelper;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutController_Factory implements Factory<LogoutController> {
  private final Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<InactiveUserObserver> inactiveUserObserverProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<TaskNotificationProducer> taskNotificationProducerProvider;

  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<WorkManager> workManagerProvider;

  /**
   * Every parameter type is distinct, so passing providers in the wrong order is a compile error
   * rather than a silent mix-up.
   */
  public LogoutController_Factory(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<InactiveUserObserver> inactiveUserObserverProvider,
      Provider<SecureStorage> secureStorageProvider, Provider<UserSync> userSyncProvider,
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<WorkManager> workManagerProvider) {
    this.patternNonAuthenticatedServiceProvider = patternNonAuthenticatedServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.inactiveUserObserverProvider = inactiveUserObserverProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.userSyncProvider = userSyncProvider;
    this.taskNotificationProducerProvider = taskNotificationProducerProvider;
    this.pinCodeHelperProvider = pinCodeHelperProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public LogoutController get() {
    // All ten providers are asked on every call, left to right in argument order, before any
    // LogoutController exists; if one throws, later providers are not touched and nothing is
    // built. If the SessionHolder provider is SessionHolder_Factory itself, each controller gets
    // its own new SessionHolder.
    return newInstance(patternNonAuthenticatedServiceProvider.get(), databaseHelperProvider.get(), sessionHolderProvider.get(), inactiveUserObserverProvider.get(), secureStorageProvider.get(), userSyncProvider.get(), taskNotificationProducerProvider.get(), pinCodeHelperProvider.get(), deepLinkHandlerProvider.get(), workManagerProvider.get());
  }

  public static LogoutController_Factory create(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<InactiveUserObserver> inactiveUserObserverProvider,
      Provider<SecureStorage> secureStorageProvider, Provider<UserSync> userSyncProvider,
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<WorkManager> workManagerProvider) {
    // Static entry equivalent to the constructor, taking the providers in the same order.
    return new LogoutController_Factory(patternNonAuthenticatedServiceProvider, databaseHelperProvider, sessionHolderProvider, inactiveUserObserverProvider, secureStorageProvider, userSyncProvider, taskNotificationProducerProvider, pinCodeHelperProvider, deepLinkHandlerProvider, workManagerProvider);
  }

  /**
   * Lets callers that already hold all ten objects build a controller without wrapping them in
   * providers; argument order follows the LogoutController constructor.
   */
  public static LogoutController newInstance(PatternNonAuthenticatedService patternNonAuthenticatedService,
      PatternDatabaseHelper databaseHelper, SessionHolder sessionHolder,
      InactiveUserObserver inactiveUserObserver, SecureStorage secureStorage, UserSync userSync,
      TaskNotificationProducer taskNotificationProducer, PinCodeHelper pinCodeHelper,
      DeepLinkHandler deepLinkHandler, WorkManager workManager) {
    return new LogoutController(patternNonAuthenticatedService, databaseHelper, sessionHolder, inactiveUserObserver, secureStorage, userSync, taskNotificationProducer, pinCodeHelper, deepLinkHandler, workManager);
  }
}
