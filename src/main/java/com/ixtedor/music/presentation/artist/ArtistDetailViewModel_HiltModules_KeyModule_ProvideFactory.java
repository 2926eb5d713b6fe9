/*
 * Wraps KeyModule.provide() as a Dagger Factory of String, with a single shared instance handed
 * out by create() through a lazily loaded holder class.
 */
package com.ixtedor.music.presentation.artist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArtistDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ArtistDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null, so a missing key fails here rather than later.
    return Preconditions.checkNotNullFromProvides(ArtistDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ArtistDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
