/*
 * Supplies UserStore instances to a Dagger graph from three providers: the database helper, the
 * network service and the logout observer; it takes no group member store. create and the
 * constructor keep the providers. get reads all three on each call and passes them to newInstance,
 * which runs the store's constructor.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserStore_Factory implements Factory<UserStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public UserStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public UserStore get() {
    // Returns a new store on every call, built from the values the three providers give at that
    // moment.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), logoutObserverProvider.get());
  }

  public static UserStore_Factory create(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new UserStore_Factory(databaseHelperProvider, patternServiceProvider, logoutObserverProvider);
  }

  public static UserStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, LogoutObserver logoutObserver) {
    return new UserStore(databaseHelper, patternService, logoutObserver);
  }
}
