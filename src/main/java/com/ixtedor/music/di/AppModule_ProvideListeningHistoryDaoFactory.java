/*
 * Supplies ListeningHistoryDao by drawing an AppDatabase from its provider and passing it to
 * AppModule.provideListeningHistoryDao. The stats repository factory in this package asks for a
 * provider of this same DAO type.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.ListeningHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideListeningHistoryDaoFactory implements Factory<ListeningHistoryDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideListeningHistoryDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ListeningHistoryDao get() {
    return provideListeningHistoryDao(databaseProvider.get());
  }

  public static AppModule_ProvideListeningHistoryDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideListeningHistoryDaoFactory(databaseProvider);
  }

  /**
   * Called by get() and callable directly with a database already in hand; the module's result
   * must be non-null or NullPointerException is thrown.
   */
  public static ListeningHistoryDao provideListeningHistoryDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideListeningHistoryDao(database));
  }
}
