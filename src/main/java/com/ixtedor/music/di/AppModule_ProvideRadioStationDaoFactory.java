/*
 * Obtains RadioStationDao from the app database through AppModule. get() resolves AppDatabase from
 * its provider and passes it to provideRadioStationDao, which calls AppModule.INSTANCE and
 * null-checks the DAO it returns.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.RadioStationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRadioStationDaoFactory implements Factory<RadioStationDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideRadioStationDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RadioStationDao get() {
    return provideRadioStationDao(dbProvider.get());
  }

  public static AppModule_ProvideRadioStationDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideRadioStationDaoFactory(dbProvider);
  }

  public static RadioStationDao provideRadioStationDao(AppDatabase db) {
    // The DAO is requested from the database on every call. A null result raises a
    // NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRadioStationDao(db));
  }
}
