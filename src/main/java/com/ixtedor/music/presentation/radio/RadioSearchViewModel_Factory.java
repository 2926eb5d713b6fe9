/*
 * Produces RadioSearchViewModel objects from a RadioRepository provider and an Application
 * provider. get resolves both, repository first, and forwards them to newInstance, which calls the
 * view model constructor.
 */
package com.ixtedor.music.presentation.radio;

import android.app.Application;

import com.ixtedor.music.domain.repository.RadioRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RadioSearchViewModel_Factory implements Factory<RadioSearchViewModel> {
  private final Provider<RadioRepository> radioRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public RadioSearchViewModel_Factory(Provider<RadioRepository> radioRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.radioRepositoryProvider = radioRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RadioSearchViewModel get() {
    // Both providers are queried on every call, so two get calls return two distinct view models.
    return newInstance(radioRepositoryProvider.get(), applicationProvider.get());
  }

  public static RadioSearchViewModel_Factory create(
      Provider<RadioRepository> radioRepositoryProvider, Provider<Application> applicationProvider) {
    return new RadioSearchViewModel_Factory(radioRepositoryProvider, applicationProvider);
  }

  public static RadioSearchViewModel newInstance(RadioRepository radioRepository,
      Application application) {
    // Usable directly with already-built dependencies, skipping the providers entirely.
    return new RadioSearchViewModel(radioRepository, application);
  }
}
