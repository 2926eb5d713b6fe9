/*
 * Dagger Factory for NotificationsViewModel. Each get() takes a repository from the provider and
 * passes it to newInstance, so every call builds a new view model. create() and newInstance let
 * callers build a factory or a view model directly.
 */
package com.ixtedor.music.presentation.notifications;

import com.ixtedor.music.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public NotificationsViewModel_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // The provider is asked again on each get(), so whether view models share one repository
    // depends on how that binding is scoped.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new NotificationsViewModel_Factory(notificationRepositoryProvider);
  }

  public static NotificationsViewModel newInstance(NotificationRepository notificationRepository) {
    return new NotificationsViewModel(notificationRepository);
  }
}
