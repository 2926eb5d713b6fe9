/*
 * Supplies SongDao. Each get() takes an AppDatabase from dbProvider and passes it to
 * AppModule.provideSongDao. The cloud sync repository factory also asks for a provider of this DAO
 * type.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.SongDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSongDaoFactory implements Factory<SongDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideSongDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SongDao get() {
    return provideSongDao(dbProvider.get());
  }

  public static AppModule_ProvideSongDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideSongDaoFactory(dbProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static SongDao provideSongDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSongDao(db));
  }
}
