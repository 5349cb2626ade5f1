/*
 * Supplies BiometricHelper objects; create() returns one shared factory, while each get() builds a
 * new helper.
 */
package com.dranelio.pattern.security;

import dagger.internal.Factory;

/**
 * BiometricHelper takes nothing, so one stateless factory serves every create() call.
 */
public final class BiometricHelper_Factory implements Factory<BiometricHelper> {
  @Override
  public BiometricHelper get() {
    return newInstance();
  }

  public static BiometricHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BiometricHelper newInstance() {
    return new BiometricHelper();
  }

  /**
   * Loaded on first create(), so the shared factory is built once, lazily.
   */
  private static final class InstanceHolder {
    static final BiometricHelper_Factory INSTANCE = new BiometricHelper_Factory();
  }
}
