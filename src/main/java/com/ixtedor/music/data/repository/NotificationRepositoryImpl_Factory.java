/*
 * Supplies NotificationRepositoryImpl to Dagger from a single NotificationDao provider.
 */
package com.ixtedor.music.data.repository;

import com.ixtedor.music.data.local.dao.NotificationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<NotificationDao> notificationDaoProvider;

  public NotificationRepositoryImpl_Factory(Provider<NotificationDao> notificationDaoProvider) {
    this.notificationDaoProvider = notificationDaoProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    // The DAO is fetched from its provider on every call and a new repository is built around it,
    // so this factory keeps no repository instance.
    return newInstance(notificationDaoProvider.get());
  }

  public static NotificationRepositoryImpl_Factory create(
      Provider<NotificationDao> notificationDaoProvider) {
    return new NotificationRepositoryImpl_Factory(notificationDaoProvider);
  }

  /**
   * Direct construction for callers that already have a NotificationDao.
   */
  public static NotificationRepositoryImpl newInstance(NotificationDao notificationDao) {
    return new NotificationRepositoryImpl(notificationDao);
  }
}
