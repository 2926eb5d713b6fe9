/*
 * Builds StatsRepository objects for dependency injection by drawing a ListeningHistoryDao from
 * its provider and passing it through newInstance to the constructor.
 */
package com.ixtedor.music.data.repository.stats;

import com.ixtedor.music.data.local.dao.ListeningHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsRepository_Factory implements Factory<StatsRepository> {
  private final Provider<ListeningHistoryDao> listeningHistoryDaoProvider;

  public StatsRepository_Factory(Provider<ListeningHistoryDao> listeningHistoryDaoProvider) {
    this.listeningHistoryDaoProvider = listeningHistoryDaoProvider;
  }

  @Override
  public StatsRepository get() {
    // The DAO is requested only when get() runs, not when the factory is constructed, and a new
    // repository is returned on each call.
    return newInstance(listeningHistoryDaoProvider.get());
  }

  public static StatsRepository_Factory create(
      Provider<ListeningHistoryDao> listeningHistoryDaoProvider) {
    return new StatsRepository_Factory(listeningHistoryDaoProvider);
  }

  public static StatsRepository newInstance(ListeningHistoryDao listeningHistoryDao) {
    return new StatsRepository(listeningHistoryDao);
  }
}
