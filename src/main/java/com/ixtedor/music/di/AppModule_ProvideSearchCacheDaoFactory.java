/*
 * Obtains SearchCacheDao through AppModule. get() resolves AppDatabase from its provider and hands
 * it to provideSearchCacheDao, which delegates to AppModule.INSTANCE and enforces a non-null
 * return.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.SearchCacheDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSearchCacheDaoFactory implements Factory<SearchCacheDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideSearchCacheDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SearchCacheDao get() {
    return provideSearchCacheDao(dbProvider.get());
  }

  public static AppModule_ProvideSearchCacheDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideSearchCacheDaoFactory(dbProvider);
  }

  public static SearchCacheDao provideSearchCacheDao(AppDatabase db) {
    // This can be used without a provider when an AppDatabase is already at hand. A null DAO from
    // the module throws here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSearchCacheDao(db));
  }
}
