/*
 * Creates CloudSyncRepository instances from three DAO providers, for playlists, songs and
 * artists. The constructor and create() only store the providers. get() resolves all three and
 * passes them to newInstance, which calls the repository constructor with the DAOs in that same
 * fixed order.
 */
package com.ixtedor.music.data.repository.sync;

import com.ixtedor.music.data.local.dao.ArtistDao;
import com.ixtedor.music.data.local.dao.PlaylistDao;
import com.ixtedor.music.data.local.dao.SongDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudSyncRepository_Factory implements Factory<CloudSyncRepository> {
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<SongDao> songDaoProvider;

  private final Provider<ArtistDao> artistDaoProvider;

  public CloudSyncRepository_Factory(Provider<PlaylistDao> playlistDaoProvider,
      Provider<SongDao> songDaoProvider, Provider<ArtistDao> artistDaoProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.songDaoProvider = songDaoProvider;
    this.artistDaoProvider = artistDaoProvider;
  }

  @Override
  public CloudSyncRepository get() {
    // Providers are resolved left to right: playlist, then song, then artist. An exception from
    // any one of them aborts construction and propagates to the caller.
    return newInstance(playlistDaoProvider.get(), songDaoProvider.get(), artistDaoProvider.get());
  }

  public static CloudSyncRepository_Factory create(Provider<PlaylistDao> playlistDaoProvider,
      Provider<SongDao> songDaoProvider, Provider<ArtistDao> artistDaoProvider) {
    return new CloudSyncRepository_Factory(playlistDaoProvider, songDaoProvider, artistDaoProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold all three DAOs.
   */
  public static CloudSyncRepository newInstance(PlaylistDao playlistDao, SongDao songDao,
      ArtistDao artistDao) {
    return new CloudSyncRepository(playlistDao, songDao, artistDao);
  }
}
