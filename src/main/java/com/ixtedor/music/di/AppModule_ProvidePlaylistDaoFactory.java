/*
 * Supplies PlaylistDao. Each get() takes an AppDatabase from dbProvider and passes it to
 * AppModule.providePlaylistDao. The cloud sync repository factory takes a provider of this DAO
 * type as one of its three inputs.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.PlaylistDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePlaylistDaoFactory implements Factory<PlaylistDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvidePlaylistDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PlaylistDao get() {
    return providePlaylistDao(dbProvider.get());
  }

  public static AppModule_ProvidePlaylistDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvidePlaylistDaoFactory(dbProvider);
  }

  /**
   * A null from the module throws NullPointerException rather than being injected.
   */
  public static PlaylistDao providePlaylistDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlaylistDao(db));
  }
}
