/*
 * Supplies DeepLinkHandler objects from five providers: the user sync, the group member sync, the
 * session holder, the lifecycle handler and the Zendesk controller. The providers are only stored
 * when the factory is made; none is asked for a value until get() runs, which then asks each once
 * per call and passes the values to newInstance. newInstance can also be called directly by code
 * that already holds the five dependencies.
 */
package com.dranelio.pattern.routing;

import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.support.ZendeskController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DeepLinkHandler; the argument order mirrors its constructor.
 */
public final class DeepLinkHandler_Factory implements Factory<DeepLinkHandler> {
  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider;

  private final Provider<ZendeskController> zendeskControllerProvider;

  /**
   * Stores the providers without calling them, so building the factory needs none of the five
   * dependencies to exist yet.
   */
  public DeepLinkHandler_Factory(Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider, Provider<SessionHolder> sessionHolderProvider, Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider, Provider<ZendeskController> zendeskControllerProvider) {
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.applicationLifecycleHandlerProvider = applicationLifecycleHandlerProvider;
    this.zendeskControllerProvider = zendeskControllerProvider;
  }

  @Override
  public DeepLinkHandler get() {
    // Each get() asks all five providers again and builds a new handler; whether the dependencies
    // themselves are shared depends on the providers.
    return newInstance(userSyncProvider.get(), groupMemberSyncProvider.get(), sessionHolderProvider.get(), applicationLifecycleHandlerProvider.get(), zendeskControllerProvider.get());
  }

  public static DeepLinkHandler_Factory create(Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider, Provider<SessionHolder> sessionHolderProvider, Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider, Provider<ZendeskController> zendeskControllerProvider) {
    return new DeepLinkHandler_Factory(userSyncProvider, groupMemberSyncProvider, sessionHolderProvider, applicationLifecycleHandlerProvider, zendeskControllerProvider);
  }

  public static DeepLinkHandler newInstance(UserSync userSync, GroupMemberSync groupMemberSync, SessionHolder sessionHolder, ApplicationLifecycleHandler applicationLifecycleHandler, ZendeskController zendeskController) {
    return new DeepLinkHandler(userSync, groupMemberSync, sessionHolder, applicationLifecycleHandler, zendeskController);
  }
}
