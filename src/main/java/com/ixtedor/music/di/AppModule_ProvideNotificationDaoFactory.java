/*
 * Supplies NotificationDao from the AppDatabase provider through AppModule. The notification
 * repository factory in this package takes a provider of this DAO type as its only input.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.AppDatabase;
import com.ixtedor.music.data.local.dao.NotificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationDaoFactory implements Factory<NotificationDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideNotificationDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public NotificationDao get() {
    return provideNotificationDao(dbProvider.get());
  }

  public static AppModule_ProvideNotificationDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideNotificationDaoFactory(dbProvider);
  }

  /**
   * A null from the module throws NullPointerException here instead of reaching the injected
   * class.
   */
  public static NotificationDao provideNotificationDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNotificationDao(db));
  }
}
