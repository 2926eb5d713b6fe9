/*
 * Registers RadioSearchViewModel for Hilt's view model lookup. BindsModule maps it as a ViewModel
 * under its fully qualified name, and KeyModule contributes that same name to a string set.
 */
package com.ixtedor.music.presentation.radio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RadioSearchViewModel_HiltModules {
  private RadioSearchViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.ixtedor.music.presentation.radio.RadioSearchViewModel")
    public abstract ViewModel binds(RadioSearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey on binds exactly, so renaming or moving RadioSearchViewModel
      // means changing both.
      return "com.ixtedor.music.presentation.radio.RadioSearchViewModel";
    }
  }
}
