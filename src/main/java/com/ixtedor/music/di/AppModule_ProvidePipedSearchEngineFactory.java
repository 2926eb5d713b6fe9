/*
 * Supplies the PipedSearchEngine from AppModule, which takes no inputs, through one shared factory
 * object. Each get() calls the module method again and null-checks its result.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.download.PipedSearchEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePipedSearchEngineFactory implements Factory<PipedSearchEngine> {
  @Override
  public PipedSearchEngine get() {
    return providePipedSearchEngine();
  }

  public static AppModule_ProvidePipedSearchEngineFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PipedSearchEngine providePipedSearchEngine() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePipedSearchEngine());
  }

  /**
   * Lazy holder: the shared factory is created when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvidePipedSearchEngineFactory INSTANCE = new AppModule_ProvidePipedSearchEngineFactory();
  }
}
