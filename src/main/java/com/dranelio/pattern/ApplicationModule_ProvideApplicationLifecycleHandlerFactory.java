/*
 * Adapts one ApplicationModule to the Factory interface for its ApplicationLifecycleHandler. The
 * four listener providers are only stored when the factory is built. Each get() asks every
 * provider once and passes the four results to the module method, which runs anew each time.
 * Whether those listeners are new or shared on each call depends on each provider.
 */
package com.dranelio.pattern;

import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler;
import com.dranelio.pattern.lifecycle.ClientUpdateLifecycleListener;
import com.dranelio.pattern.lifecycle.PinCodeLifecycleListener;
import com.dranelio.pattern.lifecycle.ServerSyncLifecycleListener;
import com.dranelio.pattern.lifecycle.ThemeOverlayLifecycleListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module with the four injected listeners, in the order of the module method's
 * parameters. A null result throws.
 */
public final class ApplicationModule_ProvideApplicationLifecycleHandlerFactory implements Factory<ApplicationLifecycleHandler> {
  private final ApplicationModule module;

  /**
   * Each provider is held unresolved and none is asked until get(), so building this factory
   * creates no listener.
   */
  private final Provider<ThemeOverlayLifecycleListener> themeOverlayLifecycleListenerProvider;

  private final Provider<ClientUpdateLifecycleListener> clientUpdateLifecycleListenerProvider;

  private final Provider<ServerSyncLifecycleListener> serverSyncLifecycleListenerProvider;

  private final Provider<PinCodeLifecycleListener> pinCodeLifecycleListenerProvider;

  public ApplicationModule_ProvideApplicationLifecycleHandlerFactory(ApplicationModule module,
      Provider<ThemeOverlayLifecycleListener> themeOverlayLifecycleListenerProvider,
      Provider<ClientUpdateLifecycleListener> clientUpdateLifecycleListenerProvider,
      Provider<ServerSyncLifecycleListener> serverSyncLifecycleListenerProvider,
      Provider<PinCodeLifecycleListener> pinCodeLifecycleListenerProvider) {
    this.module = module;
    this.themeOverlayLifecycleListenerProvider = themeOverlayLifecycleListenerProvider;
    this.clientUpdateLifecycleListenerProvider = clientUpdateLifecycleListenerProvider;
    this.serverSyncLifecycleListenerProvider = serverSyncLifecycleListenerProvider;
    this.pinCodeLifecycleListenerProvider = pinCodeLifecycleListenerProvider;
  }

  @Override
  public ApplicationLifecycleHandler get() {
    // Providers are asked left to right: theme overlay, client update, server sync, then PIN code.
    // Any side effect of creating a listener therefore happens in that order.
    return provideApplicationLifecycleHandler(module, themeOverlayLifecycleListenerProvider.get(), clientUpdateLifecycleListenerProvider.get(), serverSyncLifecycleListenerProvider.get(), pinCodeLifecycleListenerProvider.get());
  }

  /**
   * Same as the constructor; it resolves no provider.
   */
  public static ApplicationModule_ProvideApplicationLifecycleHandlerFactory create(
      ApplicationModule module,
      Provider<ThemeOverlayLifecycleListener> themeOverlayLifecycleListenerProvider,
      Provider<ClientUpdateLifecycleListener> clientUpdateLifecycleListenerProvider,
      Provider<ServerSyncLifecycleListener> serverSyncLifecycleListenerProvider,
      Provider<PinCodeLifecycleListener> pinCodeLifecycleListenerProvider) {
    return new ApplicationModule_ProvideApplicationLifecycleHandlerFactory(module, themeOverlayLifecycleListenerProvider, clientUpdateLifecycleListenerProvider, serverSyncLifecycleListenerProvider, pinCodeLifecycleListenerProvider);
  }

  /**
   * Open to callers that already hold the four listeners. The four parameter types all differ, so
   * passing them in the wrong order does not compile.
   */
  public static ApplicationLifecycleHandler provideApplicationLifecycleHandler(
      ApplicationModule instance, ThemeOverlayLifecycleListener themeOverlayLifecycleListener,
      ClientUpdateLifecycleListener clientUpdateLifecycleListener,
      ServerSyncLifecycleListener serverSyncLifecycleListener,
      PinCodeLifecycleListener pinCodeLifecycleListener) {
    // A null from the module throws here, at provision, instead of reaching the handler's users
    // later.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationLifecycleHandler(themeOverlayLifecycleListener, clientUpdateLifecycleListener, serverSyncLifecycleListener, pinCodeLifecycleListener));
  }
}
