/*
 * Registers PlayerViewModel for Hilt's view model lookup. BindsModule puts it in a ViewModel map
 * keyed by its fully qualified name, and KeyModule adds that same name to a string set.
 */
package com.ixtedor.music.presentation.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.ixtedor.music.presentation.player.PlayerViewModel")
    public abstract ViewModel binds(PlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Has to equal the @StringKey on binds exactly, so moving or renaming PlayerViewModel means
      // updating both.
      return "com.ixtedor.music.presentation.player.PlayerViewModel";
    }
  }
}
