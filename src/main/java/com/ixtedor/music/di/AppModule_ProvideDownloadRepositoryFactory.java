/*
 * Turns AppModule's provideDownloadRepository into a DownloadRepository factory. It holds four
 * providers: the download DAO, WorkManager, a Context and the UserSessionManager. get() resolves
 * them in that order and passes them to the static provideDownloadRepository. That method
 * delegates to AppModule.INSTANCE and throws if the module returns null.
 */
package com.ixtedor.music.di;

import android.content.Context;

import androidx.work.WorkManager;

import com.ixtedor.music.data.local.dao.DownloadDao;
import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.domain.repository.DownloadRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDownloadRepositoryFactory implements Factory<DownloadRepository> {
  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * UserSessionManager's own factory pulls in the auth, billing, sync and settings repositories
   * and WorkManager, so resolving this provider can build that whole chain.
   */
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public AppModule_ProvideDownloadRepositoryFactory(
      Provider<DownloadDao> downloadDaoProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Context> contextProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.downloadDaoProvider = downloadDaoProvider;
    this.workManagerProvider = workManagerProvider;
    this.contextProvider = contextProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  @Override
  public DownloadRepository get() {
    // Four provider lookups happen per call. If any of them throws, no repository is created.
    return provideDownloadRepository(downloadDaoProvider.get(), workManagerProvider.get(), contextProvider.get(), userSessionManagerProvider.get());
  }

  public static AppModule_ProvideDownloadRepositoryFactory create(
      Provider<DownloadDao> downloadDaoProvider, Provider<WorkManager> workManagerProvider,
      Provider<Context> contextProvider, Provider<UserSessionManager> userSessionManagerProvider) {
    return new AppModule_ProvideDownloadRepositoryFactory(downloadDaoProvider, workManagerProvider, contextProvider, userSessionManagerProvider);
  }

  /**
   * The parameter order here is the order get() uses, and it matches the arguments passed on to
   * AppModule.INSTANCE.
   */
  public static DownloadRepository provideDownloadRepository(DownloadDao downloadDao,
      WorkManager workManager, Context context, UserSessionManager userSessionManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadRepository(downloadDao, workManager, context, userSessionManager));
  }
}
