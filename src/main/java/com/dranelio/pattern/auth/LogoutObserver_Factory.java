/*
 * Dagger factory for LogoutObserver, which takes no dependencies: create hands back one shared
 * factory from a lazily loaded holder class, while get and newInstance build a new LogoutObserver
 * on each call.
 */
package com.dranelio.pattern.auth;

import dagger.internal.Factory;

public final class LogoutObserver_Factory implements Factory<LogoutObserver> {
  @Override
  public LogoutObserver get() {
    return newInstance();
  }

  public static LogoutObserver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogoutObserver newInstance() {
    return new LogoutObserver();
  }

  private static final class InstanceHolder {
    static final LogoutObserver_Factory INSTANCE = new LogoutObserver_Factory();
  }
}
