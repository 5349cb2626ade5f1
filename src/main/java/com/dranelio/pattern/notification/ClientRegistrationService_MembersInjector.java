/*
 * Fills the five @Inject fields of ClientRegistrationService from providers; the service then uses
 * them to fetch the FCM token, store its Client record and show version feedback. The constructor
 * or create stores one provider per dependency. injectMembers then pulls a value from each and
 * passes it to a static setter that writes the service field directly, so those fields must stay
 * non-private and in the same package.
 */
package com.dranelio.pattern.notification;

import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.network.ServerStateSynchronizer;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.security.SecureStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientRegistrationService_MembersInjector implements MembersInjector<ClientRegistrationService> {
  /**
   * Providers are held rather than values, so each injectMembers call asks them again and may get
   * new or shared instances depending on their scope.
   */
  private final Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<ServerStateSynchronizer> serverStateSynchronizerProvider;

  public ClientRegistrationService_MembersInjector(
      Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<ServerStateSynchronizer> serverStateSynchronizerProvider) {
    this.applicationLifecycleHandlerProvider = applicationLifecycleHandlerProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.serverStateSynchronizerProvider = serverStateSynchronizerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ClientRegistrationService> create(
      Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<ServerStateSynchronizer> serverStateSynchronizerProvider) {
    return new ClientRegistrationService_MembersInjector(applicationLifecycleHandlerProvider, patternServiceProvider, databaseHelperProvider, secureStorageProvider, serverStateSynchronizerProvider);
  }

  @Override
  public void injectMembers(ClientRegistrationService instance) {
    // Calls each provider's get exactly once, in declaration order. A provider that throws leaves
    // the earlier fields already set and the later ones untouched.
    injectApplicationLifecycleHandler(instance, applicationLifecycleHandlerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectSecureStorage(instance, secureStorageProvider.get());
    injectServerStateSynchronizer(instance, serverStateSynchronizerProvider.get());
  }

  /**
   * The static setters can also be called on their own, for example to supply a test double for
   * one field without touching the others.
   */
  public static void injectApplicationLifecycleHandler(ClientRegistrationService instance,
      ApplicationLifecycleHandler applicationLifecycleHandler) {
    instance.applicationLifecycleHandler = applicationLifecycleHandler;
  }

  public static void injectPatternService(ClientRegistrationService instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectDatabaseHelper(ClientRegistrationService instance,
      PatternDatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectSecureStorage(ClientRegistrationService instance,
      SecureStorage secureStorage) {
    instance.secureStorage = secureStorage;
  }

  public static void injectServerStateSynchronizer(ClientRegistrationService instance,
      ServerStateSynchronizer serverStateSynchronizer) {
    instance.serverStateSynchronizer = serverStateSynchronizer;
  }
}
