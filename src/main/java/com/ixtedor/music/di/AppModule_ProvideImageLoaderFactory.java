/*
 * Supplies Coil's ImageLoader from a Context. get() reads the context provider and forwards the
 * Context to AppModule.provideImageLoader.
 */
package com.ixtedor.music.di;

import android.content.Context;
import coil.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideImageLoaderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(contextProvider.get());
  }

  public static AppModule_ProvideImageLoaderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideImageLoaderFactory(contextProvider);
  }

  /**
   * The factory adds no caching, so each call gets whatever the module returns this time; a null
   * return throws NullPointerException.
   */
  public static ImageLoader provideImageLoader(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideImageLoader(context));
  }
}
