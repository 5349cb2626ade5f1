package com.dranelio.pattern.worker;

import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.network.ServerStateSynchronizer;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.security.SecureStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientRegistrationWorker_MembersInjector implements MembersInjector<ClientRegistrationWorker> {
  /**
   * Kept as a Provider rather than a resolved value, so the lifecycle handler is obtained only
   * when injectMembers runs, not when this injector is built.
   */
  private final Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<ServerStateSynchronizer> serverStateSynchronizerProvider;

  public ClientRegistrationWorker_MembersInjector(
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

  public static MembersInjector<ClientRegistrationWorker> create(
      Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<ServerStateSynchronizer> serverStateSynchronizerProvider) {
    // Passes the providers through in constructor order; because each of the five Provider types
    // differs, swapping two arguments would fail to compile rather than cross-wire fields.
    return new ClientRegistrationWorker_MembersInjector(applicationLifecycleHandlerProvider, patternServiceProvider, databaseHelperProvider, secureStorageProvider, serverStateSynchronizerProvider);
  }

  @Override
  public void injectMembers(ClientRegistrationWorker instance) {
    // The five assignments run in this fixed order and a throwing provider stops them, so for
    // example a failure in the secure storage provider leaves the synchronizer field untouched
    // while the first three are already set.
    injectApplicationLifecycleHandler(instance, applicationLifecycleHandlerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectSecureStorage(instance, secureStorageProvider.get());
    injectServerStateSynchronizer(instance, serverStateSynchronizerProvider.get());
  }

  public static void injectApplicationLifecycleHandler(ClientRegistrationWorker instance,
      ApplicationLifecycleHandler applicationLifecycleHandler) {
    instance.applicationLifecycleHandler = applicationLifecycleHandler;
  }

  public static void injectPatternService(ClientRegistrationWorker instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectDatabaseHelper(ClientRegistrationWorker instance,
      PatternDatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectSecureStorage(ClientRegistrationWorker instance,
      SecureStorage secureStorage) {
    instance.secureStorage = secureStorage;
  }

  /**
   * Static so a single field can be set on its own; it assigns without a null check, so null
   * clears the field.
   */
  public static void injectServerStateSynchronizer(ClientRegistrationWorker instance,
      ServerStateSynchronizer serverStateSynchronizer) {
    instance.serverStateSynchronizer = serverStateSynchronizer;
  }
}
