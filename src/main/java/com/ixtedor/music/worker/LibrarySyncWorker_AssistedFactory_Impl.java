/*
 * Implements the assisted-factory interface by passing each create call to a
 * LibrarySyncWorker_Factory, which adds the injected dependencies. Both static methods wrap a new
 * implementation in an InstanceFactory, so the returned provider hands back that single object on
 * every get.
 */
package com.ixtedor.music.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class LibrarySyncWorker_AssistedFactory_Impl implements LibrarySyncWorker_AssistedFactory {
  private final LibrarySyncWorker_Factory delegateFactory;

  LibrarySyncWorker_AssistedFactory_Impl(LibrarySyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LibrarySyncWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  /**
   * This method and createFactoryProvider differ only in the provider type they return:
   * javax.inject here, and dagger.internal below.
   */
  public static Provider<LibrarySyncWorker_AssistedFactory> create(
      LibrarySyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new LibrarySyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<LibrarySyncWorker_AssistedFactory> createFactoryProvider(
      LibrarySyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new LibrarySyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
