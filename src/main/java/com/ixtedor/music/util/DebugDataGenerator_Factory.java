/*
 * Builds DebugDataGenerator objects for Dagger. Each get call reads a MusicRepository from the
 * held provider and wraps it in a new generator. newInstance serves callers that already hold a
 * repository.
 */
package com.ixtedor.music.util;

import com.ixtedor.music.domain.repository.MusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugDataGenerator_Factory implements Factory<DebugDataGenerator> {
  private final Provider<MusicRepository> musicRepositoryProvider;

  public DebugDataGenerator_Factory(Provider<MusicRepository> musicRepositoryProvider) {
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  @Override
  public DebugDataGenerator get() {
    // The repository is fetched at call time, so the provider's scope decides whether generators
    // share one.
    return newInstance(musicRepositoryProvider.get());
  }

  public static DebugDataGenerator_Factory create(
      Provider<MusicRepository> musicRepositoryProvider) {
    return new DebugDataGenerator_Factory(musicRepositoryProvider);
  }

  public static DebugDataGenerator newInstance(MusicRepository musicRepository) {
    return new DebugDataGenerator(musicRepository);
  }
}
