/*
 * Builds StorageRepositoryImpl objects for Dagger from a Context provider that is kept unresolved
 * until get() runs.
 */
package com.ixtedor.music.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageRepositoryImpl_Factory implements Factory<StorageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public StorageRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageRepositoryImpl get() {
    // A Context is fetched on every call and wrapped in a new StorageRepositoryImpl, since nothing
    // is cached here.
    return newInstance(contextProvider.get());
  }

  public static StorageRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new StorageRepositoryImpl_Factory(contextProvider);
  }

  public static StorageRepositoryImpl newInstance(Context context) {
    return new StorageRepositoryImpl(context);
  }
}
