/*
 * Fills five fields of an existing DownloadService instead of constructing it. The fields are the
 * download repository, music repository, download engine, network monitor and settings repository.
 * injectMembers resolves each one from a provider captured at construction and hands it to a
 * matching static setter that writes the field directly. create is a static shortcut for the
 * constructor. The setters can also be called on their own to assign individual dependencies
 * without providers.
 */
package com.ixtedor.music.service;

import com.ixtedor.music.data.download.DownloadEngine;
import com.ixtedor.music.domain.repository.DownloadRepository;
import com.ixtedor.music.domain.repository.MusicRepository;
import com.ixtedor.music.domain.repository.SettingsRepository;
import com.ixtedor.music.util.NetworkMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  /**
   * The providers are held unresolved, so no download engine, network monitor or repository is
   * created until injectMembers runs.
   */
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<DownloadEngine> downloadEngineProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public DownloadService_MembersInjector(Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadEngine> downloadEngineProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.downloadEngineProvider = downloadEngineProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<DownloadEngine> downloadEngineProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DownloadService_MembersInjector(downloadRepositoryProvider, musicRepositoryProvider, downloadEngineProvider, networkMonitorProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // Fields are assigned in this order, one provider lookup each. If a later provider throws, the
    // fields already set keep their new values and the rest keep their previous ones. Calling
    // injectMembers again queries all five providers anew.
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
    injectMusicRepository(instance, musicRepositoryProvider.get());
    injectDownloadEngine(instance, downloadEngineProvider.get());
    injectNetworkMonitor(instance, networkMonitorProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  /**
   * Each static setter only assigns its field, with no null check and no dependence on the other
   * fields. Calling one alone updates just that dependency.
   */
  public static void injectDownloadRepository(DownloadService instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  public static void injectMusicRepository(DownloadService instance,
      MusicRepository musicRepository) {
    instance.musicRepository = musicRepository;
  }

  public static void injectDownloadEngine(DownloadService instance,
      DownloadEngine downloadEngine) {
    instance.downloadEngine = downloadEngine;
  }

  public static void injectNetworkMonitor(DownloadService instance,
      NetworkMonitor networkMonitor) {
    // The monitor is stored as given. This class does not start it or subscribe to it.
    instance.networkMonitor = networkMonitor;
  }

  public static void injectSettingsRepository(DownloadService instance,
      SettingsRepository settingsRepository) {
    // Last assignment in injectMembers, so the settings repository is set only after the other
    // four lookups succeed.
    instance.settingsRepository = settingsRepository;
  }
}
