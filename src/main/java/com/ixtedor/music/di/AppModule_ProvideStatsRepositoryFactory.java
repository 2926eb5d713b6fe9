/*
 * Supplies StatsRepository. Its input is the ListeningHistoryDao, not AppDatabase directly, so the
 * DAO provider is asked on every get() and the DAO is handed to AppModule.provideStatsRepository.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.dao.ListeningHistoryDao;
import com.ixtedor.music.data.repository.stats.StatsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStatsRepositoryFactory implements Factory<StatsRepository> {
  private final Provider<ListeningHistoryDao> daoProvider;

  public AppModule_ProvideStatsRepositoryFactory(Provider<ListeningHistoryDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public StatsRepository get() {
    return provideStatsRepository(daoProvider.get());
  }

  public static AppModule_ProvideStatsRepositoryFactory create(Provider<ListeningHistoryDao> daoProvider) {
    return new AppModule_ProvideStatsRepositoryFactory(daoProvider);
  }

  /**
   * Callable directly with a DAO already built; a null result from the module throws
   * NullPointerException instead of being returned.
   */
  public static StatsRepository provideStatsRepository(ListeningHistoryDao dao) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStatsRepository(dao));
  }
}
