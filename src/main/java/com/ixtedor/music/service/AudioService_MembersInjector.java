/*
 * Fills three fields of an existing AudioService instead of constructing one. injectMembers
 * resolves the player, music repository and equalizer manager from stored providers and assigns
 * each one through a static setter. The setters write the fields directly, so those fields cannot
 * be private. The fields are set in the fixed order player, repository, equalizer.
 */
package com.ixtedor.music.service;

import androidx.media3.exoplayer.ExoPlayer;

import com.ixtedor.music.domain.audio.EqualizerManager;
import com.ixtedor.music.domain.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioService_MembersInjector implements MembersInjector<AudioService> {
  private final Provider<ExoPlayer> playerProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<EqualizerManager> equalizerManagerProvider;

  public AudioService_MembersInjector(Provider<ExoPlayer> playerProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider) {
    this.playerProvider = playerProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
  }

  public static MembersInjector<AudioService> create(Provider<ExoPlayer> playerProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<EqualizerManager> equalizerManagerProvider) {
    return new AudioService_MembersInjector(playerProvider, musicRepositoryProvider, equalizerManagerProvider);
  }

  @Override
  public void injectMembers(AudioService instance) {
    // Each injectMembers call queries every provider again. Injecting the same service twice can
    // therefore replace its fields with different objects, depending on how each provider is
    // scoped.
    injectPlayer(instance, playerProvider.get());
    injectMusicRepository(instance, musicRepositoryProvider.get());
    injectEqualizerManager(instance, equalizerManagerProvider.get());
  }

  public static void injectPlayer(AudioService instance, ExoPlayer player) {
    // Plain field assignment with no null check. A null from the provider is stored as is.
    instance.player = player;
  }

  public static void injectMusicRepository(AudioService instance, MusicRepository musicRepository) {
    instance.musicRepository = musicRepository;
  }

  public static void injectEqualizerManager(AudioService instance,
      EqualizerManager equalizerManager) {
    instance.equalizerManager = equalizerManager;
  }
}
