/*
 * Turns providers into LibraryViewModel objects in three steps. create() or the constructor stores
 * the providers, get() resolves every one of them, and newInstance() passes the resulting values
 * to the LibraryViewModel constructor. The static newInstance() can also be called directly with
 * ready-made dependencies, bypassing the providers. All fields are final, so one factory can serve
 * repeated get() calls.
 */
package com.ixtedor.music.presentation.library;

import com.ixtedor.music.domain.service.VoiceSearchService;
import com.ixtedor.music.domain.usecase.CancelDownloadUseCase;
import com.ixtedor.music.domain.usecase.DeleteSongUseCase;
import com.ixtedor.music.domain.usecase.GetFavoriteSongCountUseCase;
import com.ixtedor.music.domain.usecase.GetLibrarySongsUseCase;
import com.ixtedor.music.domain.usecase.GetPlaylistsUseCase;
import com.ixtedor.music.domain.usecase.GetSongCountUseCase;
import com.ixtedor.music.domain.usecase.ManagePlaylistUseCase;
import com.ixtedor.music.domain.usecase.ObserveActiveDownloadsUseCase;
import com.ixtedor.music.domain.usecase.PlaylistContentUseCase;
import com.ixtedor.music.domain.usecase.RetryDownloadUseCase;
import com.ixtedor.music.domain.usecase.ToggleFavoriteUseCase;
import com.ixtedor.music.util.SnackbarManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates LibraryViewModel instances from thirteen providers. Each dependency is fetched only when
 * get() runs, not when the factory is built.
 */
