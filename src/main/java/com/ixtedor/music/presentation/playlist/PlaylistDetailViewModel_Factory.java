/*
 * Creates PlaylistDetailViewModel objects from four providers, one of them for SavedStateHandle.
 * The constructor and create only store the providers. get resolves every provider in argument
 * order and passes the values to newInstance, which calls the view model constructor. Each get
 * returns a new view model.
 */
package com.ixtedor.music.presentation.playlist;

import androidx.lifecycle.SavedStateHandle;

import com.ixtedor.music.data.local.dao.DownloadDao;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.util.SnackbarManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistDetailViewModel_Factory implements Factory<PlaylistDetailViewModel> {
  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<SnackbarManager> snackbarManagerProvider;

  /**
   * Held as a provider like the others, so the handle is fetched anew on every get rather than
   * once when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PlaylistDetailViewModel_Factory(Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadDao> downloadDaoProvider,
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.downloadDaoProvider = downloadDaoProvider;
    this.snackbarManagerProvider = snackbarManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PlaylistDetailViewModel get() {
    // Providers are queried left to right in this order, and an exception from any of them stops
    // construction before the view model exists.
    return newInstance(musicRepositoryProvider.get(), downloadDaoProvider.get(), snackbarManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static PlaylistDetailViewModel_Factory create(
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadDao> downloadDaoProvider, Provider<SnackbarManager> snackbarManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PlaylistDetailViewModel_Factory(musicRepositoryProvider, downloadDaoProvider, snackbarManagerProvider, savedStateHandleProvider);
  }

  public static PlaylistDetailViewModel newInstance(MusicRepository musicRepository,
      DownloadDao downloadDao, SnackbarManager snackbarManager, SavedStateHandle savedStateHandle) {
    // Argument order must track the PlaylistDetailViewModel constructor. A change there needs
    // matching edits to the fields, constructor, create and get.
    return new PlaylistDetailViewModel(musicRepository, downloadDao, snackbarManager, savedStateHandle);
  }
}
