/*
 * Builds HistoryViewModel objects for Dagger, taking a ListeningHistoryDao from the held provider
 * each time get() is called and passing it to newInstance, which invokes the constructor.
 */
package com.ixtedor.music.presentation.history;

import com.ixtedor.music.data.local.dao.ListeningHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<ListeningHistoryDao> listeningHistoryDaoProvider;

  public HistoryViewModel_Factory(Provider<ListeningHistoryDao> listeningHistoryDaoProvider) {
    this.listeningHistoryDaoProvider = listeningHistoryDaoProvider;
  }

  @Override
  public HistoryViewModel get() {
    return newInstance(listeningHistoryDaoProvider.get());
  }

  public static HistoryViewModel_Factory create(
      Provider<ListeningHistoryDao> listeningHistoryDaoProvider) {
    // Stores the provider without calling it, so the DAO is fetched only when get() runs.
    return new HistoryViewModel_Factory(listeningHistoryDaoProvider);
  }

  public static HistoryViewModel newInstance(ListeningHistoryDao listeningHistoryDao) {
    return new HistoryViewModel(listeningHistoryDao);
  }
}