public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  /**
   * The provider fields are listed in the same order as the constructor parameters, the get() call
   * and the newInstance() parameters, so adding a dependency means changing all of these places
   * together.
   */
  private final Provider<GetLibrarySongsUseCase> getLibrarySongsUseCaseProvider;

  private final Provider<GetPlaylistsUseCase> getPlaylistsUseCaseProvider;

  private final Provider<PlaylistContentUseCase> playlistContentUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<DeleteSongUseCase> deleteSongUseCaseProvider;

  private final Provider<ManagePlaylistUseCase> managePlaylistUseCaseProvider;

  /**
   * The same dependency type also appears in HomeViewModel_Factory; whether the two view models
   * share one instance depends on how this provider is bound, not on this class.
   */
  private final Provider<ObserveActiveDownloadsUseCase> observeActiveDownloadsUseCaseProvider;

  private final Provider<CancelDownloadUseCase> cancelDownloadUseCaseProvider;

  private final Provider<RetryDownloadUseCase> retryDownloadUseCaseProvider;

  private final Provider<VoiceSearchService> voiceSearchServiceProvider;

  private final Provider<GetSongCountUseCase> getSongCountUseCaseProvider;

  private final Provider<GetFavoriteSongCountUseCase> getFavoriteSongCountUseCaseProvider;

  /**
   * SnackbarManager is passed through exactly like the use cases, because this factory treats
   * every dependency as an opaque provider, whatever its kind.
   */
  private final Provider<SnackbarManager> snackbarManagerProvider;

  /**
   * Only assigns fields: no provider is called and no argument is null-checked, so a null provider
   * is reported only later, as a NullPointerException when get() dereferences it.
   */
  public LibraryViewModel_Factory(Provider<GetLibrarySongsUseCase> getLibrarySongsUseCaseProvider,
      Provider<GetPlaylistsUseCase> getPlaylistsUseCaseProvider,
      Provider<PlaylistContentUseCase> playlistContentUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<DeleteSongUseCase> deleteSongUseCaseProvider,
      Provider<ManagePlaylistUseCase> managePlaylistUseCaseProvider,
      Provider<ObserveActiveDownloadsUseCase> observeActiveDownloadsUseCaseProvider,
      Provider<CancelDownloadUseCase> cancelDownloadUseCaseProvider,
      Provider<RetryDownloadUseCase> retryDownloadUseCaseProvider,
      Provider<VoiceSearchService> voiceSearchServiceProvider,
      Provider<GetSongCountUseCase> getSongCountUseCaseProvider,
      Provider<GetFavoriteSongCountUseCase> getFavoriteSongCountUseCaseProvider,
      Provider<SnackbarManager> snackbarManagerProvider) {
    // Storing the providers rather than their values is what lets each get() call obtain values
    // from them at that moment.
    this.getLibrarySongsUseCaseProvider = getLibrarySongsUseCaseProvider;
    this.getPlaylistsUseCaseProvider = getPlaylistsUseCaseProvider;
    this.playlistContentUseCaseProvider = playlistContentUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.deleteSongUseCaseProvider = deleteSongUseCaseProvider;
    this.managePlaylistUseCaseProvider = managePlaylistUseCaseProvider;
    this.observeActiveDownloadsUseCaseProvider = observeActiveDownloadsUseCaseProvider;
    this.cancelDownloadUseCaseProvider = cancelDownloadUseCaseProvider;
    this.retryDownloadUseCaseProvider = retryDownloadUseCaseProvider;
    this.voiceSearchServiceProvider = voiceSearchServiceProvider;
    this.getSongCountUseCaseProvider = getSongCountUseCaseProvider;
    this.getFavoriteSongCountUseCaseProvider = getFavoriteSongCountUseCaseProvider;
    this.snackbarManagerProvider = snackbarManagerProvider;
  }

  @Override
  public LibraryViewModel get() {
    // Each call asks all thirteen providers for a value, left to right in argument order, and
    // returns a new LibraryViewModel. If any provider throws, the providers after it are not
    // called and no view model is created.
    return newInstance(getLibrarySongsUseCaseProvider.get(), getPlaylistsUseCaseProvider.get(), playlistContentUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), deleteSongUseCaseProvider.get(), managePlaylistUseCaseProvider.get(), observeActiveDownloadsUseCaseProvider.get(), cancelDownloadUseCaseProvider.get(), retryDownloadUseCaseProvider.get(), voiceSearchServiceProvider.get(), getSongCountUseCaseProvider.get(), getFavoriteSongCountUseCaseProvider.get(), snackbarManagerProvider.get());
  }

  /**
   * Returns a new factory on every call, with the same effect as the constructor; it holds the
   * providers and resolves none of them.
   */
  public static LibraryViewModel_Factory create(
      Provider<GetLibrarySongsUseCase> getLibrarySongsUseCaseProvider,
      Provider<GetPlaylistsUseCase> getPlaylistsUseCaseProvider,
      Provider<PlaylistContentUseCase> playlistContentUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<DeleteSongUseCase> deleteSongUseCaseProvider,
      Provider<ManagePlaylistUseCase> managePlaylistUseCaseProvider,
      Provider<ObserveActiveDownloadsUseCase> observeActiveDownloadsUseCaseProvider,
      Provider<CancelDownloadUseCase> cancelDownloadUseCaseProvider,
      Provider<RetryDownloadUseCase> retryDownloadUseCaseProvider,
      Provider<VoiceSearchService> voiceSearchServiceProvider,
      Provider<GetSongCountUseCase> getSongCountUseCaseProvider,
      Provider<GetFavoriteSongCountUseCase> getFavoriteSongCountUseCaseProvider,
      Provider<SnackbarManager> snackbarManagerProvider) {
    return new LibraryViewModel_Factory(getLibrarySongsUseCaseProvider, getPlaylistsUseCaseProvider, playlistContentUseCaseProvider, toggleFavoriteUseCaseProvider, deleteSongUseCaseProvider, managePlaylistUseCaseProvider, observeActiveDownloadsUseCaseProvider, cancelDownloadUseCaseProvider, retryDownloadUseCaseProvider, voiceSearchServiceProvider, getSongCountUseCaseProvider, getFavoriteSongCountUseCaseProvider, snackbarManagerProvider);
  }

  /**
   * Pure pass-through to the LibraryViewModel constructor with no checks or defaults. The
   * parameter order must match that constructor, so a changed constructor signature needs the same
   * change here and in get().
   */
  public static LibraryViewModel newInstance(GetLibrarySongsUseCase getLibrarySongsUseCase,
      GetPlaylistsUseCase getPlaylistsUseCase, PlaylistContentUseCase playlistContentUseCase,
      ToggleFavoriteUseCase toggleFavoriteUseCase, DeleteSongUseCase deleteSongUseCase,
      ManagePlaylistUseCase managePlaylistUseCase,
      ObserveActiveDownloadsUseCase observeActiveDownloadsUseCase,
      CancelDownloadUseCase cancelDownloadUseCase, RetryDownloadUseCase retryDownloadUseCase,
      VoiceSearchService voiceSearchService,
      GetSongCountUseCase getSongCountUseCase,
      GetFavoriteSongCountUseCase getFavoriteSongCountUseCase, SnackbarManager snackbarManager) {
    return new LibraryViewModel(getLibrarySongsUseCase, getPlaylistsUseCase, playlistContentUseCase, toggleFavoriteUseCase, deleteSongUseCase, managePlaylistUseCase, observeActiveDownloadsUseCase, cancelDownloadUseCase, retryDownloadUseCase, voiceSearchService, getSongCountUseCase, getFavoriteSongCountUseCase, snackbarManager);
  }
}
