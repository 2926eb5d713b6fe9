/*
 * Creates DownloadWorker objects from two per-job values, the Context and WorkerParameters that
 * WorkManager supplies, plus three injected dependencies held as providers. get reads each
 * provider and forwards all five values to newInstance. newInstance calls the constructor in a
 * fixed argument order.
 */
package com.ixtedor.music.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.ixtedor.music.data.download.DownloadEngine;
import com.ixtedor.music.data.local.dao.DownloadDao;
import com.ixtedor.music.domain.repository.MusicRepository;

import javax.inject.Provider;

public final class DownloadWorker_Factory {
  private final Provider<DownloadEngine> downloadEngineProvider;

  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  public DownloadWorker_Factory(Provider<DownloadEngine> downloadEngineProvider,
      Provider<DownloadDao> downloadDaoProvider,
      Provider<MusicRepository> musicRepositoryProvider) {
    this.downloadEngineProvider = downloadEngineProvider;
    this.downloadDaoProvider = downloadDaoProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  /**
   * Context and parameters change with each job, so they arrive as arguments rather than from
   * providers. The three providers are read again on each call.
   */
  public DownloadWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, downloadEngineProvider.get(), downloadDaoProvider.get(), musicRepositoryProvider.get());
  }

  public static DownloadWorker_Factory create(Provider<DownloadEngine> downloadEngineProvider,
      Provider<DownloadDao> downloadDaoProvider,
      Provider<MusicRepository> musicRepositoryProvider) {
    return new DownloadWorker_Factory(downloadEngineProvider, downloadDaoProvider, musicRepositoryProvider);
  }

  /**
   * Argument order must match DownloadWorker's constructor. Adding a dependency means changing the
   * fields, the constructor, create and this method together.
   */
  public static DownloadWorker newInstance(Context context, WorkerParameters workerParams,
      DownloadEngine downloadEngine, DownloadDao downloadDao, MusicRepository musicRepository) {
    return new DownloadWorker(context, workerParams, downloadEngine, downloadDao, musicRepository);
  }
}
