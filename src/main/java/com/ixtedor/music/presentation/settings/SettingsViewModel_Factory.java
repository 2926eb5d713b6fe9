/*
 * Builds SettingsViewModel instances for Dagger from eight providers covering auth, settings,
 * billing, session, cloud sync, music, downloads and an Android Context. get resolves all eight
 * and passes them to newInstance, which calls the view model constructor directly. create wraps
 * the constructor, so callers can wire providers without using new. A view model's dependencies
 * are shared or new depending on how each provider is scoped.
 */
package com.ixtedor.music.presentation.settings;

import android.content.Context;

import com.ixtedor.music.data.download.DownloadManager;
import com.ixtedor.music.data.repository.billing.BillingRepository;
import com.ixtedor.music.data.repository.sync.CloudSyncRepository;
import com.ixtedor.music.data.session.UserSessionManager;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.domain.repository.SettingsRepository;
import com.ixtedor.music.domain.repository.auth.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Eight provider fields are set once in the constructor and never reassigned. Their order
   * matches the SettingsViewModel constructor parameters, and newInstance relies on that order.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<CloudSyncRepository> cloudSyncRepositoryProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<Context> contextProvider;

  public SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<Context> contextProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.cloudSyncRepositoryProvider = cloudSyncRepositoryProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call makes eight provider lookups in declaration order, from auth repository through
    // context, then one constructor call. A failure in any lookup stops construction before the
    // view model exists.
    return newInstance(authRepositoryProvider.get(), settingsRepositoryProvider.get(), billingRepositoryProvider.get(), userSessionManagerProvider.get(), cloudSyncRepositoryProvider.get(), musicRepositoryProvider.get(), downloadManagerProvider.get(), contextProvider.get());
  }

  /**
   * Static factory taking the same eight providers as the constructor, in the same order. It
   * stores them without resolving any, so creating the factory has no side effects on the
   * dependencies.
   */
  public static SettingsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CloudSyncRepository> cloudSyncRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<Context> contextProvider) {
    return new SettingsViewModel_Factory(authRepositoryProvider, settingsRepositoryProvider, billingRepositoryProvider, userSessionManagerProvider, cloudSyncRepositoryProvider, musicRepositoryProvider, downloadManagerProvider, contextProvider);
  }

  /**
   * Direct construction path for callers that already hold the eight resolved objects. Neither the
   * providers nor this class take part in it. Each call returns a new SettingsViewModel, and the
   * arguments are passed through unchanged.
   */
  public static SettingsViewModel newInstance(AuthRepository authRepository,
      SettingsRepository settingsRepository, BillingRepository billingRepository,
      UserSessionManager userSessionManager, CloudSyncRepository cloudSyncRepository,
      MusicRepository musicRepository, DownloadManager downloadManager, Context context) {
    return new SettingsViewModel(authRepository, settingsRepository, billingRepository, userSessionManager, cloudSyncRepository, musicRepository, downloadManager, context);
  }
}
