/*
 * Supplies DownloadDao. Every get() pulls the current AppDatabase from dbProvider and hands it to
 * AppModule.provideDownloadDao, and the factory keeps nothing between calls.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.DownloadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDownloadDaoFactory implements Factory<DownloadDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideDownloadDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DownloadDao get() {
    return provideDownloadDao(dbProvider.get());
  }

  public static AppModule_ProvideDownloadDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideDownloadDaoFactory(dbProvider);
  }

  /**
   * Callable without a factory instance; a null from the module ends in NullPointerException
   * rather than a null DAO.
   */
  public static DownloadDao provideDownloadDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadDao(db));
  }
}
