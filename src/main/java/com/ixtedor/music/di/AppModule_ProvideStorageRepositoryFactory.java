/*
 * Supplies StorageRepository from a Context. get() reads the context provider at call time and
 * forwards the Context to AppModule.provideStorageRepository, with no caching in between.
 */
package com.ixtedor.music.di;

import android.content.Context;
import com.ixtedor.music.domain.repository.StorageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStorageRepositoryFactory implements Factory<StorageRepository> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideStorageRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageRepository get() {
    return provideStorageRepository(contextProvider.get());
  }

  public static AppModule_ProvideStorageRepositoryFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideStorageRepositoryFactory(contextProvider);
  }

  /**
   * Callable without a factory instance; a null return from the module throws
   * NullPointerException.
   */
  public static StorageRepository provideStorageRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStorageRepository(context));
  }
}
