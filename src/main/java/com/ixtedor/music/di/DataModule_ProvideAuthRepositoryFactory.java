/*
 * Supplies AuthRepository from a Context through DataModule rather than AppModule. get() reads the
 * context provider at call time. The user session manager factory takes a provider of this
 * repository type as its first input.
 */
package com.ixtedor.music.di;

import android.content.Context;
import com.ixtedor.music.domain.repository.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<Context> contextProvider;

  public DataModule_ProvideAuthRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(contextProvider.get());
  }

  public static DataModule_ProvideAuthRepositoryFactory create(Provider<Context> contextProvider) {
    return new DataModule_ProvideAuthRepositoryFactory(contextProvider);
  }

  /**
   * Callable without a factory; a null return from the module throws NullPointerException.
   */
  public static AuthRepository provideAuthRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideAuthRepository(context));
  }
}
