/*
 * Supplies CloudSyncRepository from three DAOs (playlists, songs and artists) through DataModule.
 * All three providers are queried on every get(), so the repository receives DAOs drawn at call
 * time rather than when the factory was built. The user session manager factory asks for a
 * provider of this repository type.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.dao.ArtistDao;
import com.ixtedor.music.data.local.dao.PlaylistDao;
import com.ixtedor.music.data.local.dao.SongDao;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideCloudSyncRepositoryFactory implements Factory<CloudSyncRepository> {
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<SongDao> songDaoProvider;

  private final Provider<ArtistDao> artistDaoProvider;

  /**
   * Only the three providers are stored; no DAO is created here.
   */
  public DataModule_ProvideCloudSyncRepositoryFactory(Provider<PlaylistDao> playlistDaoProvider, Provider<SongDao> songDaoProvider, Provider<ArtistDao> artistDaoProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.songDaoProvider = songDaoProvider;
    this.artistDaoProvider = artistDaoProvider;
  }

  @Override
  public CloudSyncRepository get() {
    // The argument order playlist, song, artist matches provideCloudSyncRepository's parameters.
    // Evaluation is left to right, so a throwing playlist provider stops the song and artist
    // providers from being asked.
    return provideCloudSyncRepository(playlistDaoProvider.get(), songDaoProvider.get(), artistDaoProvider.get());
  }

  public static DataModule_ProvideCloudSyncRepositoryFactory create(Provider<PlaylistDao> playlistDaoProvider, Provider<SongDao> songDaoProvider, Provider<ArtistDao> artistDaoProvider) {
    return new DataModule_ProvideCloudSyncRepositoryFactory(playlistDaoProvider, songDaoProvider, artistDaoProvider);
  }

  public static CloudSyncRepository provideCloudSyncRepository(PlaylistDao playlistDao, SongDao songDao, ArtistDao artistDao) {
    // A null result from DataModule throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideCloudSyncRepository(playlistDao, songDao, artistDao));
  }
}
