/*
 * Supplies UserSessionManager, the one factory here with five inputs: auth, billing and cloud sync
 * repositories, SettingsRepository and WorkManager. Nothing is drawn at construction. Each get()
 * queries all five providers and passes the results straight to
 * AppModule.provideUserSessionManager, whose result is null-checked. The static create and provide
 * methods let the graph build the factory or call the module directly with objects already in
 * hand.
 */
package com.ixtedor.music.di;

import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.domain.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserSessionManagerFactory implements Factory<UserSessionManager> {
  /**
   * All five dependencies are held as providers rather than instances, so none of them is created
   * until get() runs.
   */
  private final Provider<com.ixtedor.music.domain.repository.auth.AuthRepository> authRepositoryProvider;

  private final Provider<com.ixtedor.music.data.repository.billing.BillingRepository> billingRepositoryProvider;

  private final Provider<com.ixtedor.music.data.repository.sync.CloudSyncRepository> cloudSyncRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<androidx.work.WorkManager> workManagerProvider;

  public AppModule_ProvideUserSessionManagerFactory(Provider<com.ixtedor.music.domain.repository.auth.AuthRepository> authRepositoryProvider, Provider<com.ixtedor.music.data.repository.billing.BillingRepository> billingRepositoryProvider, Provider<com.ixtedor.music.data.repository.sync.CloudSyncRepository> cloudSyncRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<androidx.work.WorkManager> workManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.cloudSyncRepositoryProvider = cloudSyncRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public UserSessionManager get() {
    // Java evaluates arguments left to right, so the providers are queried in field order. If the
    // third one throws, for example, the settings and WorkManager providers are never asked and no
    // manager is built.
    return provideUserSessionManager(authRepositoryProvider.get(), billingRepositoryProvider.get(), cloudSyncRepositoryProvider.get(), settingsRepositoryProvider.get(), workManagerProvider.get());
  }

  public static AppModule_ProvideUserSessionManagerFactory create(Provider<com.ixtedor.music.domain.repository.auth.AuthRepository> authRepositoryProvider, Provider<com.ixtedor.music.data.repository.billing.BillingRepository> billingRepositoryProvider, Provider<com.ixtedor.music.data.repository.sync.CloudSyncRepository> cloudSyncRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<androidx.work.WorkManager> workManagerProvider) {
    return new AppModule_ProvideUserSessionManagerFactory(authRepositoryProvider, billingRepositoryProvider, cloudSyncRepositoryProvider, settingsRepositoryProvider, workManagerProvider);
  }

  /**
   * Entry point for callers that already hold all five objects; the arguments must keep the module
   * method's order, and a null return throws NullPointerException.
   */
  public static UserSessionManager provideUserSessionManager(com.ixtedor.music.domain.repository.auth.AuthRepository authRepository, com.ixtedor.music.data.repository.billing.BillingRepository billingRepository, com.ixtedor.music.data.repository.sync.CloudSyncRepository cloudSyncRepository, SettingsRepository settingsRepository, androidx.work.WorkManager workManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserSessionManager(authRepository, billingRepository, cloudSyncRepository, settingsRepository, workManager));
  }
}
