/*
 * Exposes AppModule's provideDownloadEngine as an injectable factory. get() resolves a Context and
 * the SettingsRepository from their providers and forwards them to the static
 * provideDownloadEngine. That method calls AppModule.INSTANCE and rejects a null result.
 */
package com.ixtedor.music.di;

import android.content.Context;

import com.ixtedor.music.data.download.DownloadEngine;
import com.ixtedor.music.domain.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDownloadEngineFactory implements Factory<DownloadEngine> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public AppModule_ProvideDownloadEngineFactory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DownloadEngine get() {
    return provideDownloadEngine(contextProvider.get(), settingsRepositoryProvider.get());
  }

  public static AppModule_ProvideDownloadEngineFactory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AppModule_ProvideDownloadEngineFactory(contextProvider, settingsRepositoryProvider);
  }

  public static DownloadEngine provideDownloadEngine(Context context,
      SettingsRepository settingsRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null DownloadEngine never reaches consumers of this binding.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadEngine(context, settingsRepository));
  }
}
