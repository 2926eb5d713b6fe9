/*
 * Supplies RadioRepositoryImpl to Dagger from three providers: a RadioBrowserApi, a
 * RadioStationDao and the Application. The factory stores them unresolved, and get() fetches one
 * value from each and hands them to newInstance.
 */
package com.ixtedor.music.data.repository;

import android.app.Application;

import com.ixtedor.music.data.local.dao.RadioStationDao;
import com.ixtedor.music.data.remote.RadioBrowserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RadioRepositoryImpl_Factory implements Factory<RadioRepositoryImpl> {
  private final Provider<RadioBrowserApi> apiProvider;

  private final Provider<RadioStationDao> radioDaoProvider;

  /**
   * This dependency is typed as Application rather than a plain Context, so the binding behind it
   * must provide the Application object itself.
   */
  private final Provider<Application> applicationProvider;

  public RadioRepositoryImpl_Factory(Provider<RadioBrowserApi> apiProvider,
      Provider<RadioStationDao> radioDaoProvider, Provider<Application> applicationProvider) {
    this.apiProvider = apiProvider;
    this.radioDaoProvider = radioDaoProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RadioRepositoryImpl get() {
    // Arguments resolve in the order api, DAO, Application, and each call produces a new
    // repository.
    return newInstance(apiProvider.get(), radioDaoProvider.get(), applicationProvider.get());
  }

  public static RadioRepositoryImpl_Factory create(Provider<RadioBrowserApi> apiProvider,
      Provider<RadioStationDao> radioDaoProvider, Provider<Application> applicationProvider) {
    return new RadioRepositoryImpl_Factory(apiProvider, radioDaoProvider, applicationProvider);
  }

  public static RadioRepositoryImpl newInstance(RadioBrowserApi api, RadioStationDao radioDao,
      Application application) {
    return new RadioRepositoryImpl(api, radioDao, application);
  }
}
