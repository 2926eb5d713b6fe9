/*
 * Implements the worker assisted factory by delegating to ThumbnailDownloadWorker_Factory. The
 * caller supplies the Context and WorkerParameters at run time, while the DAO dependencies come
 * from the delegate's providers. The static helpers wrap a single implementation in a provider
 * that always returns that same object.
 */
package com.ixtedor.music.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ThumbnailDownloadWorker_AssistedFactory_Impl implements ThumbnailDownloadWorker_AssistedFactory {
  private final ThumbnailDownloadWorker_Factory delegateFactory;

  ThumbnailDownloadWorker_AssistedFactory_Impl(ThumbnailDownloadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ThumbnailDownloadWorker create(Context appContext, WorkerParameters workerParams) {
    // The runtime arguments are passed straight through, and the delegate resolves the DAOs itself
    // on each call.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<ThumbnailDownloadWorker_AssistedFactory> create(
      ThumbnailDownloadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ThumbnailDownloadWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as create() but is typed as Dagger's internal Provider.
   */
  public static dagger.internal.Provider<ThumbnailDownloadWorker_AssistedFactory> createFactoryProvider(
      ThumbnailDownloadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ThumbnailDownloadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
