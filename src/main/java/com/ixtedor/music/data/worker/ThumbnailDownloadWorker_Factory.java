/*
 * Builds ThumbnailDownloadWorker objects from two run-time arguments, a Context and
 * WorkerParameters, plus an injected SongDao and ArtistDao. Because get() takes parameters, this
 * class does not implement Factory. The assisted factory implementation calls get() each time a
 * worker is created.
 */
package com.ixtedor.music.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.ixtedor.music.data.local.dao.ArtistDao;
import com.ixtedor.music.data.local.dao.SongDao;

import javax.inject.Provider;

public final class ThumbnailDownloadWorker_Factory {
  private final Provider<SongDao> songDaoProvider;

  private final Provider<ArtistDao> artistDaoProvider;

  public ThumbnailDownloadWorker_Factory(Provider<SongDao> songDaoProvider,
      Provider<ArtistDao> artistDaoProvider) {
    this.songDaoProvider = songDaoProvider;
    this.artistDaoProvider = artistDaoProvider;
  }

  public ThumbnailDownloadWorker get(Context appContext, WorkerParameters workerParams) {
    // The DAOs are resolved per call, after the runtime arguments are already known. The
    // constructor order is context, params, song DAO, then artist DAO.
    return newInstance(appContext, workerParams, songDaoProvider.get(), artistDaoProvider.get());
  }

  public static ThumbnailDownloadWorker_Factory create(Provider<SongDao> songDaoProvider,
      Provider<ArtistDao> artistDaoProvider) {
    return new ThumbnailDownloadWorker_Factory(songDaoProvider, artistDaoProvider);
  }

  public static ThumbnailDownloadWorker newInstance(Context appContext,
      WorkerParameters workerParams, SongDao songDao, ArtistDao artistDao) {
    return new ThumbnailDownloadWorker(appContext, workerParams, songDao, artistDao);
  }
}
