/*
 * Produces RetryDownloadUseCase objects for Dagger by reading a DownloadRepository from the held
 * provider on each get() and handing it to newInstance, the one place in this class that calls the
 * constructor.
 */
package com.ixtedor.music.domain.usecase;

import com.ixtedor.music.domain.repository.DownloadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetryDownloadUseCase_Factory implements Factory<RetryDownloadUseCase> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public RetryDownloadUseCase_Factory(Provider<DownloadRepository> downloadRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public RetryDownloadUseCase get() {
    // A fresh use case is built on every call, since this class keeps no reference to earlier
    // results.
    return newInstance(downloadRepositoryProvider.get());
  }

  public static RetryDownloadUseCase_Factory create(
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new RetryDownloadUseCase_Factory(downloadRepositoryProvider);
  }

  public static RetryDownloadUseCase newInstance(DownloadRepository downloadRepository) {
    return new RetryDownloadUseCase(downloadRepository);
  }
}
