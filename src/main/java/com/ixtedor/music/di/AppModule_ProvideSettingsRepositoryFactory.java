/*
 * Supplies SettingsRepository from a Context through AppModule. The Context is read from its
 * provider on each get(), not at construction. The user session manager factory takes a provider
 * of this repository type among its five inputs.
 */
package com.ixtedor.music.di;

import android.content.Context;
import com.ixtedor.music.domain.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSettingsRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsRepository get() {
    return provideSettingsRepository(contextProvider.get());
  }

  public static AppModule_ProvideSettingsRepositoryFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideSettingsRepositoryFactory(contextProvider);
  }

  /**
   * Callable without a factory; a null result from the module throws NullPointerException.
   */
  public static SettingsRepository provideSettingsRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSettingsRepository(context));
  }
}
