/*
 * The factory holds only the Retrofit provider, never an API instance, so each call lets
 * NetworkModule create the API again from whatever Retrofit the provider returns. A null from the
 * module throws NullPointerException instead of reaching the injected class.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.remote.RadioBrowserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates RadioBrowserApi from the shared Retrofit via the network module. The Retrofit provider
 * is queried on every get().
 */
public final class NetworkModule_ProvideRadioBrowserApiFactory implements Factory<RadioBrowserApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRadioBrowserApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RadioBrowserApi get() {
    return provideRadioBrowserApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideRadioBrowserApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRadioBrowserApiFactory(retrofitProvider);
  }

  /**
   * Callable directly with a Retrofit already built, skipping the provider.
   */
  public static RadioBrowserApi provideRadioBrowserApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRadioBrowserApi(retrofit));
  }
}
