/*
 * Fills the logoutController field of SharedLogoutController.Injector: injectMembers obtains a
 * LogoutController from the stored provider and delegates to the static injectLogoutController,
 * which writes the field directly.
 */
package com.dranelio.pattern.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedLogoutController_Injector_MembersInjector implements MembersInjector<SharedLogoutController.Injector> {
  private final Provider<LogoutController> logoutControllerProvider;

  public SharedLogoutController_Injector_MembersInjector(
      Provider<LogoutController> logoutControllerProvider) {
    this.logoutControllerProvider = logoutControllerProvider;
  }

  public static MembersInjector<SharedLogoutController.Injector> create(
      Provider<LogoutController> logoutControllerProvider) {
    return new SharedLogoutController_Injector_MembersInjector(logoutControllerProvider);
  }

  @Override
  public void injectMembers(SharedLogoutController.Injector instance) {
    injectLogoutController(instance, logoutControllerProvider.get());
  }

  public static void injectLogoutController(SharedLogoutController.Injector instance,
      LogoutController logoutController) {
    // Plain field assignment, so the field must be reachable from this package, and a second
    // injection simply replaces the earlier controller.
    instance.logoutController = logoutController;
  }
}
