/*
 * Each get() queries the three providers and passes the API, the station DAO and the Application,
 * in that order, to NetworkModule.provideRadioRepository. The module receives the Application
 * rather than a plain Context. Nothing is cached here, so the module is reached on every call.
 */
package com.ixtedor.music.di;

import android.app.Application;

import com.ixtedor.music.data.local.dao.RadioStationDao;
import com.ixtedor.music.data.remote.RadioBrowserApi;
import com.ixtedor.music.domain.repository.RadioRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RadioRepository from the network module, built from the radio API, the favourites DAO
 * and the Application itself.
 */
public final class NetworkModule_ProvideRadioRepositoryFactory implements Factory<RadioRepository> {
  private final Provider<RadioBrowserApi> apiProvider;

  private final Provider<RadioStationDao> radioDaoProvider;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideRadioRepositoryFactory(Provider<RadioBrowserApi> apiProvider,
      Provider<RadioStationDao> radioDaoProvider, Provider<Application> applicationProvider) {
    this.apiProvider = apiProvider;
    this.radioDaoProvider = radioDaoProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RadioRepository get() {
    // Arguments are evaluated left to right, so the API provider is queried before the DAO and
    // Application providers. If it throws, the other two are never asked.
    return provideRadioRepository(apiProvider.get(), radioDaoProvider.get(), applicationProvider.get());
  }

  public static NetworkModule_ProvideRadioRepositoryFactory create(
      Provider<RadioBrowserApi> apiProvider, Provider<RadioStationDao> radioDaoProvider,
      Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideRadioRepositoryFactory(apiProvider, radioDaoProvider, applicationProvider);
  }

  /**
   * Callable directly with all three objects in hand; the parameter order must match the module
   * method's.
   */
  public static RadioRepository provideRadioRepository(RadioBrowserApi api,
      RadioStationDao radioDao, Application application) {
    // A null from the module throws NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRadioRepository(api, radioDao, application));
  }
}
