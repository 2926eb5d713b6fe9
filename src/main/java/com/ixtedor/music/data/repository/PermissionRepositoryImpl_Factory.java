/*
 * Builds PermissionRepositoryImpl objects for Dagger; the stored Context provider is only resolved
 * inside get(), and each call produces a new repository.
 */
package com.ixtedor.music.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionRepositoryImpl_Factory implements Factory<PermissionRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public PermissionRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static PermissionRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new PermissionRepositoryImpl_Factory(contextProvider);
  }

  /**
   * Use this to build the repository with a Context already in hand, without going through a
   * provider.
   */
  public static PermissionRepositoryImpl newInstance(Context context) {
    return new PermissionRepositoryImpl(context);
  }
}
