/*
 * Supplies ArtistDao. Each get() asks the database provider for an AppDatabase and passes it to
 * AppModule.provideArtistDao.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.ArtistDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideArtistDaoFactory implements Factory<ArtistDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideArtistDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ArtistDao get() {
    return provideArtistDao(dbProvider.get());
  }

  public static AppModule_ProvideArtistDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideArtistDaoFactory(dbProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so no
   * consumer receives a null DAO.
   */
  public static ArtistDao provideArtistDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideArtistDao(db));
  }
}
