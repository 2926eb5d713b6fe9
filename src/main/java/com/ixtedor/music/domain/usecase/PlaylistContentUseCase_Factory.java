/*
 * Supplies PlaylistContentUseCase objects through Dagger's Factory interface, calling get() on the
 * stored MusicRepository provider and passing the result to the constructor via newInstance.
 */
package com.ixtedor.music.domain.usecase;

import com.ixtedor.music.domain.repository.MusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistContentUseCase_Factory implements Factory<PlaylistContentUseCase> {
  private final Provider<MusicRepository> musicRepositoryProvider;

  public PlaylistContentUseCase_Factory(Provider<MusicRepository> musicRepositoryProvider) {
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  @Override
  public PlaylistContentUseCase get() {
    // No instance is cached here: every get() call builds a new use case, and whether it shares a
    // repository with others depends on the provider passed in.
    return newInstance(musicRepositoryProvider.get());
  }

  public static PlaylistContentUseCase_Factory create(
      Provider<MusicRepository> musicRepositoryProvider) {
    return new PlaylistContentUseCase_Factory(musicRepositoryProvider);
  }

  public static PlaylistContentUseCase newInstance(MusicRepository musicRepository) {
    return new PlaylistContentUseCase(musicRepository);
  }
}
