/*
 * Supplies WorkManager from a Context through AppModule. The Context is read on each get(). The
 * user session manager factory asks for a provider of this type as its last input.
 */
package com.ixtedor.music.di;

import android.content.Context;
import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideWorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(contextProvider.get());
  }

  public static AppModule_ProvideWorkManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideWorkManagerFactory(contextProvider);
  }

  /**
   * Callable directly with a Context; a null result from the module throws NullPointerException
   * instead of being returned.
   */
  public static WorkManager provideWorkManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkManager(context));
  }
}
