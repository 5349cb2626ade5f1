/*
 * Adapts one ApplicationModule to the Factory interface for its CoroutineScope. The module method
 * runs anew on each get(), so whether one scope is shared depends on the module.
 */
package com.dranelio.pattern;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies the application's scope from the module on every get(). A null result throws.
 */
public final class ApplicationModule_ProvideApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationCoroutineScopeFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideApplicationCoroutineScope(module);
  }

  public static ApplicationModule_ProvideApplicationCoroutineScopeFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationCoroutineScopeFactory(module);
  }

  /**
   * Static, so a caller holding the module can get the same checked scope without building a
   * factory.
   */
  public static CoroutineScope provideApplicationCoroutineScope(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCoroutineScope());
  }
}
