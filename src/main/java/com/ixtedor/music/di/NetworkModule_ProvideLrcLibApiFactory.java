package com.ixtedor.music.di;

import com.ixtedor.music.data.remote.LrcLibApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs no inputs, so create() returns one shared factory, made by the holder class on first use.
 * Each get() still calls the module, which builds its own Retrofit.
 */
public final class NetworkModule_ProvideLrcLibApiFactory implements Factory<LrcLibApi> {
  @Override
  public LrcLibApi get() {
    return provideLrcLibApi();
  }

  public static NetworkModule_ProvideLrcLibApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LrcLibApi provideLrcLibApi() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLrcLibApi());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideLrcLibApiFactory INSTANCE = new NetworkModule_ProvideLrcLibApiFactory();
  }
}
