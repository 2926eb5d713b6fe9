/*
 * Creates ResumeDownloadUseCase objects for Dagger: get() fetches a DownloadRepository from the
 * held provider and routes it through newInstance, which can also be called directly when a
 * repository is already at hand.
 */
package com.ixtedor.music.domain.usecase;

import com.ixtedor.music.domain.repository.DownloadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResumeDownloadUseCase_Factory implements Factory<ResumeDownloadUseCase> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public ResumeDownloadUseCase_Factory(Provider<DownloadRepository> downloadRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public ResumeDownloadUseCase get() {
    return newInstance(downloadRepositoryProvider.get());
  }

  public static ResumeDownloadUseCase_Factory create(
      Provider<DownloadRepository> downloadRepositoryProvider) {
    // create only wraps the given provider; the repository is not requested until get() runs.
    return new ResumeDownloadUseCase_Factory(downloadRepositoryProvider);
  }

  public static ResumeDownloadUseCase newInstance(DownloadRepository downloadRepository) {
    return new ResumeDownloadUseCase(downloadRepository);
  }
}
