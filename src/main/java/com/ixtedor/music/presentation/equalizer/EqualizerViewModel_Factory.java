/*
 * Constructs EqualizerViewModel objects for Dagger from an EqualizerManager provider and an
 * EqualizerPreferences provider. The constructor and create() only keep the providers; get()
 * resolves both and passes them through newInstance, which can also be called directly with ready
 * objects.
 */
package com.ixtedor.music.presentation.equalizer;

import com.ixtedor.music.data.preferences.EqualizerPreferences;
import com.ixtedor.music.domain.audio.EqualizerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EqualizerViewModel_Factory implements Factory<EqualizerViewModel> {
  private final Provider<EqualizerManager> equalizerManagerProvider;

  private final Provider<EqualizerPreferences> equalizerPreferencesProvider;

  public EqualizerViewModel_Factory(Provider<EqualizerManager> equalizerManagerProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider) {
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.equalizerPreferencesProvider = equalizerPreferencesProvider;
  }

  @Override
  public EqualizerViewModel get() {
    // Both providers are queried on every call, manager first, so each get() returns a new view
    // model built from whatever those providers yield at that time.
    return newInstance(equalizerManagerProvider.get(), equalizerPreferencesProvider.get());
  }

  public static EqualizerViewModel_Factory create(
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<EqualizerPreferences> equalizerPreferencesProvider) {
    return new EqualizerViewModel_Factory(equalizerManagerProvider, equalizerPreferencesProvider);
  }

  public static EqualizerViewModel newInstance(EqualizerManager equalizerManager,
      EqualizerPreferences equalizerPreferences) {
    return new EqualizerViewModel(equalizerManager, equalizerPreferences);
  }
}
