/*
 * Sets IxteDorApp's two injected fields from providers captured at construction. injectMembers
 * reads the worker factory at once, but it wraps the image loader provider so the ImageLoader is
 * only created when the field is first read.
 */
package com.ixtedor.music;

import androidx.hilt.work.HiltWorkerFactory;

import coil.ImageLoader;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Fills the injected fields of IxteDorApp. Each field is written directly, so the fields must
 * be accessible from this package.
 */
public final class IxteDorApp_MembersInjector implements MembersInjector<IxteDorApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public IxteDorApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<IxteDorApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new IxteDorApp_MembersInjector(workerFactoryProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(IxteDorApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    // DoubleCheck.lazy memoizes the first get(), so every later read returns the same ImageLoader,
    // and none is built unless the app asks for it.
    injectImageLoader(instance, DoubleCheck.lazy(imageLoaderProvider));
  }

  /**
   * These static setters let a caller assign one field from a ready value without needing a
   * provider.
   */
  public static void injectWorkerFactory(IxteDorApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectImageLoader(IxteDorApp instance, Lazy<ImageLoader> imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
