/*
 * Supplies MusicRepositoryImpl to Dagger, wiring it to three DAOs (playlists, songs, artists),
 * WorkManager, a Context, the cloud sync repository, the user session manager and the notification
 * repository. Each dependency arrives as a Provider held in a final field. Nothing is resolved
 * until get(), which pulls one value from every provider and passes them to newInstance. Because
 * resolution happens only inside get(), building the factory itself never asks any provider for a
 * value.
 */
package com.ixtedor.music.data.repository;

import android.content.Context;

import androidx.work.WorkManager;

import com.ixtedor.music.data.local.dao.ArtistDao;
import com.ixtedor.music.data.local.dao.PlaylistDao;
import com.ixtedor.music.data.local.dao.SongDao;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;
import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRepositoryImpl_Factory implements Factory<MusicRepositoryImpl> {
  /**
   * All eight provider fields follow one pattern: they are set once in the constructor and read
   * only in get().
   */
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<SongDao> songDaoProvider;

  private final Provider<ArtistDao> artistDaoProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CloudSyncRepository> cloudSyncRepositoryProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public MusicRepositoryImpl_Factory(Provider<PlaylistDao> playlistDaoProvider,
      Provider<SongDao> songDaoProvider, Provider<ArtistDao> artistDaoProvider,
      Provider<WorkManager> workManagerProvider, Provider<Context> contextProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.songDaoProvider = songDaoProvider;
    this.artistDaoProvider = artistDaoProvider;
    this.workManagerProvider = workManagerProvider;
    this.contextProvider = contextProvider;
    this.cloudSyncRepositoryProvider = cloudSyncRepositoryProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public MusicRepositoryImpl get() {
    // Providers are queried left to right in constructor-argument order, and each call yields a
    // fresh MusicRepositoryImpl. Whether the DAOs or other collaborators are shared between
    // instances depends on what their providers return.
    return newInstance(playlistDaoProvider.get(), songDaoProvider.get(), artistDaoProvider.get(), workManagerProvider.get(), contextProvider.get(), cloudSyncRepositoryProvider.get(), userSessionManagerProvider.get(), notificationRepositoryProvider.get());
  }

  /**
   * Static entry point that does nothing beyond calling the constructor with the same eight
   * providers in the same order.
   */
  public static MusicRepositoryImpl_Factory create(Provider<PlaylistDao> playlistDaoProvider,
      Provider<SongDao> songDaoProvider, Provider<ArtistDao> artistDaoProvider,
      Provider<WorkManager> workManagerProvider, Provider<Context> contextProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new MusicRepositoryImpl_Factory(playlistDaoProvider, songDaoProvider, artistDaoProvider, workManagerProvider, contextProvider, cloudSyncRepositoryProvider, userSessionManagerProvider, notificationRepositoryProvider);
  }

  /**
   * Adding or reordering a MusicRepositoryImpl constructor parameter requires matching changes
   * here, in get(), in create() and in the fields.
   */
  public static MusicRepositoryImpl newInstance(PlaylistDao playlistDao, SongDao songDao,
      ArtistDao artistDao, WorkManager workManager, Context context,
      CloudSyncRepository cloudSyncRepository, UserSessionManager userSessionManager,
      NotificationRepository notificationRepository) {
    return new MusicRepositoryImpl(playlistDao, songDao, artistDao, workManager, context, cloudSyncRepository, userSessionManager, notificationRepository);
  }
}
