/*
 * Dagger members injector for MainActivity. The activity component builds it through create, with
 * one Provider per injected field. injectMembers asks each Provider for a value and assigns it
 * through the matching static inject method. The static methods are public, so other generated
 * code can set a single field from a value it already holds.
 */
package com.ixtedor.music;

import com.ixtedor.music.data.preferences.OnboardingPreferences;
import com.ixtedor.music.domain.repository.SettingsRepository;
import com.ixtedor.music.util.SnackbarManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of MainActivity. Each field is written directly, so the fields must
 * be accessible from this package.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are kept rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<SnackbarManager> snackbarManagerProvider;

  private final Provider<OnboardingPreferences> onboardingPreferencesProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public MainActivity_MembersInjector(Provider<SnackbarManager> snackbarManagerProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.snackbarManagerProvider = snackbarManagerProvider;
    this.onboardingPreferencesProvider = onboardingPreferencesProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<OnboardingPreferences> onboardingPreferencesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MainActivity_MembersInjector(snackbarManagerProvider, onboardingPreferencesProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get() is called at injection time in this order, so the activity receives whatever the
    // bindings' scopes return at that moment.
    injectSnackbarManager(instance, snackbarManagerProvider.get());
    injectOnboardingPreferences(instance, onboardingPreferencesProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  /**
   * Takes a value rather than a Provider, so it can set this one field without the others.
   */
  public static void injectSnackbarManager(MainActivity instance, SnackbarManager snackbarManager) {
    instance.snackbarManager = snackbarManager;
  }

  public static void injectOnboardingPreferences(MainActivity instance,
      OnboardingPreferences onboardingPreferences) {
    instance.onboardingPreferences = onboardingPreferences;
  }

  public static void injectSettingsRepository(MainActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
