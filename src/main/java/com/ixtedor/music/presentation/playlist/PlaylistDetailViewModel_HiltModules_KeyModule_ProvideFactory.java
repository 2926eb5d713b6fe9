/*
 * Dagger factory supplying the String key from
 * PlaylistDetailViewModel_HiltModules.KeyModule.provide(). Both get() and the static provide()
 * return that key and fail if it is null. create() hands out one shared instance, built on first
 * use through InstanceHolder.
 */
package com.ixtedor.music.presentation.playlist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PlaylistDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
