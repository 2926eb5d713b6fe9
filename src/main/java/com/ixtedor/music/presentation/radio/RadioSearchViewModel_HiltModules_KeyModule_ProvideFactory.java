/*
 * Wraps KeyModule.provide in a Factory of String, with a single shared instance handed out by
 * create.
 */
package com.ixtedor.music.presentation.radio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RadioSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RadioSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if provide returns null, keeping Dagger's non-null rule for
    // @Provides results.
    return Preconditions.checkNotNullFromProvides(RadioSearchViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder delays building INSTANCE until create is first called, and class initialization
   * guarantees it is built once.
   */
  private static final class InstanceHolder {
    private static final RadioSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RadioSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
