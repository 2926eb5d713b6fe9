/*
 * Builds LibrarySyncWorker objects from two per-job values, the Context and WorkerParameters, plus
 * four dependencies held as providers: the cloud sync repository, the song DAO, the download
 * manager and the user session manager. The assisted-factory implementation calls get. get reads
 * each provider once per worker and passes all six values to newInstance, the only place here that
 * calls the constructor.
 */
package com.ixtedor.music.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.ixtedor.music.data.download.DownloadManager;
import com.ixtedor.music.data.local.dao.SongDao;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;
import com.ixtedor.music.data.session.UserSessionManager;

import javax.inject.Provider;

public final class LibrarySyncWorker_Factory {
  private final Provider<CloudSyncRepository> cloudSyncRepositoryProvider;

  private final Provider<SongDao> songDaoProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  public LibrarySyncWorker_Factory(Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<SongDao> songDaoProvider, Provider<DownloadManager> downloadManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.cloudSyncRepositoryProvider = cloudSyncRepositoryProvider;
    this.songDaoProvider = songDaoProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  /**
   * Providers are resolved on every call, so each provider's scope decides whether separate
   * workers share a repository, DAO or manager instance.
   */
  public LibrarySyncWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, cloudSyncRepositoryProvider.get(), songDaoProvider.get(), downloadManagerProvider.get(), userSessionManagerProvider.get());
  }

  public static LibrarySyncWorker_Factory create(
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider, Provider<SongDao> songDaoProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new LibrarySyncWorker_Factory(cloudSyncRepositoryProvider, songDaoProvider, downloadManagerProvider, userSessionManagerProvider);
  }

  /**
   * Parameter order mirrors LibrarySyncWorker's constructor. When a dependency is added, the
   * fields, the constructor, create and this method must all change together.
   */
  public static LibrarySyncWorker newInstance(Context context, WorkerParameters workerParams,
      CloudSyncRepository cloudSyncRepository, SongDao songDao, DownloadManager downloadManager,
      UserSessionManager userSessionManager) {
    return new LibrarySyncWorker(context, workerParams, cloudSyncRepository, songDao, downloadManager, userSessionManager);
  }
}
