/*
 * Assembles UserSessionManager from five collaborators: the auth, billing, cloud-sync and settings
 * repositories plus WorkManager. The constructor and create() only capture providers, so no
 * dependency is resolved until get() runs. get() then resolves each provider in declaration order
 * and passes the results to newInstance. newInstance invokes the UserSessionManager constructor
 * with the arguments in that same order.
 */
package com.ixtedor.music.data.session;

import androidx.work.WorkManager;

import com.ixtedor.music.data.repository.billing.BillingRepository;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;
import com.ixtedor.music.domain.repository.SettingsRepository;
import com.ixtedor.music.domain.repository.auth.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionManager_Factory implements Factory<UserSessionManager> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<CloudSyncRepository> cloudSyncRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * WorkManager comes through the same provider mechanism as the repositories, so which instance
   * is used depends on how that binding is supplied.
   */
  private final Provider<WorkManager> workManagerProvider;

  public UserSessionManager_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WorkManager> workManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.cloudSyncRepositoryProvider = cloudSyncRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public UserSessionManager get() {
    // All five providers are queried on every call, and this factory adds no caching. Whether the
    // collaborators are shared or fresh is decided by their own providers, and an exception from
    // any of them prevents construction.
    return newInstance(authRepositoryProvider.get(), billingRepositoryProvider.get(), cloudSyncRepositoryProvider.get(), settingsRepositoryProvider.get(), workManagerProvider.get());
  }

  public static UserSessionManager_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WorkManager> workManagerProvider) {
    return new UserSessionManager_Factory(authRepositoryProvider, billingRepositoryProvider, cloudSyncRepositoryProvider, settingsRepositoryProvider, workManagerProvider);
  }

  /**
   * Direct construction path for callers that already have all five dependencies. The parameter
   * order mirrors the UserSessionManager constructor.
   */
  public static UserSessionManager newInstance(AuthRepository authRepository,
      BillingRepository billingRepository, CloudSyncRepository cloudSyncRepository,
      SettingsRepository settingsRepository, WorkManager workManager) {
    return new UserSessionManager(authRepository, billingRepository, cloudSyncRepository, settingsRepository, workManager);
  }
}
