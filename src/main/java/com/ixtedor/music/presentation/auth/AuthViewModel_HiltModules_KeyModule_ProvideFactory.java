/*
 * Supplies the String returned by AuthViewModel_HiltModules.KeyModule.provide() through a single
 * factory object that InstanceHolder creates on first use of create. checkNotNullFromProvides
 * throws rather than let a null from provide() through.
 */
package com.ixtedor.music.presentation.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AuthViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
