/*
 * Builds HomeViewModel objects from eleven injected providers. The constructor and create() only
 * store the providers, and nothing is resolved until get() runs. get() pulls one value from each
 * provider in a fixed order and hands them to newInstance(), which calls the HomeViewModel
 * constructor. newInstance() is public and static, so callers that already hold the eleven
 * dependencies can build a view model without any providers. The fields are final and set once, so
 * one factory can serve many get() calls.
 */
package com.ixtedor.music.presentation.home;

import android.app.Application;

import com.ixtedor.music.data.download.DownloadManager;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;
import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.domain.repository.DownloadRepository;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.domain.repository.PermissionRepository;
import com.ixtedor.music.domain.repository.RadioRepository;
import com.ixtedor.music.domain.usecase.DownloadPlaylistUseCase;
import com.ixtedor.music.domain.usecase.DownloadSongUseCase;
import com.ixtedor.music.domain.usecase.ObserveActiveDownloadsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each of the eleven provider fields is read only in get(), and the field order mirrors both the
   * constructor parameters and the argument order of newInstance().
   */
  private final Provider<Application> applicationProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<DownloadSongUseCase> downloadSongUseCaseProvider;

  private final Provider<DownloadPlaylistUseCase> downloadPlaylistUseCaseProvider;

  private final Provider<ObserveActiveDownloadsUseCase> observeActiveDownloadsUseCaseProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<RadioRepository> radioRepositoryProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<CloudSyncRepository> cloudSyncRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * Stores the providers without calling them, so building the factory resolves no dependency.
   * Null arguments are not checked here; a null provider would only show up as a
   * NullPointerException when get() calls it.
   */
  public HomeViewModel_Factory(Provider<Application> applicationProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadSongUseCase> downloadSongUseCaseProvider,
      Provider<DownloadPlaylistUseCase> downloadPlaylistUseCaseProvider,
      Provider<ObserveActiveDownloadsUseCase> observeActiveDownloadsUseCaseProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.downloadSongUseCaseProvider = downloadSongUseCaseProvider;
    this.downloadPlaylistUseCaseProvider = downloadPlaylistUseCaseProvider;
    this.observeActiveDownloadsUseCaseProvider = observeActiveDownloadsUseCaseProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.radioRepositoryProvider = radioRepositoryProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.cloudSyncRepositoryProvider = cloudSyncRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Resolves all eleven providers on every call and constructs a new view model each time;
    // whether the dependencies themselves are fresh or shared depends on each provider. Java
    // evaluates arguments left to right, so if one provider throws, the providers after it are not
    // called.
    return newInstance(applicationProvider.get(), musicRepositoryProvider.get(), downloadSongUseCaseProvider.get(), downloadPlaylistUseCaseProvider.get(), observeActiveDownloadsUseCaseProvider.get(), permissionRepositoryProvider.get(), downloadManagerProvider.get(), radioRepositoryProvider.get(), userSessionManagerProvider.get(), cloudSyncRepositoryProvider.get(), downloadRepositoryProvider.get());
  }

  /**
   * Has the same effect as the constructor: it returns a new factory holding the given providers,
   * with a new object on every call.
   */
  public static HomeViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadSongUseCase> downloadSongUseCaseProvider,
      Provider<DownloadPlaylistUseCase> downloadPlaylistUseCaseProvider,
      Provider<ObserveActiveDownloadsUseCase> observeActiveDownloadsUseCaseProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new HomeViewModel_Factory(applicationProvider, musicRepositoryProvider, downloadSongUseCaseProvider, downloadPlaylistUseCaseProvider, observeActiveDownloadsUseCaseProvider, permissionRepositoryProvider, downloadManagerProvider, radioRepositoryProvider, userSessionManagerProvider, cloudSyncRepositoryProvider, downloadRepositoryProvider);
  }

  /**
   * Passes the eleven values straight to the HomeViewModel constructor in the same order, so this
   * parameter list must be kept in step with that constructor and with the call in get().
   */
  public static HomeViewModel newInstance(Application application,
      MusicRepository musicRepository, DownloadSongUseCase downloadSongUseCase,
      DownloadPlaylistUseCase downloadPlaylistUseCase,
      ObserveActiveDownloadsUseCase observeActiveDownloadsUseCase,
      PermissionRepository permissionRepository, DownloadManager downloadManager,
      RadioRepository radioRepository, UserSessionManager userSessionManager,
      CloudSyncRepository cloudSyncRepository, DownloadRepository downloadRepository) {
    return new HomeViewModel(application, musicRepository, downloadSongUseCase, downloadPlaylistUseCase, observeActiveDownloadsUseCase, permissionRepository, downloadManager, radioRepository, userSessionManager, cloudSyncRepository, downloadRepository);
  }
}
