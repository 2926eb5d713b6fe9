/*
 * Builds ArtistDetailViewModel instances for Dagger from two providers, one for the
 * MusicRepository and one for the SavedStateHandle. get() reads both providers and passes the
 * values in constructor order to newInstance; create and the public constructor only store the
 * providers, so nothing is resolved until get() runs.
 */
package com.ixtedor.music.presentation.artist;

import androidx.lifecycle.SavedStateHandle;

import com.ixtedor.music.domain.repository.MusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtistDetailViewModel_Factory implements Factory<ArtistDetailViewModel> {
  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArtistDetailViewModel_Factory(Provider<MusicRepository> musicRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArtistDetailViewModel get() {
    // The repository provider is queried before the SavedStateHandle provider, matching the
    // parameter order of newInstance.
    return newInstance(musicRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ArtistDetailViewModel_Factory create(
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArtistDetailViewModel_Factory(musicRepositoryProvider, savedStateHandleProvider);
  }

  public static ArtistDetailViewModel newInstance(MusicRepository musicRepository,
      SavedStateHandle savedStateHandle) {
    return new ArtistDetailViewModel(musicRepository, savedStateHandle);
  }
}
