/*
 * Wraps AppModule's provideMusicRepository as a factory for MusicRepository. It stores eight
 * providers: the playlist, song and artist DAOs, WorkManager, a Context, the cloud-sync
 * repository, the user session manager and the notification repository. Nothing is resolved until
 * get(), which pulls every provider once, in field order, and forwards the values to the static
 * provideMusicRepository. That method calls AppModule.INSTANCE and passes its result through a
 * null check, so the module method must not return null.
 */
package com.ixtedor.music.di;

import android.content.Context;

import androidx.work.WorkManager;

import com.ixtedor.music.data.local.dao.ArtistDao;
import com.ixtedor.music.data.local.dao.PlaylistDao;
import com.ixtedor.music.data.local.dao.SongDao;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;
import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMusicRepositoryFactory implements Factory<MusicRepository> {
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<SongDao> songDaoProvider;

  private final Provider<ArtistDao> artistDaoProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * The same three DAOs also feed CloudSyncRepository_Factory. Whether the repository built here
   * shares DAO instances with its sync collaborator therefore depends on how those DAO bindings
   * are supplied.
   */
  private final Provider<CloudSyncRepository> cloudSyncRepositoryProvider;

  /**
   * UserSessionManager itself depends on CloudSyncRepository, so this factory reaches cloud sync
   * both directly and through the session manager.
   */
  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public AppModule_ProvideMusicRepositoryFactory(Provider<PlaylistDao> playlistDaoProvider,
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
  public MusicRepository get() {
    // Eight provider lookups happen per call. If any provider throws, no repository is created and
    // the exception propagates to the caller.
    return provideMusicRepository(playlistDaoProvider.get(), songDaoProvider.get(), artistDaoProvider.get(), workManagerProvider.get(), contextProvider.get(), cloudSyncRepositoryProvider.get(), userSessionManagerProvider.get(), notificationRepositoryProvider.get());
  }

  public static AppModule_ProvideMusicRepositoryFactory create(
      Provider<PlaylistDao> playlistDaoProvider, Provider<SongDao> songDaoProvider,
      Provider<ArtistDao> artistDaoProvider, Provider<WorkManager> workManagerProvider,
      Provider<Context> contextProvider, Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new AppModule_ProvideMusicRepositoryFactory(playlistDaoProvider, songDaoProvider, artistDaoProvider, workManagerProvider, contextProvider, cloudSyncRepositoryProvider, userSessionManagerProvider, notificationRepositoryProvider);
  }

  public static MusicRepository provideMusicRepository(PlaylistDao playlistDao, SongDao songDao,
      ArtistDao artistDao, WorkManager workManager, Context context,
      CloudSyncRepository cloudSyncRepository, UserSessionManager userSessionManager,
      NotificationRepository notificationRepository) {
    // A null from the module method becomes a NullPointerException here instead of being injected
    // as null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMusicRepository(playlistDao, songDao, artistDao, workManager, context, cloudSyncRepository, userSessionManager, notificationRepository));
  }
}
