/*
 * Supplies DownloadRepositoryImpl to Dagger from four providers: a DownloadDao, a WorkManager, a
 * Context and a UserSessionManager. Building the factory only stores the providers; get() resolves
 * all four and forwards them to newInstance, which calls the repository constructor.
 */
package com.ixtedor.music.data.repository;

import android.content.Context;

import androidx.work.WorkManager;

import com.ixtedor.music.data.local.dao.DownloadDao;
import com.ixtedor.music.data.session.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadRepositoryImpl_Factory implements Factory<DownloadRepositoryImpl> {
  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  public DownloadRepositoryImpl_Factory(Provider<DownloadDao> downloadDaoProvider,
      Provider<WorkManager> workManagerProvider, Provider<Context> contextProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.downloadDaoProvider = downloadDaoProvider;
    this.workManagerProvider = workManagerProvider;
    this.contextProvider = contextProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  @Override
  public DownloadRepositoryImpl get() {
    // Java evaluates arguments left to right, so the providers are asked in order: DAO,
    // WorkManager, Context, then session manager. A provider that throws stops the build before
    // the later ones are queried.
    return newInstance(downloadDaoProvider.get(), workManagerProvider.get(), contextProvider.get(), userSessionManagerProvider.get());
  }

  public static DownloadRepositoryImpl_Factory create(
      Provider<DownloadDao> downloadDaoProvider, Provider<WorkManager> workManagerProvider,
      Provider<Context> contextProvider, Provider<UserSessionManager> userSessionManagerProvider) {
    return new DownloadRepositoryImpl_Factory(downloadDaoProvider, workManagerProvider, contextProvider, userSessionManagerProvider);
  }

  /**
   * Parameter order mirrors the DownloadRepositoryImpl constructor, so any change to that
   * constructor must be matched here and in get().
   */
  public static DownloadRepositoryImpl newInstance(DownloadDao downloadDao,
      WorkManager workManager, Context context, UserSessionManager userSessionManager) {
    return new DownloadRepositoryImpl(downloadDao, workManager, context, userSessionManager);
  }
}
