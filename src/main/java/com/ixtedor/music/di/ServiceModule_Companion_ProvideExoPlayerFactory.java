/*
 * Supplies an ExoPlayer from a Context by calling provideExoPlayer on ServiceModule's Kotlin
 * companion object, where the provider method lives, so no module instance is needed.
 */
package com.ixtedor.music.di;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_Companion_ProvideExoPlayerFactory implements Factory<ExoPlayer> {
  private final Provider<Context> contextProvider;

  public ServiceModule_Companion_ProvideExoPlayerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExoPlayer get() {
    return provideExoPlayer(contextProvider.get());
  }

  public static ServiceModule_Companion_ProvideExoPlayerFactory create(
      Provider<Context> contextProvider) {
    return new ServiceModule_Companion_ProvideExoPlayerFactory(contextProvider);
  }

  /**
   * Each call returns whatever the companion builds. This factory holds no player, and a null
   * result throws NullPointerException.
   */
  public static ExoPlayer provideExoPlayer(Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.provideExoPlayer(context));
  }
}
