/*
 * Lets Dagger build ToggleFavoriteUseCase objects, each wired to the MusicRepository returned by
 * the held provider at the moment get() is called.
 */
package com.ixtedor.music.domain.usecase;

import com.ixtedor.music.domain.repository.MusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToggleFavoriteUseCase_Factory implements Factory<ToggleFavoriteUseCase> {
  private final Provider<MusicRepository> musicRepositoryProvider;

  public ToggleFavoriteUseCase_Factory(Provider<MusicRepository> musicRepositoryProvider) {
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  @Override
  public ToggleFavoriteUseCase get() {
    return newInstance(musicRepositoryProvider.get());
  }

  public static ToggleFavoriteUseCase_Factory create(
      Provider<MusicRepository> musicRepositoryProvider) {
    return new ToggleFavoriteUseCase_Factory(musicRepositoryProvider);
  }

  /**
   * Static, so a component holding a repository directly can build the use case without first
   * creating a factory or provider.
   */
  public static ToggleFavoriteUseCase newInstance(MusicRepository musicRepository) {
    return new ToggleFavoriteUseCase(musicRepository);
  }
}
