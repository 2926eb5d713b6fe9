/*
 * Makes AppModule's providePermissionRepository injectable. get() resolves a Context and passes it
 * to the static helper, which calls AppModule.INSTANCE and rejects a null result. A new provider
 * lookup is made on each get().
 */
package com.ixtedor.music.di;

import android.content.Context;

import com.ixtedor.music.domain.repository.PermissionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePermissionRepositoryFactory implements Factory<PermissionRepository> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvidePermissionRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionRepository get() {
    return providePermissionRepository(contextProvider.get());
  }

  public static AppModule_ProvidePermissionRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePermissionRepositoryFactory(contextProvider);
  }

  public static PermissionRepository providePermissionRepository(Context context) {
    // This throws if the module returns null, so consumers of the binding can rely on a non-null
    // PermissionRepository.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePermissionRepository(context));
  }
}
