/*
 * Supplies NotificationRepository by drawing a NotificationDao from its provider and passing it to
 * AppModule.provideNotificationRepository. The DAO is fetched only when get() runs, not when the
 * factory is built, so building the factory touches no database.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.local.dao.NotificationDao;
import com.ixtedor.music.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final Provider<NotificationDao> daoProvider;

  public AppModule_ProvideNotificationRepositoryFactory(Provider<NotificationDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public NotificationRepository get() {
    return provideNotificationRepository(daoProvider.get());
  }

  public static AppModule_ProvideNotificationRepositoryFactory create(Provider<NotificationDao> daoProvider) {
    return new AppModule_ProvideNotificationRepositoryFactory(daoProvider);
  }

  /**
   * Callable directly with a DAO already in hand; a null return from the module throws
   * NullPointerException.
   */
  public static NotificationRepository provideNotificationRepository(NotificationDao dao) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNotificationRepository(dao));
  }
}
