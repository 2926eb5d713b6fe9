/*
 * Supplies AppDatabase to the dependency graph. Each get() reads a Context from its provider and
 * passes it to AppModule.provideAppDatabase, and a null result throws instead of being handed on.
 */
package com.ixtedor.music.di;

import android.content.Context;
import com.ixtedor.music.data.local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAppDatabaseFactory(contextProvider);
  }

  /**
   * Static, so a caller that already holds a Context can reach the module without a factory;
   * nothing is cached here, so each call goes to the module again.
   */
  public static AppDatabase provideAppDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppDatabase(context));
  }
}
